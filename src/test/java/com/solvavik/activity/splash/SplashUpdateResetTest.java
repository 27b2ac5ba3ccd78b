package com.solvavik.activity.splash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;


import com.google.gson.Gson;
import com.solvavik.models.UpdateResult;
import com.solvavik.models.Universidade;
import com.solvavik.prefs.AppPreferences;
import com.solvavik.util.DataUtils;

import java.net.ServerSocket;

import org.json.JSONArray;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * The RESET branch of the update decision: with a dbVersion that isn't newer than the stored
 * event_db the event data stays (the newer case is UpdateActivityTest's job test).
 */
@RunWith(RobolectricTestRunner.class)
public class SplashUpdateResetTest {

    private SplashActivity splash;

    @Before
    public void setUp() throws Exception {
        // Every request of the loaders goes to a closed local port and fails at once.
        try (ServerSocket closed = new ServerSocket(0)) {
            System.setProperty("api.base", "http://127.0.0.1:" + closed.getLocalPort());
        }
        // One stored university proves the event data was not wiped.
        Universidade.insertAll(Universidade.fromJson(new JSONArray(
                "[{\"ID\":\"1\",\"nome\":\"Alpha\",\"cor\":\"#ff0000\",\"torcida\":\"0\",\"divisao\":\"D1\",\"evtUnivID\":\"5\"}]")),
                "235");
        splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // Set after setup() so the splash's own start cannot overwrite it.
        AppPreferences.setEventDb(splash, 3);
    }

    @After
    public void tearDown() {
        // Cleared so later tests use the default API base.
        System.clearProperty("api.base");
    }

    private static UpdateResult reset(int dbVersion) {
        // Type "2" is the reset kind. versao "1" is the installed version.
        return new Gson().fromJson("{\"versao\":\"1\",\"tipo\":\"2\",\"dbVersion\":\"" + dbVersion + "\"}", UpdateResult.class);
    }

    @Test
    public void sameDbVersionKeepsTheEventData() {
        splash.onUpdateResult(reset(3));
        // With equal versions the stored event_db stays 3 and no prompt appears.
        assertEquals(3, AppPreferences.getEventDb(splash));
        assertTrue(DataUtils.hasUniversities("235"));
        assertNull(ShadowDialog.getLatestDialog());
    }
}
