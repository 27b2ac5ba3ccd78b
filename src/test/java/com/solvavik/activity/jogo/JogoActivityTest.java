/*
 * Robolectric tests that drive JogoActivity against an EventServer started before each test and
 * stopped after it, with the event synced and university 11 chosen. Tests either open the game
 * from the first row of JogosActivity's list or build the same launch bundle themselves, under the
 * keys jogo_id and jogo_display, from the result list the server returns. Some tests edit
 * server.data() before the screen loads, so the header must show the loaded values rather than the
 * listed ones. The static helpers read texts, tab titles and dialog counts straight from the view
 * tree.
 */
package com.solvavik.activity.jogo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.provider.CalendarContract;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.material.tabs.TabLayout;
import com.google.android.youtube.player.StandInYouTubePlayer;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.solvavik.AppHost;
import com.solvavik.activity.estatisticas.EstatisticasActivity;
import com.solvavik.activity.jogos.JogosActivity;
import com.solvavik.jjm2019.R;
import com.solvavik.models.DetailedJogo;
import com.solvavik.models.DisplayJogo;
import com.solvavik.models.JogadorBusca;
import com.solvavik.prefs.AppPreferences;
import com.solvavik.stub.EventServer;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;

import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Scanner;

@RunWith(RobolectricTestRunner.class)
public class JogoActivityTest {

    /**
     * Made anew in setUp for each test and stopped in tearDown.
     */
    private EventServer server;

