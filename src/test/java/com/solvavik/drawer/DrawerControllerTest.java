/*
 * Opens home and another screen against a local server, with event data synced, university 11
 * chosen and the drawer marked learned. The first case checks the drawer header and the checked
 * item, taps each visible entry and reads the screen it starts, then taps the header's Facebook
 * button. It also checks that Back closes an open drawer before it leaves. The second case opens
 * news from home's drawer and checks that choosing home there finishes news.
 */
package com.solvavik.drawer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.content.Intent;
import android.view.Gravity;
import android.view.Menu;
import android.view.View;
import android.widget.TextView;

import androidx.drawerlayout.widget.DrawerLayout;

import com.google.android.material.navigation.NavigationView;
import com.solvavik.AppHost;
import com.solvavik.activity.calendario.CalendarioActivity;
import com.solvavik.activity.chat.ChatActivity;
import com.solvavik.activity.festa.FestaActivity;
import com.solvavik.activity.home.HomeActivity;
import com.solvavik.activity.jogos.JogosActivity;
import com.solvavik.activity.local.LocalActivity;
import com.solvavik.activity.noticias.NoticiasActivity;
import com.solvavik.activity.pontuacao.PontuacaoActivity;
import com.solvavik.activity.settings.SettingsActivity;
import com.solvavik.activity.tabela.TabelaActivity;
import com.solvavik.activity.torcidometro.TorcidometroActivity;
import com.solvavik.jjm2019.R;
import com.solvavik.prefs.AppPreferences;
import com.solvavik.stub.EventServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.util.LinkedHashMap;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class DrawerControllerTest {

    private EventServer server;

    @Before
    public void setUp() {
        // AppPreferences keeps the preferences of the first test's application in a static field
        ReflectionHelpers.setStaticField(AppPreferences.class, "prefs", null);
        server = AppHost.startServer();
        AppHost.syncEvent();
        AppHost.chooseUniversity("11");
        AppPreferences.setDrawerLearned(RuntimeEnvironment.getApplication(), true);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Each call removes the oldest recorded start from the application's shadow, so calls must
     * follow the order in which the starts happened.
     */
    private static Intent nextStarted() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    @Test
    public void homeDrawerShowsTheUniversityAndOpensEachScreen() {
        HomeActivity home = AppHost.launch(new Intent(RuntimeEnvironment.getApplication(), HomeActivity.class));
        AppHost.settle(1000);
        NavigationView navigation = home.findViewById(R.id.navigation_drawer);
        View header = navigation.getHeaderView(0);
        assertEquals("Federal do Norte", ((TextView) header.findViewById(R.id.drawer_uni_user_uni)).getText().toString());
        assertEquals(home.getString(R.string.facebook_connect),
                ((TextView) header.findViewById(R.id.drawer_uni_user_name)).getText().toString());

        Menu menu = navigation.getMenu();
        assertTrue(menu.findItem(R.id.drawer_home).isChecked());
        // The statistics entry stays hidden, while every entry in the map below must be visible.
        assertFalse(menu.findItem(R.id.drawer_estatistica).isVisible());
        // LinkedHashMap keeps insertion order, so home is tapped last, after every other screen
        // has been started from home.
        Map<Integer, Class<? extends Activity>> targets = new LinkedHashMap<>();
        targets.put(R.id.drawer_ao_vivo, JogosActivity.class);
        targets.put(R.id.drawer_calendario, CalendarioActivity.class);
        targets.put(R.id.drawer_tabela, TabelaActivity.class);
        targets.put(R.id.drawer_pontuacao, PontuacaoActivity.class);
        targets.put(R.id.drawer_torcidometro, TorcidometroActivity.class);
        targets.put(R.id.drawer_chat, ChatActivity.class);
        targets.put(R.id.drawer_news, NoticiasActivity.class);
        targets.put(R.id.drawer_festas, FestaActivity.class);
        targets.put(R.id.drawer_locais, LocalActivity.class);
        targets.put(R.id.drawer_settings, SettingsActivity.class);
        targets.put(R.id.drawer_home, HomeActivity.class);
        for (Map.Entry<Integer, Class<? extends Activity>> target : targets.entrySet()) {
            assertTrue(menu.findItem(target.getKey()).isVisible());
            menu.performIdentifierAction(target.getKey(), 0);
            // Reading exactly one started intent per tap keeps the queue in step with the loop, so
            // each tap must start the mapped screen.
            assertEquals(target.getValue().getName(), nextStarted().getComponent().getClassName());
        }
        // Home stays open after starting every other screen, and also after starting itself.
        assertFalse(home.isFinishing());

        // the header's Facebook button starts the login
        header.findViewById(R.id.drawer_uni_selected_background).performClick();
        Intent login = nextStarted();
        assertNotNull(login);
        // The class name is passed as the failure message, so a wrong login screen is reported by
        // name.
        assertTrue(login.getComponent().getClassName(), login.getComponent().getClassName().startsWith("com.facebook"));

        // Back closes the open drawer first, then leaves
        DrawerLayout drawer = home.findViewById(R.id.drawer_layout);
        // The drawer is opened without animation, so it is fully open when Back is pressed.
        drawer.openDrawer(Gravity.START, false);
        home.onBackPressed();
        assertFalse(home.isFinishing());
        // The first Back only starts closing the drawer. Frames are drawn for a second so the
        // slide can finish before its state is read.
        drawFrames(home, 1000);
        assertFalse(drawer.isDrawerOpen(Gravity.START));
        home.onBackPressed();
        assertTrue(home.isFinishing());
    }

    @Test
    public void anotherScreenClosesWhenItsDrawerOpensHome() {
        HomeActivity home = AppHost.launch(new Intent(RuntimeEnvironment.getApplication(), HomeActivity.class));
        ((NavigationView) home.findViewById(R.id.navigation_drawer)).getMenu()
                .performIdentifierAction(R.id.drawer_news, 0);
        NoticiasActivity news = AppHost.launch(nextStarted());
        AppHost.settle(500);
        assertTrue(((NavigationView) news.findViewById(R.id.navigation_drawer)).getMenu()
                .findItem(R.id.drawer_news).isChecked());

        ((NavigationView) news.findViewById(R.id.navigation_drawer)).getMenu()
                .performIdentifierAction(R.id.drawer_home, 0);
        assertEquals(HomeActivity.class.getName(), nextStarted().getComponent().getClassName());
        // Unlike home, which stayed open, news finishes when its drawer opens home.
        assertTrue(news.isFinishing());
    }

    /** Draws the window frame by frame while the clock runs: the drawer's slide moves only when drawn. */
    private static void drawFrames(Activity activity, long ms) {
        // Frames are drawn into an off-screen bitmap the size of the window. For 1000 ms the loop
        // runs ten times, each settling 50 ms and drawing once.
        View decor = activity.getWindow().getDecorView();
        Canvas canvas = new Canvas(Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888));
        for (long t = 0; t < ms; t += 100) {
            AppHost.settle(50);
            decor.draw(canvas);
        }
    }
}
