/*
 * After the logout dialog triggers, reopens the current screen through navigateTo with the
 * controller's selected item id.
 */
package com.solvavik.drawer;

import com.solvavik.callback.ActionCallback;

class FacebookLogoutCallback implements ActionCallback {
    final FacebookClickListener parent;

    FacebookLogoutCallback(FacebookClickListener parent) {
        this.parent = parent;
    }

    @Override
    public void onTriggered() {
        this.parent.controller.navigateTo(this.parent.controller.selectedItemId);
    }
}
