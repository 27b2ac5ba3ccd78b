/*
 * Runs the home screen against the EventServer from AppHost.startServer after university 11 is
 * chosen. The first test fills every home section from the server, checks that the countdown
 * changes, and checks that each "see all" link and the live game row start the right screen. The
 * other tests check that the countdown stops while paused, that the first launch shows the drawer
 * tutorial before the home content, and that a rate prompt appears on the twentieth creation.
 * Started screens are read from the application's queue of started intents, one per click.
 */
package com.solvavik.activity.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.drawerlayout.widget.DrawerLayout;

import com.getkeepsafe.taptargetview.TapTargetView;
import com.solvavik.AppHost;
import com.solvavik.activity.calendario.CalendarioActivity;
import com.solvavik.activity.estatisticas.EstatisticasActivity;
import com.solvavik.activity.jogo.JogoActivity;
import com.solvavik.activity.jogos.JogosActivity;
import com.solvavik.activity.local.LocalActivity;
import com.solvavik.activity.noticias.NoticiasActivity;
import com.solvavik.activity.pontuacao.PontuacaoActivity;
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
import org.robolectric.android.controller.ActivityController;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {

    private EventServer server;

    @Before
    public void setUp() {
        // AppPreferences keeps the preferences of the first test's application in a static field
        ReflectionHelpers.setStaticField(AppPreferences.class, "prefs", null);
        server = AppHost.startServer();
        AppHost.syncEvent();
        AppHost.chooseUniversity("11");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private static HomeActivity launchHome() {
        return AppHost.launch(new Intent(RuntimeEnvironment.getApplication(), HomeActivity.class));
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /**
     * Clicks the view and pops the next started intent from the application's queue, returning its
     * activity class, or null when the click started nothing. Each call consumes one intent, so
     * consecutive asserts never see an earlier launch.
     */
    private static Class<?> clickOpens(View view) {
        view.performClick();
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        return next == null ? null : classOf(next);
    }

    private static Class<?> classOf(Intent intent) {
        try {
            // Turns the intent's target class name into a class so tests can compare it with
            // assertEquals. A name with no matching class is a setup error and is rethrown
            // unchecked.
            return Class.forName(intent.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    @Test
    public void showsEverySectionOfTheChosenUniversityAndOpensItsScreens() {
        // Marking the drawer tutorial as seen lets the home content load right away instead of
        // waiting behind the tutorial.
        AppPreferences.setDrawerLearned(RuntimeEnvironment.getApplication(), true);
        // What following athlete 201 (Bruno Lima, evtUniID 101) stores.
        AppPreferences.putString("atleta_acompanhar", "201");
        AppPreferences.putString("atleta_acompanhar_name", "Bruno Lima");
        AppPreferences.putString("atleta_acompanhar_uni", "101");

        HomeActivity home = launchHome();
        AppHost.settle(2500);
        View root = home.findViewById(R.id.home_main);
        assertEquals(View.VISIBLE, root.getVisibility());
        // The home request carries its parameters as URL-encoded JSON, with %22 for a quote, so
        // the university and followed-athlete ids are matched in that form.
        assertTrue(server.requests.stream().anyMatch(q -> q.startsWith("r=evento/home")
                && q.contains("%22universidadeID%22:11") && q.contains("%22jogadorID%22:201")));

        // countdown to the event start, ticking every second
        assertEquals(View.VISIBLE, root.findViewById(R.id.home_info).getVisibility());
        assertEquals("Cidade Universitária", text(root, R.id.home_info_place));
        String seconds = text(root, R.id.home_info_remaining_sec);
        // After a second and a half, at least one tick must have changed the seconds shown.
        AppHost.settle(1500);
        assertNotEquals(seconds, text(root, R.id.home_info_remaining_sec));

        assertEquals("Tabela publicada", text(root, R.id.noticia_row_title));

        LinearLayout live = root.findViewById(R.id.home_live_games_layout);
        assertEquals(1, live.getChildCount());
        View liveRow = live.getChildAt(0);
        assertEquals("Federal do Norte", text(liveRow, R.id.home_game_row_uni_1));
        assertEquals("Católica do Leste", text(liveRow, R.id.home_game_row_uni_2));
        assertEquals("1", text(liveRow, R.id.home_game_row_uni_1_value));
        assertEquals("0", text(liveRow, R.id.home_game_row_uni_2_value));
        assertEquals(3, ((LinearLayout) root.findViewById(R.id.home_next_games_layout)).getChildCount());

        View pontuacao = root.findViewById(R.id.home_pontuation);
        assertEquals("1º", text(pontuacao, R.id.home_pt_row_ranking));
        assertEquals("Federal do Norte", text(pontuacao, R.id.home_pt_row_name));
        assertEquals("6", text(pontuacao, R.id.home_pt_row_pts));
        assertEquals("42.9%", text(pontuacao, R.id.home_pt_row_pct));

        assertTrue(AppHost.visibleTexts(home).contains("Festa de Abertura"));
        assertTrue(AppHost.visibleTexts(home).contains("Escola Estadual A"));

        View estatistica = root.findViewById(R.id.home_estatistica);
        assertEquals("Bruno Lima", text(estatistica, R.id.estatisticas_atleta_nome));
        assertEquals("Federal do Norte", text(estatistica, R.id.estatisticas_atleta_uni));
        assertEquals("1", text(estatistica, R.id.estatisticas_atleta_partidas_pts));

        // Each click must start exactly the listed screen. The ranking row and its "see all" link
        // both open the ranking, and the event and lodging links both open LocalActivity.
        assertEquals(NoticiasActivity.class, clickOpens(root.findViewById(R.id.home_noticia_all)));
        assertEquals(JogosActivity.class, clickOpens(root.findViewById(R.id.home_live_all)));
        assertEquals(CalendarioActivity.class, clickOpens(root.findViewById(R.id.home_next_game_all)));
        assertEquals(LocalActivity.class, clickOpens(root.findViewById(R.id.home_next_event_all)));
        assertEquals(PontuacaoActivity.class, clickOpens(pontuacao));
        assertEquals(PontuacaoActivity.class, clickOpens(root.findViewById(R.id.home_pontuation_all)));
        assertEquals(LocalActivity.class, clickOpens(root.findViewById(R.id.home_alojamento_all)));
        assertEquals(EstatisticasActivity.class, clickOpens(root.findViewById(R.id.home_estatistica_all)));

        liveRow.performClick();
        Intent game = AppHost.awaitStartedActivity(1000);
        assertEquals(JogoActivity.class, classOf(game));
        // The game id is passed as a Serializable extra holding the string "1021".
        assertEquals("1021", game.getExtras().getSerializable("jogo_id"));
    }

    /** The countdown stops ticking while the home screen is away and ticks again when it is back. */
    @Test
    public void countdownStopsWhileAwayAndTicksAgainOnReturn() {
        AppPreferences.setDrawerLearned(RuntimeEnvironment.getApplication(), true);
        // setup takes the activity through create, start and resume, so the countdown is running
        // before the pause.
        ActivityController<HomeActivity> controller = Robolectric.buildActivity(HomeActivity.class).setup();
        AppHost.settle(2500);
        TextView seconds = controller.get().findViewById(R.id.home_info_remaining_sec);
        controller.pause();
        // The text is blanked while paused, so any tick during the next 1.5 s would overwrite it.
        seconds.setText("");
        AppHost.settle(1500);
        assertEquals("", seconds.getText().toString());

        controller.resume();
        AppHost.settle(2500);
        // After resuming, a tick must have written the seconds again.
        assertNotEquals("", seconds.getText().toString());
    }

    @Test
    public void firstLaunchShowsTheDrawerTutorialThenTheHome() {
        HomeActivity home = launchHome();
        AppHost.settle(1500);
        // The tutorial is marked as learned as soon as it is shown, before the user taps it.
        assertTrue(AppPreferences.isDrawerLearned(home));
        assertNull(home.getSupportFragmentManager().findFragmentByTag("home_tag"));
        TapTargetView tutorial = AppHost.find((ViewGroup) home.getWindow().getDecorView(), TapTargetView.class);
        assertNotNull(tutorial);

        // the user taps the highlighted drawer button
        View button = AppHost.find(home.findViewById(R.id.toolbar_layout), ImageButton.class);
        int[] at = new int[2];
        int[] origin = new int[2];
        button.getLocationInWindow(at);
        tutorial.getLocationInWindow(origin);
        // The tap must land on the drawer button's centre in the tutorial's own coordinates: the
        // difference of their window positions plus half the button's size. For example, a 48 by
        // 48 button at (16, 40) in a tutorial placed at (0, 24) gives x = 40 and y = 40.
        float x = at[0] - origin[0] + button.getWidth() / 2f;
        float y = at[1] - origin[1] + button.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        // A down event, then an up event 50 ms later at the same point, make a tap the tutorial
        // treats as hitting its target.
        tutorial.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        tutorial.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        // Dismissal then adds the home fragment and opens the drawer, both checked below once
        // frames have been drawn.
        drawFrames(home, 2500);

        assertNotNull(home.getSupportFragmentManager().findFragmentByTag("home_tag"));
        assertEquals(View.VISIBLE, home.findViewById(R.id.home_main).getVisibility());
        assertTrue(((DrawerLayout) home.findViewById(R.id.drawer_layout)).isDrawerOpen(
                home.findViewById(R.id.left_drawer)));
    }

    @Test
    public void ratePromptComesOnTheTwentiethHomeLaunch() {
        AppPreferences.setDrawerLearned(RuntimeEnvironment.getApplication(), true);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), HomeActivity.class);
        // Launches 1 to 19 each create and destroy a home screen with no dialog; the assertion
        // message names the launch that failed.
        for (int i = 1; i < 20; i++) {
            ActivityController<HomeActivity> controller = Robolectric.buildActivity(HomeActivity.class, intent).create();
            assertNull("launch " + i, ShadowAlertDialog.getLatestAlertDialog());
            controller.destroy();
        }
        // The twentieth creation must show the rate dialog with its title.
        Robolectric.buildActivity(HomeActivity.class, intent).create();
        AlertDialog prompt = ShadowAlertDialog.getLatestAlertDialog();
        assertNotNull(prompt);
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.rate_me_title),
                shadowOf(prompt).getTitle().toString());
    }

    /** Draws the window frame by frame while the clock runs: the drawer's slide moves only when drawn. */
    private static void drawFrames(Activity activity, long ms) {
        View decor = activity.getWindow().getDecorView();
        // The canvas draws into an offscreen bitmap the size of the window, so nothing is
        // displayed; it only makes the views run their draw passes.
        Canvas canvas = new Canvas(Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888));
        // For ms = 2500 the loop runs 25 times, settling 50 ms before each draw.
        for (long t = 0; t < ms; t += 100) {
            AppHost.settle(50);
            decor.draw(canvas);
        }
    }
}
