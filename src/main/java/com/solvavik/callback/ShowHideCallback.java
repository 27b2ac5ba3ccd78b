/*
 * Two no-argument notifications, one for showing and one for hiding.
 */
package com.solvavik.callback;

public interface ShowHideCallback {
    void onShow();

    void onHide();
}
