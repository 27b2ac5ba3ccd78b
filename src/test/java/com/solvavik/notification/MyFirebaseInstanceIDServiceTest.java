package com.solvavik.notification;

import static org.junit.Assert.assertEquals;

import com.google.gson.JsonObject;
import com.solvavik.AppHost;
import com.solvavik.prefs.AppPreferences;
import com.solvavik.stub.EventServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** J22, the token: a refreshed push token is registered on the server for the user's university. */
@RunWith(RobolectricTestRunner.class)
public class MyFirebaseInstanceIDServiceTest {

    private EventServer server;

    @Before
    public void setUp() {
        server = AppHost.startServer();
        AppHost.syncEvent();
        AppHost.chooseUniversity("13");
        FirebaseStandIn.start("fcm-token-235");
    }

    @After
    public void tearDown() {
        server.stop();
        AppPreferences.getPrefs().edit().clear().commit();
    }

    @Test
    public void refreshedTokenIsSentToTheServer() throws Exception {
        MyFirebaseInstanceIDService service = Robolectric.buildService(MyFirebaseInstanceIDService.class).create().get();
        // Firebase calls onTokenRefresh off the main thread.
        Thread refresh = new Thread(service::onTokenRefresh);
        refresh.start();
        while (refresh.isAlive()) {
            AppHost.settle(100);
        }

        assertEquals(1, server.tokens.size());
        JsonObject token = server.tokens.get(0);
        assertEquals("fcm-token-235", token.get("userID").getAsString());
        assertEquals("235", token.get("eventoID").getAsString());
        assertEquals("13", token.get("universidadeID").getAsString());
        assertEquals(true, token.get("ativo").getAsBoolean());
    }
}
