/*
 * Click listener that opens LocalActivity, with no extras, from the activity currently hosting the
 * given home fragment.
 */
package com.solvavik.activity.home;

import android.view.View;

import com.solvavik.activity.local.LocalActivity;

class HomeLocalListener implements View.OnClickListener {
    final HomeFragment fragment;

    HomeLocalListener(HomeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        LocalActivity.start(fragment.getActivity(), null);
    }
}
