/*
 * Drives the splash screen against a local event server. On the first start it downloads the
 * event, stores six universities under event 235 and moves to setup. After a university is chosen
 * and a name is changed on the server, a second start goes to home, and a later refresh brings the
 * new name into the database. The server is started before each case and stopped after it, and its
 * request log is read while holding the server's lock.
 */
package com.solvavik.activity.splash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.VideoView;

import com.google.gson.JsonObject;
import com.solvavik.AppHost;
import com.solvavik.activity.home.HomeActivity;
import com.solvavik.activity.setup.SetupActivity;
import com.solvavik.jjm2019.R;
import com.solvavik.models.Universidade;
import com.solvavik.stub.EventServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/** J1: the start, its first download and the next start on the saved data. */
@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    private EventServer server;

    @Before
    public void setUp() {
        server = AppHost.startServer();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** Launches the splash as the launcher does and ends its intro video as the media player would. */
    public static SplashActivity startSplash() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class,
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)).setup().get();
        VideoView video = splash.findViewById(R.id.video_view);
        // Robolectric plays no video, so the completion listener is fired by hand with a null
        // player to end the intro.
        shadowOf(video).getOnCompletionListener().onCompletion(null);
        return splash;
    }

    @Test
    public void firstStartDownloadsAndOpensSetupNextStartOpensHomeAndRefreshes() {
        SplashActivity splash = startSplash();

        Intent next = AppHost.awaitStartedActivity(20000);
        assertEquals(SetupActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());
        List<Universidade> saved = Universidade.getAllFromDatabase("235");
        assertEquals(6, saved.size());
        assertTrue(requested("getModalidades") && requested("getLocais") && requested("getTipos"));

        AppHost.chooseUniversity("11");
        // Renaming the first university on the server after the first download shows whether the
        // second start fetches data again instead of only reading the saved copy.
        JsonObject uni = server.data().getAsJsonArray("universidades").get(0).getAsJsonObject();
        uni.addProperty("nome", "Federal do Norte Renomeada");

        startSplash();

        next = AppHost.awaitStartedActivity(20000);
        assertEquals(HomeActivity.class.getName(), next.getComponent().getClassName());
        // Home opens from the saved data, so the renamed university is polled for up to 20 seconds
        // instead of being checked once.
        long end = System.currentTimeMillis() + 20000;
        while (!hasUniversityNamed("Federal do Norte Renomeada") && System.currentTimeMillis() < end) {
            AppHost.settle(200);
        }
        assertTrue(hasUniversityNamed("Federal do Norte Renomeada"));
    }

    /** An update check that reports a null result goes on to the loaders, as a failed check does. */
    @Test
    public void nullUpdateResultStartsTheLoaders() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).create().get();
        AppHost.settle(1000);
        // The search starts after this index, so requests made while the splash was being created
        // are skipped and only those caused by the null result count.
        int asked = server.requests.size();
        splash.onUpdateResult(null);
        AppHost.settle(2000);
        synchronized (server) {
            assertTrue(server.requests.subList(asked, server.requests.size()).stream().anyMatch(q -> q.contains("getModalidades")));
        }
    }

    private boolean requested(String route) {
        synchronized (server) {
            return server.requests.stream().anyMatch(q -> q.contains(route));
        }
    }

    private static boolean hasUniversityNamed(String name) {
        return Universidade.getAllFromDatabase("235").stream().anyMatch(u -> name.equals(u.mNome));
    }
}
