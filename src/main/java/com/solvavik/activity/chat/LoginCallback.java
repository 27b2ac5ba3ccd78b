/*
 * Reacts to the chat login flow: onStarted reloads the comments, and onFinished shows the
 * connection-error toast.
 */
package com.solvavik.activity.chat;

import android.widget.Toast;

import com.solvavik.callback.StartStopCallback;
import com.solvavik.jjm2019.R;

/**
 * Reaches the fragment through the listener that created it.
 */
class LoginCallback implements StartStopCallback {

    final LoginClickListener listener;

    LoginCallback(LoginClickListener loginClickListener) {
        this.listener = loginClickListener;
    }

    @Override
    public void onStarted() {
        listener.fragment.loadComments();
    }

    @Override
    public void onFinished() {
        Toast.makeText(listener.fragment.getActivity(), R.string.facebook_connect_error,
                Toast.LENGTH_SHORT).show();
    }
}
