/*
 * Drives the calendar screen end to end against the EventServer that AppHost.startServer returns,
 * after the event is synced and university 11 chosen. The server's recorded query strings show
 * which filter each load asked for. One test goes from the first-run tutorial to filtering by
 * venue, opening a game and finding the filter kept on the next visit; one checks a recreated
 * screen; one runs JogosLoadTask directly. The helpers read the rows of the visible pager page and
 * click entries in popups and dialog lists.
 */
package com.solvavik.activity.calendario;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.view.WindowManagerGlobal;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.solvavik.AppHost;
import com.solvavik.activity.jogo.JogoActivity;
import com.solvavik.activity.tabela.TabelaActivity.TabelaSetupType;
import com.solvavik.jjm2019.R;
import com.solvavik.models.Dia;
import com.solvavik.models.DisplayJogo;
import com.solvavik.prefs.AppPreferences;
import com.solvavik.stub.EventServer;
import com.solvavik.tasks.JogosLoadTask;

import org.json.JSONArray;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class CalendarioJobTest {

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
    public void showsTheDaysGamesAndFiltersThemByVenue() {
        CalendarioActivity activity = AppHost.launch(new Intent(RuntimeEnvironment.getApplication(), CalendarioActivity.class));
        AppHost.settle(1000);
        // On first launch a tutorial target covers the screen, and tapping it is what marks the
        // calendar as learned, as checked just below.
        AppHost.tapShowcaseTarget(activity);
        AppHost.settle(3000);
        assertTrue(AppPreferences.isCalendarLearned(activity));
        ViewPager pager = activity.findViewById(R.id.calendario_view_pager);
        // The pager must open on the current day's page, and the rows below are read from that
        // page only.
        assertEquals("Today", pager.getAdapter().getPageTitle(pager.getCurrentItem()));
        assertEquals(Arrays.asList("Vôlei Masculino - Divisão 1", "Futsal Masculino - Divisão 1", "Futsal Masculino - Divisão 2"),
                texts(currentList(activity, pager), R.id.jogo_row_modalidade));

        // Calls the menu handler directly with a RoboMenuItem, so no toolbar tap is needed. It
        // opens a popup of filter kinds, and choosing "Venue" then opens a dialog listing the
        // venues.
        activity.onOptionsItemSelected(new RoboMenuItem(R.id.action_filtrar));
        AppHost.settle(300);
        clickPopupItem("Venue");
        AppHost.settle(300);
        clickListItem(((AlertDialog) ShadowDialog.getLatestDialog()).getListView(), "Arena Norte");
        AppHost.settle(3000);
        // Picking the venue saves its id, 22, under the calendar's venue key and reloads with
        // ginasioID=22. Requests are recorded as whole query strings, so the full string must
        // match.
        assertTrue(server.requests.contains("r=site/resultados&eventoID=235&ginasioID=22&json_=true"));
        assertEquals("22", AppPreferences.getStringWithDefault("settings_gin_calendar_selected", ""));
        assertTrue(AppHost.visibleTexts(activity).contains("Calendar: Arena Norte"));
        RecyclerView today = currentList(activity, pager);
        assertEquals(Arrays.asList("Instituto Central"), texts(today, R.id.jogo_row_uni_1_title));

        // Clicking the only remaining row starts the game screen, whose intent carries the game id
        // as a string extra.
        today.getChildAt(0).performClick();
        Intent game = AppHost.awaitStartedActivity(2000);
        assertEquals(JogoActivity.class.getName(), game.getComponent().getClassName());
        assertEquals("1031", game.getStringExtra("jogo_id"));

        // The next visit keeps the venue filter.
        int asked = server.requests.size();
        // Only requests made after the first visit count, so the venue load must come from this
        // new screen reading the saved filter.
        CalendarioActivity again = AppHost.launch(new Intent(activity, CalendarioActivity.class));
        AppHost.settle(3000);
        assertTrue(server.requests.subList(asked, server.requests.size()).contains("r=site/resultados&eventoID=235&ginasioID=22&json_=true"));
        assertEquals(Arrays.asList("Instituto Central"), texts(currentList(again, again.findViewById(R.id.calendario_view_pager)), R.id.jogo_row_uni_1_title));
    }

    /** A recreated screen (e.g. on rotation) shows the day's games again. */
    @Test
    public void recreatedScreenShowsTheDaysGamesAgain() {
        // Marking the calendar as learned keeps the tutorial from covering the screen after
        // launch.
        AppPreferences.setCalendarLearned(RuntimeEnvironment.getApplication(), true);
        ActivityController<CalendarioActivity> controller = Robolectric.buildActivity(CalendarioActivity.class).setup();
        AppHost.settle(3000);
        // recreate destroys the activity and builds a new instance in its place. controller.get()
        // below returns that new instance, whose pages must load their games again.
        controller.recreate();
        AppHost.settle(3000);
        CalendarioActivity activity = controller.get();
        assertEquals(Arrays.asList("Vôlei Masculino - Divisão 1", "Futsal Masculino - Divisão 1", "Futsal Masculino - Divisão 2"),
                texts(currentList(activity, activity.findViewById(R.id.calendario_view_pager)), R.id.jogo_row_modalidade));
    }

    @Test
    public void storedChoiceOfNoUniversityAddsTheUsersDivisionDisputes() {
        // A "-1" read back from storage, not the default literal.
        AppPreferences.putString("settings_uni_calendar_selected", new String("-1"));
        List<Dia> dias = new ArrayList<>();
        // The task gets an empty game array, so the two Atletismo entries expected below must be
        // added by the task itself for the stored "-1" choice. dias::addAll collects the days it
        // hands back.
        new JogosLoadTask(new JSONArray(), dias::addAll, false, TabelaSetupType.UNIVERSIDADE).execute();
        AppHost.settle(1000);

        List<String> names = new ArrayList<>();
        for (Dia dia : dias) {
            for (DisplayJogo jogo : dia.mJogos) {
                names.add(jogo.mModalidade);
            }
        }
        assertEquals(Arrays.asList("Atletismo", "Atletismo"), names);
    }

    /**
     * Finds the rows of the page the pager shows. The calendar fragment tagged "calendario_tag"
     * holds the pages in its child manager, under the tag format FragmentPagerAdapter gives its
     * pages: "android:switcher:<pager id>:<position>".
     */
    private static RecyclerView currentList(FragmentActivity activity, ViewPager pager) {
        Fragment page = activity.getSupportFragmentManager().findFragmentByTag("calendario_tag").getChildFragmentManager()
                .findFragmentByTag("android:switcher:" + pager.getId() + ":" + pager.getCurrentItem());
        return page.getView().findViewById(R.id.calendario_list);
    }

    /**
     * Collects the text of the view with the given id from each laid-out row, in child order. Rows
     * without that view are skipped.
     */
    private static List<String> texts(RecyclerView list, int id) {
        List<String> out = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView text = list.getChildAt(i).findViewById(id);
            if (text != null) {
                out.add(text.getText().toString());
            }
        }
        return out;
    }

    /** Clicks the item with the given text in the popup window opened last. */
    private static void clickPopupItem(String text) {
        // WindowManagerGlobal keeps each window's root view in its private mViews list with the
        // newest last, so the last entry is the popup just opened. The ListView found inside it
        // holds the items.
        List<View> windows = ReflectionHelpers.getField(WindowManagerGlobal.getInstance(), "mViews");
        ListView list = (ListView) AppHost.find(windows.get(windows.size() - 1), ListView.class);
        clickListItem(list, text);
    }

    private static void clickListItem(ListView list, String text) {
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // Each row is built fresh from the adapter rather than read from the screen, so items
            // that are not laid out can still be matched. The label is the row itself or a
            // TextView found inside it.
            View row = list.getAdapter().getView(i, null, list);
            TextView label = row instanceof TextView ? (TextView) row : (TextView) AppHost.find(row, TextView.class);
            if (text.equals(label.getText().toString())) {
                // Clicks through the list, so its item-click listener gets the position and the
                // adapter's id as a tap would give them.
                list.performItemClick(row, i, list.getAdapter().getItemId(i));
                return;
            }
        }
        throw new AssertionError("no item " + text);
    }
}
