/*
 * Opens the setup selection screen from the drawer footer. The current activity stays open
 * underneath.
 */
package com.solvavik.drawer;

import android.view.View;

import com.solvavik.activity.setup.SetupSelectActivity;

class FooterClickListener implements View.OnClickListener {
    final DrawerController controller;

    FooterClickListener(DrawerController controller) {
        this.controller = controller;
    }

    @Override
    public void onClick(View v) {
        SetupSelectActivity.start(controller.activity, null);
    }
}
