package com.solvavik.general;

import com.facebook.AccessToken;
import com.facebook.Profile;
import com.solvavik.prefs.AppPreferences;

import org.robolectric.util.ReflectionHelpers;

/**
 * The app's Application in the tests (robolectric.properties): each test gets a new one, and the
 * preferences that AppPreferences keeps in a static field are read again from the new one, so no
 * test sees another's choices or sign-in.
 */
public class TestKnApplication extends KnApplication {

    @Override
    public void onCreate() {
        // Cleared before super.onCreate, so anything read during startup comes from this
        // application.
        ReflectionHelpers.setStaticField(AppPreferences.class, "prefs", null);
        super.onCreate();
        // The Facebook SDK keeps the signed-in user in its own singletons.
        AccessToken.setCurrentAccessToken(null);
        Profile.setCurrentProfile(null);
    }
}
