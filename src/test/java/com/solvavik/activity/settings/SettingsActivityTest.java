/*
 * Opens the settings screen from Home's drawer and checks what each row does: the notification
 * toggles and refresh time saved in the preferences, the screens and links each row starts, the
 * license dialog, and the language change. The live games screen is then used to check that the
 * chosen refresh interval drives its requests to the stub server. The language test blocks
 * System.exit with a SecurityManager, so the restart can be seen through the alarm it schedules.
 * Afterwards it restores the default locale.
 */
package com.solvavik.activity.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Looper;
import android.widget.TextView;

import com.google.android.material.navigation.NavigationView;
import com.solvavik.AppHost;
import com.solvavik.activity.home.HomeActivity;
import com.solvavik.activity.jogos.JogosActivity;
import com.solvavik.activity.setup.SetupActivity;
import com.solvavik.activity.sobre.SobreActivity;
import com.solvavik.activity.splash.SplashActivity;
import com.solvavik.jjm2019.R;
import com.solvavik.prefs.AppPreferences;
import com.solvavik.stub.EventServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlertDialog;

import java.security.Permission;
import java.time.Duration;
import java.util.Locale;

/** J17 Settings: what each row saves or opens, and the language change with its restart. */
@RunWith(RobolectricTestRunner.class)
public class SettingsActivityTest {

    private EventServer server;
    /**
     * The Robolectric application; the intents that clicks start are read from its shadow.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        server = AppHost.startServer();
        AppHost.syncEvent();
        AppHost.chooseUniversity("11");
    }

    @After
    public void tearDown() {
        server.stop();
        // The app keeps its preferences in a static field that outlives the test's application.
        AppPreferences.getPrefs().edit().clear().commit();
    }

    /** Opens a drawer item from Home, as the user does, and returns the screen it starts. */
    static <T extends android.app.Activity> T openFromDrawer(int itemId) {
        HomeActivity home = AppHost.launch(new Intent(RuntimeEnvironment.getApplication(), HomeActivity.class));
        AppHost.settle(300);
        // Clears the intents Home started while launching, so the intent awaited next is the one
        // the drawer item starts.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        NavigationView drawer = home.findViewById(R.id.navigation_drawer);
        drawer.getMenu().performIdentifierAction(itemId, 0);
        // The result is cast to the caller's expected type at the call site, so a drawer item that
        // starts another screen fails there.
        return AppHost.launch(AppHost.awaitStartedActivity(2000));
    }

    /**
     * Takes the started intent at once, without waiting, so it only suits rows that start their
     * screen during the click itself.
     */
    private Intent clickAndTakeStarted(SettingsActivity settings, int viewId) {
        settings.findViewById(viewId).performClick();
        return shadowOf(app).getNextStartedActivity();
    }

