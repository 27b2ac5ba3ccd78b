/*
 * UpdateCheckTask calls one of these on the main thread: onUpdateResult with a found entry, or
 * onUpdateFailed otherwise.
 */
package com.solvavik.update;

import com.solvavik.models.UpdateResult;

public interface UpdateListener {
    void onUpdateResult(UpdateResult result);
    void onUpdateFailed();
}
