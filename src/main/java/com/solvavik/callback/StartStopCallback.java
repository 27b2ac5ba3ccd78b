/*
 * Two no-argument notifications, one when something starts and one when it finishes.
 */
package com.solvavik.callback;

public interface StartStopCallback {
    void onStarted();

    void onFinished();
}
