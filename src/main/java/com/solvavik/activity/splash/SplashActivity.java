/*
 * Runs the splash screen: a bundled intro video plays while an update check and then the startup
 * loaders run in parallel. Two flags guarded by one lock act as a gate. The video listeners call
 * onAnimationFinished when playback ends, fails or cannot start, and onResult reports that the
 * loaders are done; whichever arrives second calls initializeApp. The update result picks the
 * path: normal or critical updates open the update flow, a reset with a newer database version
 * wipes event data and reloads behind a progress dialog, and a null or non-newer reset starts the
 * loaders. initializeApp then opens setup or home and finishes this activity.
 */
package com.solvavik.activity.splash;

import android.app.ProgressDialog;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.VideoView;

import com.solvavik.activity.home.HomeActivity;
import com.solvavik.activity.setup.SetupActivity;
import com.solvavik.callback.ResultCallback;
import com.solvavik.update.UpdateCheckTask;
import com.solvavik.update.UpdateListener;
import com.solvavik.general.KnActivity;
import com.solvavik.general.StartupManager;
import com.solvavik.jjm2019.R;
import com.solvavik.models.Evento;
import com.solvavik.models.UpdateResult;
import com.solvavik.prefs.AppPreferences;
import com.solvavik.util.DataUtils;
import com.solvavik.util.DeviceUtils;

public class SplashActivity extends KnActivity implements ResultCallback, UpdateListener {

    private static final String TAG = "SplashActivity";

    VideoView videoView;

    private int startupStage = 0;
    private final Object lock = new Object();
    private boolean animationFinished = false;
    private boolean appInitiated = false;
    private boolean forceUpdate = false;

    private ProgressDialog progressDialog;

    private static final int[] SPLASH_IMAGES = new int[]{
            R.drawable.splash1
    };

    private Handler handler = new Handler();

    private void startUpdateCheck() {
        // The thread pool executor lets the check run alongside other AsyncTasks instead of
        // queuing on the default serial one; its outcome arrives through onUpdateResult or
        // onUpdateFailed.
        new UpdateCheckTask(this).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    private void initVideoView() {
        videoView = findViewById(R.id.video_view);
        videoView.setVisibility(View.VISIBLE);
    }

    private void setupVideo() {
        // Set Video File URI from local raw directory
        String uriPath = "android.resource://" + getPackageName() + "/" + R.raw.intro;
        videoView.setVideoURI(Uri.parse(uriPath));
        // Each listener holds this activity so it can reach videoView and onAnimationFinished.
        videoView.setOnPreparedListener(new VideoPreparedListener(this));
        videoView.setOnCompletionListener(new VideoCompletionListener(this));
        videoView.setOnErrorListener(new VideoErrorListener(this));
    }

    final void onAnimationFinished() {
        Log.d(TAG, "animationFinished!");
        // Checking appInitiated inside the same lock that onResult uses means the later of the two
        // callbacks sees both flags set. For example, the video ends first and waits, then the
        // loaders finish and onResult starts the app.
        synchronized (lock) {
            animationFinished = true;
            if (appInitiated) {
                initializeApp();
            }
        }
    }

    private void initializeApp() {
        Log.d(TAG, "initializeApp!");

        // Only set when a RESET update showed the loading dialog.
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
        continueAppStartup();
        // Finishing after launching the next screen keeps the splash off the back stack.
        finish();
    }

    private void continueAppStartup() {
        Log.d(TAG, "continueAppStartup");
        final String universidade = AppPreferences.getUniversidadeName(getApplicationContext());
        // isEmpty treats both null and an empty stored name as no university chosen, which sends
        // the user to setup first.
        if (TextUtils.isEmpty(universidade)) {
            Log.d(TAG, "continueAppStartup 1");
            SetupActivity.start(this, null);
            return;
        }
        else
        {
            Log.d(TAG, "continueAppStartup 2");
            openHome();
        }
    }

    private void openHome() {
        HomeActivity.start(this, null);
    }

    @Override
    public void onUpdateResult(final UpdateResult result) {
        // A null result falls through to startLoaders(), which starts the loaders.
        Log.d(TAG, "UpdateResult : " + (result != null ? result.getTipo() : null));
        if (result != null) {
            switch (result.getTipo()) {
                case NORMAL: {
                    openUpdate(false);
                    return;
                }
                case CRITICA: {
                    openUpdate(true);
                    return;
                }
                case RESET: {
                    // Reloads only for a newer version. A stored 3 with a result of 5 saves 5 and
                    // resets, while a stored 5 with a result of 5 breaks out to the normal
                    // startLoaders call.
                    if (AppPreferences.getEventDb(this) < result.getDbVersion()) {
                        AppPreferences.setEventDb(this, result.getDbVersion());
                        progressDialog = ProgressDialog.show(SplashActivity.this, getString(R.string.carregando_dados_title), getString(R.string.carregando_dados_desc), true);
                        DataUtils.clearAllData(DeviceUtils.getEventId());
                        // The event data is cleared and appInitiated reset before the loaders
                        // start, so the gate waits for their new result.
                        appInitiated = false;
                        new StartupManager(SplashActivity.this).startLoaders();
                        return;
                    }
                    break;
                }
                default:
                    return;
            }
        }
        startLoaders();
    }

    @Override
    public void onResult(boolean forceUpdate) {
        Log.d(TAG, "onAppInitiated : " + forceUpdate);
        Evento.updateDbVersion(DeviceUtils.getEventId());
        synchronized (lock) {
            appInitiated = true;
            this.forceUpdate = forceUpdate;
            if (animationFinished) {
                initializeApp();
            }
        }
    }

    public void startLoaders() {
        appInitiated = false;
        new StartupManager(this).startLoaders();
    }

    @Override
    public void onUpdateFailed() {
        Log.d(TAG, "onUpdateError");
        startLoaders();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.splash_activity);
        Log.d(TAG, "onCreate!");
        startUpdateCheck();
        initVideoView();
        setupVideo();
    }
}
