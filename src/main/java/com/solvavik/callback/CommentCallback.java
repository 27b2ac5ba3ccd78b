/*
 * Receives a loading on/off flag and, separately, a list of Comment objects.
 */
package com.solvavik.callback;

import com.solvavik.models.Comment;

import java.util.List;

public interface CommentCallback {
    void setLoading(boolean loading);

    void onCommentsLoaded(List<Comment> comments);
}
