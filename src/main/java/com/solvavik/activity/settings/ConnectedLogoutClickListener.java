/*
 * Opens the fragment's logout dialog from the logout area set up after a login, reaching the
 * fragment through the callback's parent listener.
 */
package com.solvavik.activity.settings;

import android.view.View;

class ConnectedLogoutClickListener implements View.OnClickListener {
    final FacebookLoginCallback parent;

    ConnectedLogoutClickListener(FacebookLoginCallback parent) {

        this.parent = parent;
    }

    @Override
    public void onClick(View v) {
        parent.parent.fragment.showLogoutDialog();
    }
}
