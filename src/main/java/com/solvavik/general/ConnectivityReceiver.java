package com.solvavik.general;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.solvavik.util.AppUtils;

/**
 * Registered by StartupManager after a failed load while offline. When the network is back it
 * unregisters itself and runs the startup downloads again.
 */
class ConnectivityReceiver extends BroadcastReceiver {

    final StartupManager owner;

    ConnectivityReceiver(final StartupManager owner) {
        this.owner = owner;
    }

    /**
     * Broadcasts that arrive while still offline are ignored and the receiver stays registered.
     * Once unregistered it gets no more, so the reload runs once per registration.
     */
    @Override
    public void onReceive(Context context, Intent intent) {
        // The broadcast is sticky, so it also arrives at once on registration, still offline.
        if (AppUtils.isNetworkAvailable(context)) {
            Log.d(StartupManager.TAG, "Connectivity back, restarting loaders");

            // Unregistered from the same context StartupManager registered it with.
            KnApplication.getInstance().getApplicationContext().unregisterReceiver(this);

            // The owner's executor is shut down after its run, so a new manager does the
            // downloads. Its listener already had its result, so none is passed on.
            new StartupManager(null).startLoaders();
        }
    }
}
