/*
 * Runs on the fragment's Handler as a self-rescheduling loop. Each run refreshes the fragment
 * unless refreshEnabled is false, then reposts itself after refreshIntervalMillis while
 * refreshHandler exists.
 */
package com.solvavik.activity.jogo;

import android.util.Log;

class AutoRefreshTask implements Runnable {
    private final JogoEspecificoFragment fragment;

    AutoRefreshTask(JogoEspecificoFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        Log.d(JogoEspecificoFragment.logTag, "onAutoRefresh");
        if (fragment.refreshEnabled) {
            fragment.refresh();
        }

        if (fragment.refreshHandler != null) {
            fragment.refreshHandler.postDelayed(fragment.autoRefreshTask,
                    fragment.refreshIntervalMillis);
        }
    }
}
