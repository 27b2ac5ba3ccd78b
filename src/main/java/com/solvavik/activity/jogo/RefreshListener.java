/*
 * Forwards a swipe-down on the fragment's SwipeRefreshLayout to JogoEspecificoFragment.refresh(),
 * which shows the spinner, disables swiping and reloads.
 */
package com.solvavik.activity.jogo;

import android.util.Log;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

class RefreshListener implements SwipeRefreshLayout.OnRefreshListener {

    private final JogoEspecificoFragment fragment;

    RefreshListener(JogoEspecificoFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onRefresh() {
        Log.d(JogoEspecificoFragment.logTag, "onRefresh");
        fragment.refresh();
    }
}
