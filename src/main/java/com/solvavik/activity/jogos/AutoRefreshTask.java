/*
 * Refreshes the fragment, then reposts itself after refreshIntervalMs, so refreshes repeat until
 * JogosFragment.onStop removes the pending callback.
 */
package com.solvavik.activity.jogos;

import android.util.Log;

class AutoRefreshTask implements Runnable {
    final JogosFragment fragment;
    AutoRefreshTask(JogosFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        Log.d(JogosFragment.TAG, "onAutoRefresh");
        fragment.refresh();
        if (fragment.refreshHandler != null)
            fragment.refreshHandler.postDelayed(fragment.autoRefreshTask,
                    fragment.refreshIntervalMs);
    }
}