    @Test
    public void settingsSaveTheChoicesAndOpenTheirScreens() {
        SettingsActivity settings = openFromDrawer(R.id.drawer_settings);

        // All four toggles start off here: one click on each turns them all on, and a second click
        // on news turns it back off.
        for (int id : new int[]{R.id.about_notif_start, R.id.about_notif_end, R.id.about_notif_news, R.id.about_notif_others}) {
            settings.findViewById(id).performClick();
        }
        assertTrue(AppPreferences.isNotificationStartEnabled(app) && AppPreferences.isNotificationEndEnabled(app)
                && AppPreferences.isNotificationNewsEnabled(app) && AppPreferences.isNotificationOtherEnabled(app));
        settings.findViewById(R.id.about_notif_news).performClick();
        assertEquals(false, AppPreferences.isNotificationNewsEnabled(app));

        settings.findViewById(R.id.about_refresh).performClick();
        // The looper is idled once so the dialog is shown before it is read, and again so the
        // chosen item's handler runs before the saved value is checked.
        shadowOf(Looper.getMainLooper()).idle();
        // Item 1 of the refresh picker is the 15-second choice, as the two assertions after it
        // confirm.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(15, AppPreferences.getAutoRefreshTime(app));
        assertEquals("15 seconds", ((TextView) settings.findViewById(R.id.refresh_time)).getText().toString());

        assertEquals(SetupActivity.class.getName(), clickAndTakeStarted(settings, R.id.about_university).getComponent().getClassName());
        assertEquals(SobreActivity.class.getName(), clickAndTakeStarted(settings, R.id.settings_about_app_name).getComponent().getClassName());
        assertEquals("https://app.example/privacy-policy/", clickAndTakeStarted(settings, R.id.settings_about_privacy).getDataString());
        // The rate row opens the store page for this app's own package name.
        assertEquals("market://details?id=" + app.getPackageName(), clickAndTakeStarted(settings, R.id.settings_about_rate).getDataString());
        settings.findViewById(R.id.settings_about_license).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(settings.getString(R.string.licensas_descricao),
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());

        // The live games screen refreshes on the chosen 15 s.
        JogosActivity.start(settings, null);
        AppHost.launch(AppHost.awaitStartedActivity(2000));
        AppHost.settle(1500);
        // The count is taken after the games screen's first load settles; advancing the looper by
        // exactly 15 s must then add one live request.
        long before = liveRequests();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(15));
        AppHost.settle(1500);
        assertEquals(before + 1, liveRequests());
    }

    private long liveRequests() {
        // Reads the request log while holding the server's monitor; live requests are those whose
        // query contains status=iniciado.
        synchronized (server) {
            return server.requests.stream().filter(q -> q.contains("status=iniciado")).count();
        }
    }

    @Test
    public void languageChoiceIsConfirmedAndTheAppRestartsInIt() {
        SettingsActivity settings = openFromDrawer(R.id.drawer_settings);

        settings.findViewById(R.id.about_language).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The first dialog asks for confirmation; its positive button leads on to the language
        // picker.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog picker = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(settings.getString(R.string.settings_app_language), shadowOf(picker).getTitle().toString());

        // The app ends its process to restart (System.exit): the host keeps the test's JVM alive.
        SecurityManager previous = System.getSecurityManager();
        // The blocker turns the app's exit into an Exit exception, caught below; finally restores
        // the previous manager even if the click throws something else.
        System.setSecurityManager(new ExitBlocker());
        try {
            // Item 2 of the picker is the language the next check reads back as es.
            shadowOf(picker).clickOnItem(2);
            fail("the app did not end its process");
        } catch (ExitBlocker.Exit expected) {
            // the restart
        } finally {
            System.setSecurityManager(previous);
        }
        // The new language is saved before the process ends.
        assertEquals("es", AppPreferences.getLanguage(app));

        AlarmManager alarms = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
        // The restart is an alarm whose pending intent starts the splash screen.
        ShadowAlarmManager.ScheduledAlarm restart = shadowOf(alarms).getNextScheduledAlarm();
        assertNotNull(restart);
        Intent start = shadowOf(restart.operation).getSavedIntent();
        assertEquals(SplashActivity.class.getName(), start.getComponent().getClassName());

        // The default locale is saved first so the finally block can restore it.
        Locale before = Locale.getDefault();
        try {
            SettingsActivity again = AppHost.launch(new Intent(app, SettingsActivity.class));
            // These texts come from the Spanish resources, which shows the saved language is
            // applied when a screen is created.
            assertEquals("Español", ((TextView) again.findViewById(R.id.language_name)).getText().toString());
            assertEquals("Conectar con Facebook", ((TextView) again.findViewById(R.id.settings_uni_user_name)).getText().toString());
        } finally {
            // The app's locale change reaches resources shared by later tests: put it back.
            Locale.setDefault(before);
            Configuration configuration = app.getResources().getConfiguration();
            configuration.setLocale(before);
            app.getResources().updateConfiguration(configuration, app.getResources().getDisplayMetrics());
        }
    }

    /** Turns System.exit into an exception; allows everything else. */
    static class ExitBlocker extends SecurityManager {
        /**
         * A SecurityException subtype, so it propagates out of System.exit and the test can catch
         * just this kind.
         */
        static class Exit extends SecurityException {
        }

        @Override
        public void checkExit(int status) {
            // Every exit status, zero included, throws.
            throw new Exit();
        }

        @Override
        public void checkPermission(Permission perm) {
        }

        @Override
        public void checkPermission(Permission perm, Object context) {
        }
    }
}
