/*
 * Handles taps on the settings header: if the login helper reports a session it opens the
 * fragment's logout dialog, otherwise it starts a login whose callback gets this listener and
 * reads the avatar, name and logout views from it.
 */
package com.solvavik.activity.settings;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.solvavik.helper.FacebookLoginHelper;

class ConnectClickListener implements View.OnClickListener {
    final SettingsFragment fragment;
    final SettingsActivity activity;
    final ImageView avatarView;
    final TextView nameView;
    final View logoutView;

    ConnectClickListener(SettingsFragment fragment, SettingsActivity activity, ImageView imgAvatar, TextView tvName, View logoutArea) {

        this.fragment = fragment;
        this.activity = activity;
        this.avatarView = imgAvatar;
        this.nameView = tvName;
        this.logoutView = logoutArea;
    }

    @Override
    public void onClick(View v) {
        // Login state is read at click time, so one listener covers both the logged-in and
        // logged-out header.
        if (FacebookLoginHelper.getInstance().isLoggedIn()) {
            fragment.showLogoutDialog();
        } else {
            FacebookLoginHelper.getInstance().login(activity, new FacebookLoginCallback(this));
        }
    }
}
