/*
 * Callback for the Facebook login started from the drawer header. On onStarted it loads the
 * profile into the header views and reopens the current screen; on onFinished it shows the connect
 * error toast.
 */
package com.solvavik.drawer;

import android.widget.Toast;

import com.solvavik.callback.StartStopCallback;
import com.solvavik.helper.FacebookLoginHelper;
import com.solvavik.jjm2019.R;

class FacebookLoginCallback implements StartStopCallback {
    final FacebookClickListener parent;

    FacebookLoginCallback(FacebookClickListener parent) {
        this.parent = parent;
    }

    @Override
    public void onStarted() {
        FacebookLoginHelper.getInstance().fetchProfile(this.parent.icon, this.parent.titleText);
        // Navigating to the current item starts a fresh copy of the screen and finishes this one,
        // unless it is HomeActivity.
        this.parent.controller.navigateTo(this.parent.controller.selectedItemId);
    }

    @Override
    public void onFinished() {
        Toast.makeText(this.parent.controller.activity, R.string.facebook_connect_error, Toast.LENGTH_SHORT).show();
    }
}
