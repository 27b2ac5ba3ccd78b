/*
 * Login callback made by the header listener; it reaches the header views and the activity only
 * through that parent.
 */
package com.solvavik.activity.settings;

import android.view.View;
import android.widget.Toast;

import com.solvavik.callback.StartStopCallback;
import com.solvavik.helper.FacebookLoginHelper;
import com.solvavik.jjm2019.R;

class FacebookLoginCallback implements StartStopCallback {
    final ConnectClickListener parent;

    FacebookLoginCallback(ConnectClickListener parent) {

        this.parent = parent;
    }

    /**
     * Fills the avatar and name from the fetched profile and shows the logout area, whose click
     * reaches the fragment through this callback.
     */
    @Override
    public void onStarted() {
        FacebookLoginHelper.getInstance().fetchProfile(parent.avatarView, parent.nameView);
        parent.logoutView.setVisibility(View.VISIBLE);
        parent.logoutView.setOnClickListener(new ConnectedLogoutClickListener(this));
    }

    /**
     * Only shows a connect-error toast; the header views stay as they were.
     */
    @Override
    public void onFinished() {
        Toast.makeText(parent.activity, R.string.facebook_connect_error, Toast.LENGTH_SHORT).show();
    }
}
