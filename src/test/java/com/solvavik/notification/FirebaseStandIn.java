package com.solvavik.notification;

import android.content.Context;

import com.google.firebase.FirebaseApp;
import com.google.firebase.FirebaseOptions;
import com.google.firebase.iid.FirebaseInstanceId;
import com.solvavik.general.KnApplication;

import org.json.JSONException;
import org.json.JSONObject;
import org.robolectric.RuntimeEnvironment;

/**
 * Test code: stands in for the Firebase host. It starts the default FirebaseApp with the project
 * values google-services.json would give (FirebaseInitProvider's part) and, when given one, stores
 * the push token that Firebase Cloud Messaging issued to this device where the real
 * FirebaseInstanceId keeps it.
 */
public final class FirebaseStandIn {

    static final String SENDER_ID = "235235235235";

    private FirebaseStandIn() {
    }

    public static void start(String issuedToken) {
        Context context = RuntimeEnvironment.getApplication();
        FirebaseApp.clearInstancesForTest();
        FirebaseInstanceId.clearInstancesForTest();
        FirebaseApp.initializeApp(context, new FirebaseOptions.Builder()
                .setApplicationId("1:" + SENDER_ID + ":android:0123456789abcdef")
                .setApiKey("AIza00000000000000000000000000000000000")
                .setProjectId("evento-235")
                .setGcmSenderId(SENDER_ID)
                .build());
        if (issuedToken != null) {
            try {
                JSONObject token = new JSONObject()
                        .put("token", issuedToken)
                        .put("appVersion", String.valueOf(KnApplication.getVersionCode(context)))
                        .put("timestamp", System.currentTimeMillis());
                context.getSharedPreferences("com.google.android.gms.appid", Context.MODE_PRIVATE).edit()
                        .putString("|T|" + SENDER_ID + "|*", token.toString()).commit();
            } catch (JSONException e) {
                throw new IllegalStateException(e);
            }
        }
    }
}
