/*
 * Receives the outcome of the login started by LoginClickListener. onStarted reloads the comments
 * of the listener's fragment, and onFinished shows the connection-error toast, reaching the
 * fragment through the listener's field.
 */
package com.solvavik.activity.jogo;

import android.widget.Toast;

import com.solvavik.callback.StartStopCallback;
import com.solvavik.jjm2019.R;

class LoginCallback implements StartStopCallback {

    final LoginClickListener listener;

    LoginCallback(LoginClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onStarted() {
        listener.fragment.loadComments();
    }

    @Override
    public void onFinished() {
        Toast.makeText(listener.fragment.getActivity(), R.string.facebook_connect_error, Toast.LENGTH_SHORT).show();
    }
}
