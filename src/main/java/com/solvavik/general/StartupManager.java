/*
 * Runs the startup data sync. The constructor clears the shared load-failed flag and creates four
 * sync tasks. startLoaders submits them and a TaskWatcher to a five-thread pool, then shuts the
 * pool down. When universities for the event are already stored, the listener hears success at
 * once and the tasks still run to refresh the data. Otherwise each task is told to update its
 * helper when it finishes. registerConnectivityReceiver marks the data as not downloaded and
 * listens for connectivity changes only when there is no network.
 */
package com.solvavik.general;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.util.Log;

import com.solvavik.callback.ResultCallback;
import com.solvavik.helper.JogoHelper;
import com.solvavik.prefs.AppPreferences;
import com.solvavik.tasks.LocaisSyncFuture;
import com.solvavik.tasks.ModalidadeSyncFuture;
import com.solvavik.tasks.TipoMarcacaoSyncFuture;
import com.solvavik.tasks.UniversidadeTask;
import com.solvavik.util.AppUtils;
import com.solvavik.util.DataUtils;
import com.solvavik.util.DeviceUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

public class StartupManager implements ResultCallback {
    static final String TAG = "a";
    private ModalidadeSyncFuture modalidadeTask;
    private TipoMarcacaoSyncFuture tipoMarcacaoTask;
    private LocaisSyncFuture locaisTask;
    private UniversidadeTask universidadeTask;

    /**
     * Five threads let the four sync tasks and the watcher run at the same time.
     */
    ExecutorService executor = Executors.newFixedThreadPool(5);

    /**
     * Called at most once, from startLoaders, and cleared right after.
     */
    ResultCallback listener;
    /**
     * Futures of the four sync tasks, in the order they were submitted.
     */
    List<Future> futures = new ArrayList<>();


    BroadcastReceiver connectivityReceiver = new ConnectivityReceiver(this);

    private Runnable taskWatcher = new TaskWatcher(this);


    public StartupManager(ResultCallback callback) {

        KnApplication.setLoadFailed(false);

        listener = callback;
        locaisTask = new LocaisSyncFuture();
        modalidadeTask = new ModalidadeSyncFuture();
        universidadeTask = new UniversidadeTask();
        tipoMarcacaoTask = new TipoMarcacaoSyncFuture();
    }

    final void registerConnectivityReceiver() {
        Context context = KnApplication.getInstance().getApplicationContext();

        // The downloaded flag is cleared on every call, whether or not the device is online.
        AppPreferences.setDataDownloaded(context, false);
        boolean isNetworkAvailable = AppUtils.isNetworkAvailable(context);
        if (!isNetworkAvailable) {
            // The receiver is registered on the application context, and only when the device is
            // offline.
            context.registerReceiver(connectivityReceiver, new IntentFilter("android.net.conn.CONNECTIVITY_CHANGE"));
        }
    }

    public void startLoaders() {

        JogoHelper.getInstance().refresh();
        String eventoId = DeviceUtils.getEventId();
        // true means no universities are stored for the event, which makes this a first load.
        boolean shouldStartTasks = !DataUtils.hasUniversities(eventoId);

        Log.d(TAG, "it database exist? " + !shouldStartTasks);

        // With stored data, the listener is told success before any task runs, and nulling it
        // stops a second call.
        if (shouldStartTasks == false) {
            Log.d(TAG, "database already found init app");

            if (listener != null) {
                listener.onResult(true);
                listener = null;
            }
        }

        // startLoaders may run only once per manager, because the executor is shut down at the end
        // and is never replaced.
        if (executor != null) {

            KnApplication.getInstance().clearVolleyCache();

            // On a first load, each task is told to refresh its helper once its data is saved.
            if (shouldStartTasks) {
                Log.d(TAG, "database not found init helpers together");
                universidadeTask.setRefreshHelpers(true);
                modalidadeTask.setUpdateHelpers(true);
                locaisTask.setUpdateHelpers(true);
                tipoMarcacaoTask.setUpdateHelpers(true);
            }

            futures.add(executor.submit(universidadeTask));
            futures.add(executor.submit(modalidadeTask));
            futures.add(executor.submit(locaisTask));
            futures.add(executor.submit(tipoMarcacaoTask));

            executor.submit(taskWatcher);

            // shutdown refuses new work but lets the five submitted jobs finish; it does not wait
            // for them.
            executor.shutdown();
        }
    }

    @Override
    public void onResult(boolean result) {

    }
}