    @Before
    public void setUp() {
        server = AppHost.startServer();
        AppHost.syncEvent();
        AppHost.chooseUniversity("11");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void showsLiveGameStreamAndPlayers() {
        // A bare Activity only serves as the context that starts JogosActivity;
        // AppHost.awaitStartedActivity picks up the started intent and AppHost.launch builds it
        // into a live activity.
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        JogosActivity.start(home, null);
        JogosActivity jogos = AppHost.launch(AppHost.awaitStartedActivity(1000));
        AppHost.settle(2500);
        RecyclerView rows = jogos.findViewById(R.id.jogos_list);
        // The first row's click starts JogoActivity, whose intent is awaited and launched the same
        // way as the list's.
        rows.findViewHolderForAdapterPosition(0).itemView.performClick();
        JogoActivity activity = AppHost.launch(AppHost.awaitStartedActivity(1000));
        AppHost.settle(3000);

        // Order is the first team's title, its goals, the second team's goals, then the second
        // team's title; comparing one list makes a failure message show all four values.
        assertEquals(Arrays.asList("Estadual do Sul", "2", "1", "Católica do Leste"), Arrays.asList(
                text(activity, R.id.jogo_row_uni_1_title), text(activity, R.id.jogo_row_goal_1),
                text(activity, R.id.jogo_row_goal_2), text(activity, R.id.jogo_row_uni_2_title)));
        // A team game has these four tabs in this order; JogoEspecificoActivityTest expects
        // discipline tabs between streaming and comments instead.
        assertEquals(Arrays.asList(activity.getString(R.string.jogo_especifico_info),
                activity.getString(R.string.jogo_especifico_streaming),
                activity.getString(R.string.jogo_especifico_estatistica_jogador),
                activity.getString(R.string.jogo_especifico_comentarios)), tabs(activity));

        // Tapping the play area loads the game's stream page into the WebView; Robolectric's
        // shadow records the last loaded URL instead of rendering it.
        activity.findViewById(R.id.jogo_especifico_play_layout).performClick();
        WebView web = activity.findViewById(R.id.jogo_especifico_webview);
        assertEquals("https://www.twitch.tv/evento235", shadowOf(web).getLastLoadedUrl());

        // Picks the second team's athletes, whose list fills after a short settle.
        activity.findViewById(R.id.jogo_estatistica_atleta_uni_2).performClick();
        AppHost.settle(300);
        RecyclerView players = activity.findViewById(R.id.jogo_estatistica_atletas_list);
        players.findViewHolderForAdapterPosition(0).itemView.performClick();
        AppHost.settle(300);
        // The player dialog is found by its fragment tag; a null result here means the row click
        // did not show it.
        DialogFragment dialog = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("jogador_dialog");
        // texts walks the dialog's views in layout order, so each count sits just before its
        // marking type's name, which count relies on.
        List<String> first = texts(dialog.getView());
        assertTrue(first.toString(), first.contains("Gustavo Melo"));
        assertEquals(first.toString(), "0", count(first, "Gol"));
        assertEquals(first.toString(), "1", count(first, "Falta"));

        // The next button moves the same dialog to the team's next player, so the dialog's view is
        // read again rather than reused.
        dialog.getView().findViewById(R.id.estatistica_dialog_next).performClick();
        AppHost.settle(300);
        List<String> second = texts(dialog.getView());
        assertTrue(second.toString(), second.contains("Felipe Rocha"));
        assertEquals(second.toString(), "1", count(second, "Gol"));
        assertEquals(second.toString(), "0", count(second, "Falta"));

        // The button for all statistics starts EstatisticasActivity, carrying the player as a
        // serializable JogadorBusca under the jogador extra.
        dialog.getView().findViewById(R.id.jogo_estatistica_jogador_dialog_all).performClick();
        Intent stats = AppHost.awaitStartedActivity(1000);
        assertEquals(EstatisticasActivity.class.getName(), stats.getComponent().getClassName());
        assertEquals("205", ((JogadorBusca) stats.getSerializableExtra("jogador")).getJogadorID());
    }

    @Test
    public void addsAGameNotStartedToTheCalendarAndPlaysItsYouTubeLink() throws Exception {
        // Robolectric's package manager resolves no activity for an intent unless told to, so a
        // calendar handler is registered for the insert intent on the events URI before the screen
        // asks for one.
        Intent insert = new Intent(Intent.ACTION_INSERT).setData(CalendarContract.Events.CONTENT_URI);
        ResolveInfo calendar = new ResolveInfo();
        calendar.activityInfo = new ActivityInfo();
        calendar.activityInfo.packageName = "com.calendar.example";
        calendar.activityInfo.name = "Insert";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addResolveInfoForIntent(insert, calendar);

        // Game 1003 is taken from the result list, the same object a list row would pass; its date
        // gives the expected begin time below.
        DisplayJogo jogo = listedGame("1003");
        Bundle args = new Bundle();
        args.putSerializable("jogo_id", jogo.mJogoId);
        args.putSerializable("jogo_display", jogo);
        JogoActivity.start(Robolectric.buildActivity(Activity.class).setup().get(), args, null);
        JogoActivity activity = AppHost.launch(AppHost.awaitStartedActivity(1000));
        AppHost.settle(3000);

        YouTubeFragment youTube = null;
        // The video player lives in a child fragment of the page tagged secondJogoFragment; if no
        // YouTubeFragment is found, youTube stays null and reading the field below throws.
        for (androidx.fragment.app.Fragment f : activity.getSupportFragmentManager().findFragmentByTag("secondJogoFragment")
                .getChildFragmentManager().getFragments()) {
            if (f instanceof YouTubeFragment) {
                youTube = (YouTubeFragment) f;
            }
        }
        // player is a private field, so it is read by reflection to check which video id the
        // fragment took from the game's link.
        Field player = YouTubeFragment.class.getDeclaredField("player");
        player.setAccessible(true);
        assertEquals("abc123XYZ", ((StandInYouTubePlayer) player.get(youTube)).getVideoId());

        Toolbar toolbar = activity.findViewById(R.id.toolbar_layout);
        // The add-to-calendar action must be visible for this game, which has not started; the
        // click is then sent straight to onOptionsItemSelected.
        assertTrue(toolbar.getMenu().findItem(R.id.action_add_calendar).isVisible());
        activity.onOptionsItemSelected(new RoboMenuItem(R.id.action_add_calendar));
        Intent event = AppHost.awaitStartedActivity(1000);
        assertEquals(Intent.ACTION_INSERT, event.getAction());
        // The begin time must equal the listed game's date in milliseconds; the default of 0 turns
        // a missing extra into a failure.
        assertEquals(jogo.getDate().getTime(), event.getLongExtra(CalendarContract.EXTRA_EVENT_BEGIN_TIME, 0));
        assertEquals("Ginásio Central", event.getStringExtra(CalendarContract.Events.EVENT_LOCATION));
    }

    /** Penalties (or else sets) and the W.O. mark are shown on the side of the team they belong to. */
    @Test
    public void showsPenaltiesSetsAndWalkoverOnTheTeamsSides() throws Exception {
        // Each open call fetches the listed game and launches a fresh JogoActivity for it, so the
        // three screens checked here do not share state.
        JogoActivity penalties = open("1012");
        // The expected text is built from the same penalti_string resource, with 3 for the first
        // team and 4 for the second.
        assertEquals(penalties.getString(R.string.penalti_string, "3"), text(penalties, R.id.jogo_row_penalti_uni_1));
        assertEquals(penalties.getString(R.string.penalti_string, "4"), text(penalties, R.id.jogo_row_penalti_uni_2));
        // With penalties shown, the set row stays hidden.
        assertEquals(View.GONE, penalties.findViewById(R.id.jogo_row_status_set_layout).getVisibility());

        JogoActivity sets = open("1021");
        assertEquals(View.VISIBLE, sets.findViewById(R.id.jogo_row_status_set_layout).getVisibility());
        // Sets are shown as first x second, with a bar between sets: two sets here, 25 to 20 and
        // 18 to 12.
        assertEquals("25x20 | 18x12", text(sets, R.id.jogo_row_set_title));

        JogoActivity wo = open("1022");
        assertEquals(View.VISIBLE, wo.findViewById(R.id.jogo_row_wo).getVisibility());
        // The set game's screen checks the opposite case: no W.O. mark on a game that was played.
        assertEquals(View.GONE, sets.findViewById(R.id.jogo_row_wo).getVisibility());
    }

    /**
     * With auto refresh off the header shows the loaded score over the list's older one, and a
     * pull-to-refresh whose load fails still stops the spinner.
     */
    @Test
    public void headerShowsTheLoadedScoreAndAFailedRefreshStopsTheSpinner() throws Exception {
        // 0 turns auto refresh off, so only the loads this test triggers change the header.
        AppPreferences.setAutoRefreshTime(RuntimeEnvironment.getApplication(), 0);
        DisplayJogo listed = listedGame("1002");
        // The listed object is read first, and only then is the server's score for 1002 set to 3 x
        // 1, so the bundle carries the older score and the header must come from the screen's own
        // load.
        for (JsonElement g : server.data().getAsJsonArray("jogos")) {
            if ("1002".equals(g.getAsJsonObject().get("ID").getAsString())) {
                g.getAsJsonObject().add("placar", new Gson().toJsonTree(new int[] {3, 1}));
            }
        }
        JogoActivity activity = open(listed);
        assertEquals(Arrays.asList("3", "1"), Arrays.asList(text(activity, R.id.jogo_row_goal_1), text(activity, R.id.jogo_row_goal_2)));

        // Points the API base at a port with no listener so the refresh load fails; the property
        // is put back before the assertions, so later loads work even if an assertion fails.
        System.setProperty("api.base", "http://127.0.0.1:1");
        ((JogoEspecificoFragment) activity.getSupportFragmentManager().findFragmentByTag("jogo_tag")).refresh();
        AppHost.settle(2000);
        System.setProperty("api.base", server.baseUrl());
        SwipeRefreshLayout swipe = activity.findViewById(R.id.swipe_layout);
        // After the failed load the spinner must have stopped and pull-to-refresh must still be
        // enabled for another try.
        assertFalse(swipe.isRefreshing());
        assertTrue(swipe.isEnabled());
    }

    /** A game's info and play-by-play pages keep their game when pages for another game are made after them. */
    @Test
    public void pagesKeepTheirOwnGame() throws Exception {
        DetailedJogo live;
        // The live play-by-play JSON for game 1002 is read whole: the \A delimiter matches only at
        // the start of input, so next() returns the entire stream as one token.
        try (InputStream in = new URL(server.baseUrl() + "/index.php?r=site/tempoReal&jogoID=1002&json_=true").openStream()) {
            live = DetailedJogo.fromJSON(new JSONObject(new Scanner(in, StandardCharsets.UTF_8.name()).useDelimiter("\\A").next()));
        }
        GameInfoFragment info = GameInfoFragment.newInstance(live, false);
        LanceALanceFragment lances = LanceALanceFragment.newInstance(live);
        // A second pair with no game is made after the first; if the first pair kept its game in
        // shared state, these calls would replace it and the checks below would see no game.
        GameInfoFragment.newInstance(null, true);
        LanceALanceFragment.newInstance(null);

        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // commitNow attaches the page synchronously, so its views exist for the findViewById calls
        // that follow.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, info).commitNow();
        assertEquals(View.VISIBLE, host.findViewById(R.id.card_partida).getVisibility());
        assertEquals(live.mModalidadeNome, text(host, R.id.modalidade_desc));
        // The play-by-play page replaces the info page in the same container; a non-empty list
        // shows it still holds the live game.
        host.getSupportFragmentManager().beginTransaction().replace(android.R.id.content, lances).commitNow();
        assertTrue(((ListView) host.findViewById(R.id.lance_a_lance_listview)).getAdapter().getCount() > 0);
    }

    private JogoActivity open(String id) throws Exception {
        return open(listedGame(id));
    }

    /**
     * Builds the bundle a list row would pass and settles for 1500, half the wait the other direct
     * launch uses, since no list has to load first.
     */
    private JogoActivity open(DisplayJogo jogo) throws Exception {
        Bundle args = new Bundle();
        args.putSerializable("jogo_id", jogo.mJogoId);
        args.putSerializable("jogo_display", jogo);
        JogoActivity.start(Robolectric.buildActivity(Activity.class).setup().get(), args, null);
        JogoActivity activity = AppHost.launch(AppHost.awaitStartedActivity(1000));
        AppHost.settle(1500);
        return activity;
    }

    /** The game as the calendar's list has it (its row is what opens the game). */
    private DisplayJogo listedGame(String id) throws Exception {
        // Matches the ID inside each entry's jogo object in event 235's result list and builds
        // that entry with DisplayJogo.fromJson; an id that is not listed throws
        // IllegalArgumentException once the stream is closed.
        try (InputStream in = new URL(server.baseUrl() + "/index.php?r=site/resultados&eventoID=235&json_=true").openStream()) {
            JSONArray games = new JSONArray(new Scanner(in, StandardCharsets.UTF_8.name()).useDelimiter("\\A").next());
            for (int i = 0; i < games.length(); i++) {
                JSONObject g = games.getJSONObject(i);
                if (id.equals(g.getJSONObject("jogo").getString("ID"))) {
                    return DisplayJogo.fromJson(g);
                }
            }
        }
        throw new IllegalArgumentException(id);
    }

    /**
     * Assumes the view exists and is a TextView; a wrong id throws NullPointerException or
     * ClassCastException.
     */
    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static List<String> tabs(Activity activity) {
        TabLayout tabs = activity.findViewById(R.id.sliding_tabs);
        List<String> out = new ArrayList<>();
        for (int i = 0; i < tabs.getTabCount(); i++) {
            // String.valueOf turns a tab with no text into the string null instead of throwing.
            out.add(String.valueOf(tabs.getTabAt(i).getText()));
        }
        return out;
    }

    /** The count shown before a marking type's name in the dialog's grid. */
    private static String count(List<String> texts, String tipo) {
        // Takes the element just before the type's name: in [name, 0, Gol, 1, Falta], Gol is at
        // index 2, so the count is the 0 at index 1. A type that is not shown gives indexOf -1,
        // and get(-2) throws.
        return texts.get(texts.indexOf(tipo) - 1);
    }

    /**
     * Collects texts depth first, each view before its children, and skips TextViews that are
     * empty or not shown; isShown also requires every ancestor to be visible.
     */
    static List<String> texts(View view) {
        List<String> out = new ArrayList<>();
        if (view instanceof TextView && view.isShown() && ((TextView) view).getText().length() > 0) {
            out.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                out.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return out;
    }
}
