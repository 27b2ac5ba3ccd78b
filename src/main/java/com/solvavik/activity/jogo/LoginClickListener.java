/*
 * Starts the login when the not-logged button is tapped. It passes the fragment's activity and a
 * LoginCallback holding this listener, through which the callback later reaches the fragment.
 */
package com.solvavik.activity.jogo;

import android.view.View;

import com.solvavik.helper.FacebookLoginHelper;

class LoginClickListener implements View.OnClickListener {

    final JogoCommentsFragment fragment;

    LoginClickListener(JogoCommentsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        FacebookLoginHelper helper = FacebookLoginHelper.getInstance();
        helper.login(fragment.getActivity(), new LoginCallback(this));

    }
}
