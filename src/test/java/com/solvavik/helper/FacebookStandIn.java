package com.solvavik.helper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.facebook.AccessToken;
import com.facebook.AccessTokenSource;
import com.facebook.FacebookActivity;
import com.facebook.FacebookCallback;
import com.facebook.FacebookSdk;
import com.facebook.GraphRequest;
import com.facebook.GraphRequestAsyncTask;
import com.facebook.GraphResponse;
import com.facebook.internal.CallbackManagerImpl;
import com.facebook.login.LoginResult;

import org.json.JSONObject;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

/**
 * Test code: stands in for Facebook's sign-in service. The app's own calls into the real SDK run
 * (LoginManager starts FacebookActivity); the test then hands the app's registered FacebookCallback
 * the LoginResult the service would give, and answers the app's Graph "/me" request with its own
 * JSON. Tests using it need {@code @Config(shadows = FacebookStandIn.ShadowGraphRequest.class)}.
 */
public final class FacebookStandIn {

    private FacebookStandIn() {
    }

    /** Keeps the Graph requests the app sends instead of sending them to Facebook. */
    @Implements(GraphRequest.class)
    public static class ShadowGraphRequest {
        /**
         * Static, so it outlives a test. reset() empties it.
         */
        static final List<GraphRequest> SENT = new ArrayList<>();

        @RealObject
        GraphRequest real;

        @Implementation
        protected GraphRequestAsyncTask executeAsync() {
            SENT.add(real);
            // Nothing is sent. The caller gets null instead of a task.
            return null;
        }
    }

    /**
     * The user accepted the sign-in the app started: the SDK sets the token as current and calls
     * the app's FacebookCallback with the result.
     */
    public static AccessToken signIn(String userId) {
        // Takes the next started intent. Intents started earlier must be cleared first, or this
        // check fails.
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull("the app started no Facebook sign-in", started);
        assertEquals(FacebookActivity.class.getName(), started.getComponent().getClassName());
        List<String> permissions = Arrays.asList("user_friends", "email");
        // For userId "9100", the token string is "token-9100". Both permissions are granted and
        // none are declined.
        AccessToken token = new AccessToken("token-" + userId, FacebookSdk.getApplicationId(), userId,
                permissions, null, null, AccessTokenSource.FACEBOOK_APPLICATION_WEB, null, null, null);
        // Set as current before the callback, in the order the javadoc above gives.
        AccessToken.setCurrentAccessToken(token);
        appCallback().onSuccess(new LoginResult(token, new HashSet<>(permissions),
                Collections.<String>emptySet()));
        return token;
    }

    /** Answers the app's pending Graph "/me" request with the given profile. */
    public static void answerMe(JSONObject me) {
        GraphRequest request = null;
        // Keeps the last "/me" sent, so a repeated request is answered in its latest form.
        for (GraphRequest sent : ShadowGraphRequest.SENT) {
            if ("me".equals(sent.getGraphPath())) {
                request = sent;
            }
        }
        assertNotNull("the app asked no /me", request);
        // Removed, so one request is never answered twice.
        ShadowGraphRequest.SENT.remove(request);
        // Must name the same fields the app asks for; change both together.
        assertEquals("id,name,email,link,picture", request.getParameters().getString("fields"));
        // No connection; the response carries both the raw text and the parsed JSON.
        request.getCallback().onCompleted(new GraphResponse(request, null, me.toString(), me));
    }

    /** Ends a session left by a test, as the SDK's logout does. */
    public static void reset() {
        ShadowGraphRequest.SENT.clear();
        // Logs out through the app's own helper, so its state is cleared as in the app.
        FacebookLoginHelper.getInstance().logout();
    }

    /** The FacebookCallback the app registered with LoginManager (FacebookLoginHelper.initialize). */
    @SuppressWarnings("unchecked")
    private static FacebookCallback<LoginResult> appCallback() {
        // Reads fields by name from the helper and SDK classes. A renamed field ends here in
        // IllegalStateException.
        Object manager = field(FacebookLoginHelper.getInstance(), "callbackManager");
        Map<Integer, ?> callbacks = (Map<Integer, ?>) field(manager, "callbacks");
        Object registered = callbacks.get(CallbackManagerImpl.RequestCodeOffset.Login.toRequestCode());
        assertNotNull("the app registered no login callback", registered);
        return (FacebookCallback<LoginResult>) field(registered, "val$callback");
    }

    private static Object field(Object owner, String name) {
        try {
            // getDeclaredField looks only at the owner's own class, not its superclasses.
            Field field = owner.getClass().getDeclaredField(name);
            field.setAccessible(true);
            return field.get(owner);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
