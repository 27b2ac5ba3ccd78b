/*
 * Wraps the Facebook SDK login as one shared instance. Its package-visible fields are filled in by
 * FacebookLoginCallback and FacebookProfileCallback. initialize must run before login so the
 * callback is registered, and the hosting activity must forward results through onActivityResult
 * for that callback to fire. Once a token exists, fetchProfile requests the profile, and its
 * callback caches the name and picture and passes the user to sendUserToServer. logout clears the
 * cached state and the stored user preferences.
 */
package com.solvavik.helper;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookSdk;
import com.facebook.GraphRequest;
import com.facebook.login.LoginManager;
import com.google.firebase.iid.FirebaseInstanceId;
import com.solvavik.callback.StartStopCallback;
import com.solvavik.general.KnApplication;
import com.solvavik.jjm2019.R;
import com.solvavik.prefs.AppPreferences;
import com.solvavik.util.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class FacebookLoginHelper
{
    private static final FacebookLoginHelper instance = new FacebookLoginHelper();
    static final String LOG_TAG = FacebookLoginHelper.class.getSimpleName();
    /**
     * Created once in the constructor. This same manager is registered in initialize and receives
     * activity results in onActivityResult.
     */
    private final CallbackManager callbackManager;
    StartStopCallback listener;
    AccessToken accessToken;
    String pictureUrl;
    String userName, userEmail;

    private FacebookLoginHelper()
    {
        callbackManager = CallbackManager.Factory.create();
    }

    public static FacebookLoginHelper getInstance()
    {
        return instance;
    }

    void sendUserToServer(String name,String email, String fbUserId)
    {
        UserInsertThread thread = new UserInsertThread(this, name,email,fbUserId);
        thread.start();
    }

    /**
     * Returns an empty string instead of null when there is no Firebase instance or token, so the
     * value can go straight into the server request.
     */
    final String getFirebaseInstanceId()
    {
        FirebaseInstanceId fbInstance = FirebaseInstanceId.getInstance();
        if (fbInstance != null)
            return fbInstance.getToken() == null ? "" : fbInstance.getToken();
        return "";
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        if (callbackManager != null) {
            callbackManager.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * The listener is replaced even when activity is null, and in that case no login is started.
     */
    public void login(Activity activity, StartStopCallback cb)
    {
        listener = cb;
        if(activity != null) {
            List<String> permissionNeeds = new ArrayList<>();
            permissionNeeds.add("user_friends");
            permissionNeeds.add("email");
            LoginManager.getInstance().logInWithReadPermissions(activity, permissionNeeds);
        }
    }

    public void fetchProfile(ImageView imageView, TextView textView)
    {
        if(accessToken != null)
        {
            GraphRequest request = GraphRequest.newMeRequest(accessToken, new FacebookProfileCallback(this, textView, imageView));
            Bundle parameters = new Bundle();
            parameters.putString("fields", "id,name,email,link,picture");
            request.setParameters(parameters);
            request.executeAsync();
        }
    }

    public void initialize()
    {
        FacebookSdk.sdkInitialize(KnApplication.getInstance());
        LoginManager.getInstance().registerCallback(callbackManager, new FacebookLoginCallback(this));
    }

    /**
     * Uses the cached name and picture URL when both are present. Otherwise it requests the
     * profile, which does nothing without a current accessToken.
     */
    public void showUserProfile(ImageView imageView, TextView textView)
    {
        if(imageView == null || textView == null)
            return;

        if (TextUtils.isEmpty(userName) || TextUtils.isEmpty(pictureUrl))
        {
            fetchProfile(imageView,textView);
        }
        else
        {
            textView.setText(userName);
            ImageLoader.loadUrlWithPlaceholder(pictureUrl, imageView, R.drawable.icon_pessoa, R.drawable.icon_pessoa);
        }
    }

    /**
     * As a side effect, this sets accessToken from the SDK's current token, which getUserId and
     * fetchProfile then use.
     */
    public boolean isLoggedIn()
    {
        accessToken = AccessToken.getCurrentAccessToken();
        return accessToken != null;
    }

    public String getUserName()
    {
        return userName != null ? userName : "";
    }

    public String getUserId()
    {
        return accessToken != null ? accessToken.getUserId() : "";
    }

    public void logout()
    {
        accessToken = null;
        pictureUrl = null;
        userName = null;
        LoginManager.getInstance().logOut();
        AppPreferences.putString("logged_user_email", "");
        AppPreferences.putString("logged_user_fbid", "");
    }
}
