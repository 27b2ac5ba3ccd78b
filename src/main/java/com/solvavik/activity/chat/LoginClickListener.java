/*
 * Starts the login through FacebookLoginHelper when the chat's login button is tapped, passing a
 * LoginCallback that points back to the fragment.
 */
package com.solvavik.activity.chat;

import android.view.View;

import com.solvavik.helper.FacebookLoginHelper;

class LoginClickListener implements View.OnClickListener {

    final ChatFragment fragment;

    LoginClickListener(ChatFragment chatFragment) {
        this.fragment = chatFragment;
    }

    @Override
    public void onClick(View view) {
        FacebookLoginHelper.getInstance().login(fragment.getActivity(), new LoginCallback(this));
    }
}
