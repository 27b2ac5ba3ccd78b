/*
 * Handles taps on the header's user area. A logged-in user gets a logout confirmation dialog, and
 * anyone else starts the Facebook login. Both paths get callbacks that hold this listener so they
 * can reach the controller and the header views.
 */
package com.solvavik.drawer;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.solvavik.general.LogoffDialogFragment;
import com.solvavik.helper.FacebookLoginHelper;

class FacebookClickListener implements View.OnClickListener {

    final DrawerController controller;
    /**
     * The header icon and text views, kept so that FacebookLoginCallback can put the fetched
     * profile into them.
     */
    final ImageView icon;
    final TextView titleText;

    FacebookClickListener(DrawerController controller, ImageView icon, TextView text) {
        this.controller = controller;
        this.icon = icon;
        this.titleText = text;
    }

    @Override
    public void onClick(View v) {
        if (FacebookLoginHelper.getInstance().isLoggedIn()) {
            LogoffDialogFragment dialog = new LogoffDialogFragment();
            dialog.setListener(new FacebookLogoutCallback(this));
            // The dialog is shown through the activity's support fragment manager under a fixed
            // tag.
            dialog.show(controller.activity.getSupportFragmentManager(), "facebook_logout");
        } else {
            FacebookLoginHelper.getInstance().login(controller.activity, new FacebookLoginCallback(this));
        }
    }
}
