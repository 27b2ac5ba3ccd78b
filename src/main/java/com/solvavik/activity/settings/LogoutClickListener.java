/*
 * Click handler that the fragment's header refresh sets on the logout area; it only opens the
 * logout dialog.
 */
package com.solvavik.activity.settings;

import android.view.View;

class LogoutClickListener implements View.OnClickListener {
    final SettingsFragment fragment;

    LogoutClickListener(SettingsFragment fragment) {

        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.showLogoutDialog();
    }
}
