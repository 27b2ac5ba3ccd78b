package com.solvavik.activity.jogos;

import android.util.Log;

import androidx.swiperefreshlayout.widget.p;

/**
 * Pull-to-refresh gesture; runs the same refresh path as the timer.
 */
class RefreshListener implements p {
    final JogosFragment fragment;
    RefreshListener(JogosFragment fragment) {
        this.fragment = fragment;
    }
    @Override
    public void a() {
        Log.d(JogosFragment.TAG, "onRefresh");
        fragment.refresh();
    }
}
