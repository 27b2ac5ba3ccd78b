/*
 * Single-method listener notified, with no arguments, when an action fires.
 */
package com.solvavik.callback;

public interface ActionCallback {
    void onTriggered();
}
