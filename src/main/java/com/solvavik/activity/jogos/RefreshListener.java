/*
 * Forwards the pull-to-refresh gesture to JogosFragment.refresh, the same path the auto refresh
 * task takes.
 */
package com.solvavik.activity.jogos;

import android.util.Log;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

class RefreshListener implements SwipeRefreshLayout.OnRefreshListener {
    final JogosFragment fragment;
    RefreshListener(JogosFragment fragment) {
        this.fragment = fragment;
    }
    @Override
    public void onRefresh() {
        Log.d(JogosFragment.TAG, "onRefresh");
        fragment.refresh();
    }
}
