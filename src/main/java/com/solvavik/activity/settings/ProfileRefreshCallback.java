/*
 * Logout dialog callback; when triggered it redraws the fragment's header from its current view,
 * which does nothing if the view is gone.
 */
package com.solvavik.activity.settings;

import com.solvavik.callback.ActionCallback;

class ProfileRefreshCallback implements ActionCallback {
    final SettingsFragment fragment;

    ProfileRefreshCallback(SettingsFragment fragment) {

        this.fragment = fragment;
    }

    @Override
    public void onTriggered() {
        fragment.updateUserHeader(fragment.getView());
    }
}
