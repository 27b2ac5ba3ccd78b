package com.solvavik.drawer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.google.android.material.navigation.NavigationView;
import com.google.gson.JsonObject;
import com.solvavik.AppHost;
import com.solvavik.activity.home.HomeActivity;
import com.solvavik.helper.FacebookLoginHelper;
import com.solvavik.helper.FacebookStandIn;
import com.solvavik.jjm2019.R;
import com.solvavik.notification.FirebaseStandIn;
import com.solvavik.prefs.AppPreferences;
import com.solvavik.stub.EventServer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

import static org.robolectric.Shadows.shadowOf;

/** J21: Facebook sign-in and sign-out from the drawer header. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = FacebookStandIn.ShadowGraphRequest.class)
public class FacebookLoginTest {

    private EventServer server;
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        server = AppHost.startServer();
        AppHost.syncEvent();
        AppHost.chooseUniversity("11");
        FirebaseStandIn.start(null);
    }

    @After
    public void tearDown() {
        FacebookStandIn.reset();
        server.stop();
        AppPreferences.getPrefs().edit().clear().commit();
    }

    @Test
    public void drawerHeaderSignsInRegistersTheUserAndSignsOut() throws Exception {
        HomeActivity home = AppHost.launch(new Intent(app, HomeActivity.class));
        AppHost.settle(300);
        // Clearing the started activities here means signIn's getNextStartedActivity sees the
        // activity started by the header click, not one started while HomeActivity launched.
        shadowOf(app).clearNextStartedActivities();
        NavigationView drawer = home.findViewById(R.id.navigation_drawer);
        TextView name = drawer.getHeaderView(0).findViewById(R.id.drawer_uni_user_name);
        // While nobody is signed in, the header name shows the connect text.
        assertEquals(home.getString(R.string.facebook_connect), name.getText().toString());

        drawer.getHeaderView(0).findViewById(R.id.drawer_uni_selected_background).performClick();
        // signIn fails the test unless the click just started FacebookActivity.
        FacebookStandIn.signIn("9100");
        FacebookStandIn.answerMe(new JSONObject()
                .put("id", "9100").put("name", "Ana Souza").put("email", "ana@example.org"));
        // The name already shows right after the "/me" answer, before the server registration has
        // finished.
        assertEquals("Ana Souza", name.getText().toString());
        // The registration is asynchronous. This polls at most 40 times at 100 ms, about 4 s,
        // until the stored fbid stops being empty.
        for (int i = 0; i < 40 && AppPreferences.getString(app, "logged_user_fbid").isEmpty(); i++) {
            AppHost.settle(100);
        }

        // Exactly one user reached the server, carrying the profile fields and the event id.
        assertEquals(1, server.users.size());
        JsonObject user = server.users.get(0);
        assertEquals("Ana Souza", user.get("nome").getAsString());
        assertEquals("ana@example.org", user.get("email").getAsString());
        assertEquals("9100", user.get("fbuserid").getAsString());
        assertEquals("235", user.get("eventoID").getAsString());
        assertEquals("ana@example.org", AppPreferences.getString(app, "logged_user_email"));
        assertEquals("9100", AppPreferences.getString(app, "logged_user_fbid"));

        // A click while signed in opens a confirmation dialog. Idling the main looper lets it
        // show, and the second idle runs the positive button's handler.
        drawer.getHeaderView(0).findViewById(R.id.drawer_uni_selected_background).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(FacebookLoginHelper.getInstance().isLoggedIn());
        // Sign-out leaves both stored fields as empty strings.
        assertEquals("", AppPreferences.getString(app, "logged_user_email"));
        assertEquals("", AppPreferences.getString(app, "logged_user_fbid"));
    }
}
