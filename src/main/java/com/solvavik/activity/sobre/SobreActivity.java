/*
 * Screen that hosts the version fragment inside the shared KnActivity layout.
 */
package com.solvavik.activity.sobre;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.solvavik.general.KnActivity;
import com.solvavik.jjm2019.R;

public class SobreActivity extends KnActivity {
    private static final String TAG = "SobreActivity";

    private VersionFragment sobreFragment;

    /**
     * Starts the screen from any activity, copying optional extras and using a fade transition. A
     * null activity does nothing.
     */
    public static void start(final Activity activity, final Bundle bundle) {
        if (activity != null) {
            final Intent intent = new Intent(activity, SobreActivity.class);

            if (bundle != null) {
                intent.putExtras(bundle);
            }

            activity.startActivity(intent);

            activity.overridePendingTransition(R.anim.activity_fadein, R.anim.activity_fadeout);
        }
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        resetToolbar();

        Log.d(TAG, "onCreate SobreActivity");
        // Sets up the share intent used by this screen.
        createShareIntent("www.games-app.example/app/sobre");

        // After recreation the fragment already attached under this tag is reused, so no second
        // copy is created.
        sobreFragment = (VersionFragment) getSupportFragmentManager().findFragmentByTag("sobre_tag");

        if (sobreFragment == null) {
            sobreFragment = VersionFragment.newInstance();
        }

        if (sobreFragment != null) {
            // replace swaps out whatever occupies content_frame, keeping exactly one fragment
            // there.
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.content_frame, sobreFragment, "sobre_tag")
                    .commit();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        // The drawer title is set on every resume, so it is restored when the user returns to this
        // screen.
        setDrawerTitle(getString(R.string.sobre));
    }
}
