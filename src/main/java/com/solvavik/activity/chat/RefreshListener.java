/*
 * Handles the chat's swipe-to-refresh by showing the spinner, disabling further swipes and asking
 * the fragment to reload; onDataLoaded turns both back.
 */
package com.solvavik.activity.chat;

import android.util.Log;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

class RefreshListener implements SwipeRefreshLayout.OnRefreshListener {

    final ChatFragment fragment;

    RefreshListener(ChatFragment chatFragment) {
        this.fragment = chatFragment;
    }

    @Override
    public void onRefresh() {
        Log.d(ChatFragment.TAG, "onRefresh");
        if (fragment.swipeRefresh != null) {
            fragment.swipeRefresh.setRefreshing(true);
            // Disabling stops a second swipe from starting another reload before the first
            // finishes.
            fragment.swipeRefresh.setEnabled(false);
        }

        fragment.reload();
    }

}
