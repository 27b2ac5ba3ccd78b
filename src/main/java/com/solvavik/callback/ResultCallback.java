/*
 * Reports the outcome of an operation as a single success boolean.
 */
package com.solvavik.callback;

public interface ResultCallback {
    void onResult(boolean success);
}
