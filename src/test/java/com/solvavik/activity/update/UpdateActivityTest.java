/*
 * Adds a version row to the local server's data, starts the splash and follows it into the update
 * prompt it opens. It then clicks one of the dialog's buttons and hands the prompt's result back
 * to the splash. The cases cover a normal update cancelled on first start, a critical one
 * cancelled, and the store button. A last case uses a reset row with a newer database version,
 * which makes an already set-up start fetch the event again.
 */
package com.solvavik.activity.update;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;

import com.google.gson.JsonObject;
import com.solvavik.AppHost;
import com.solvavik.activity.home.HomeActivity;
import com.solvavik.activity.setup.SetupActivity;
import com.solvavik.activity.splash.SplashActivity;
import com.solvavik.activity.splash.SplashActivityTest;
import com.solvavik.jjm2019.R;
import com.solvavik.models.Universidade;
import com.solvavik.prefs.AppPreferences;
import com.solvavik.stub.EventServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

/** J19: the update prompt that the start opens from the server's version rows. */
@RunWith(RobolectricTestRunner.class)
public class UpdateActivityTest {

    private EventServer server;
    /**
     * splash, prompt and update are filled by startAndClick and then read by the case that called
     * it.
     */
    private SplashActivity splash;
    private Intent prompt;
    private UpdateActivity update;

    @Before
    public void setUp() {
        server = AppHost.startServer();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** The server answers a version row of this kind for the installed version (versionCode 1). */
    private void addVersion(String tipo, String dbVersion) {
        // In these cases tipo 0 gives a critical prompt, 1 a normal one and 2 the reset decision.
        JsonObject row = new JsonObject();
        row.addProperty("ID", "1");
        row.addProperty("eventoID", "235");
        row.addProperty("versao", "1");
        row.addProperty("tipo", tipo);
        row.addProperty("dbVersion", dbVersion);
        server.data().getAsJsonArray("versoes").add(row);
    }

    /** Starts the app, opens the prompt it asks for and clicks the dialog's button. */
    private void startAndClick(String tipo, int button) {
        addVersion(tipo, "0");
        splash = SplashActivityTest.startSplash();
        prompt = AppHost.awaitStartedActivity(20000);
        assertEquals(UpdateActivity.class.getName(), prompt.getComponent().getClassName());
        update = AppHost.launch(prompt);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        dialog.getButton(button).performClick();
        AppHost.settle(200);
        assertTrue(update.isFinishing());
        // The splash does not receive the prompt's result by itself here, so the update's result
        // code and intent are delivered to it through its shadow.
        shadowOf(splash).receiveResult(prompt, shadowOf(update).getResultCode(), shadowOf(update).getResultIntent());
    }

    @Test
    public void normalUpdateCancelOnFirstStartDownloadsAndOpensSetup() {
        startAndClick("1", DialogInterface.BUTTON_NEGATIVE);

        // With a default of true, only an extra explicitly set to false passes, which proves the
        // prompt was marked non-critical.
        assertFalse(prompt.getBooleanExtra("key_critico", true));
        assertEquals(update.getString(R.string.update_titulo),
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
        Intent next = AppHost.awaitStartedActivity(20000);
        assertEquals(SetupActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(6, Universidade.getAllFromDatabase("235").size());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void criticalUpdateCancelClosesTheApp() {
        startAndClick("0", DialogInterface.BUTTON_NEGATIVE);

        assertTrue(prompt.getBooleanExtra("key_critico", false));
        assertTrue(splash.isFinishing());
        // Null means no further screen was started within a second after the splash finished.
        assertNull(AppHost.awaitStartedActivity(1000));
    }

    @Test
    public void updateButtonOpensTheStorePage() {
        startAndClick("1", DialogInterface.BUTTON_POSITIVE);

        Intent store = shadowOf(update).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        // The positive button opens the market link for this app's own package.
        assertEquals("market://details?id=" + update.getPackageName(), store.getDataString());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void resetWithNewerDbVersionDownloadsTheEventAgain() {
        // The event is synced and a university chosen first, so the start goes to home instead of
        // setup.
        AppHost.syncEvent();
        AppHost.chooseUniversity("11");
        server.data().getAsJsonArray("universidades").get(0).getAsJsonObject()
                .addProperty("nome", "Federal do Norte Renomeada");
        // This reset row carries dbVersion 4. Afterwards the stored event_db must be 4 and the
        // renamed university must come back from the new download.
        addVersion("2", "4");

        SplashActivityTest.startSplash();

        Intent next = AppHost.awaitStartedActivity(20000);
        assertEquals(HomeActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(4, AppPreferences.getEventDb(RuntimeEnvironment.getApplication()));
        assertTrue(Universidade.getAllFromDatabase("235").stream()
                .anyMatch(u -> "Federal do Norte Renomeada".equals(u.mNome)));
    }
}
