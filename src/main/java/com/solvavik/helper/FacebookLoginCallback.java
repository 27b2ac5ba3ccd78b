/*
 * Receives the outcome of the login started by FacebookLoginHelper.login and reports it through
 * the helper's StartStopCallback listener. On success it also writes the granted access token into
 * the helper's shared field.
 */
package com.solvavik.helper;

import android.util.Log;

import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.login.LoginResult;

class FacebookLoginCallback implements FacebookCallback<LoginResult>
{
    final FacebookLoginHelper facebookHelper;

    FacebookLoginCallback(FacebookLoginHelper instance)
    {
        facebookHelper = instance;
    }

    @Override
    public void onCancel()
    {
        Log.d(FacebookLoginHelper.LOG_TAG, "onCancel!");
        if(facebookHelper.listener != null)
            facebookHelper.listener.onFinished();
    }

    @Override
    public void onError(FacebookException error)
    {
        Log.d(FacebookLoginHelper.LOG_TAG, "onError : " + error.toString());
        // Like cancellation, an error only reports onFinished. The helper's accessToken is not
        // touched.
        if(facebookHelper.listener != null)
            facebookHelper.listener.onFinished();
    }

    @Override
    public void onSuccess(LoginResult result)
    {
        Log.d(FacebookLoginHelper.LOG_TAG, "onSucess!");
        // The token is stored before onStarted fires, so the listener can already use the helper
        // to fetch the profile. A null result notifies no one.
        if(result != null)
        {
            facebookHelper.accessToken = result.getAccessToken();
            if(facebookHelper.listener != null)
                facebookHelper.listener.onStarted();
        }
    }
}
