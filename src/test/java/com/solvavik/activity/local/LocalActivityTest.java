/*
 * Drives the places and parties screens under Robolectric against a stub event server, which is
 * started before each test and stopped after it. Each test opens a screen with open, which fires a
 * drawer item on Home and launches the intent that Home then starts. Rows are found by walking the
 * view tree: find collects title views whose text matches, row climbs from the first match up to
 * the item view of its RecyclerView, and texts gathers the visible, non-empty texts under a view.
 * Button clicks are checked through the intents the application records as started.
 */
package com.solvavik.activity.local;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.android.material.navigation.NavigationView;
import com.google.android.material.tabs.TabLayout;
import com.solvavik.AppHost;
import com.solvavik.activity.calendario.CalendarioActivity;
import com.solvavik.activity.festa.FestaActivity;
import com.solvavik.activity.home.HomeActivity;
import com.solvavik.activity.tabela.TabelaActivity;
import com.solvavik.helper.GinasioHelper;
import com.solvavik.jjm2019.R;
import com.solvavik.prefs.AppPreferences;
import com.solvavik.stub.EventServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class LocalActivityTest {

    /**
     * Stub server for one test: setup creates it and teardown stops it, so no test leaves a
     * running server for the next.
     */
    private EventServer server;
    /**
     * The screen every drawer-driven test starts from; open reads its navigation drawer, so Home
     * must be launched before open is called.
     */
    private HomeActivity home;

    @Before
    public void startServer() {
        // Order matters: the server runs before the sync downloads from it, and the university is
        // chosen before Home is launched.
        server = AppHost.startServer();
        AppHost.syncEvent();
        AppHost.chooseUniversity("11");
        home = AppHost.launch(new Intent(RuntimeEnvironment.getApplication(), HomeActivity.class));
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /**
     * J14: the places from the start's download, a tab per kind; a venue row expands to its address,
     * gives the map directions and opens the calendar filtered by that venue.
     */
    @Test
    public void showsPlacesByKindAndOpensVenueCalendar() {
        Activity activity = open(R.id.drawer_locais);

        TabLayout tabs = activity.findViewById(R.id.local_sliding_tabs);
        List<String> titles = new ArrayList<>();
        // Tab titles are collected in order, so the assertion checks both which kinds appear and
        // their order.
        for (int i = 0; i < tabs.getTabCount(); i++) {
            titles.add(tabs.getTabAt(i).getText().toString());
        }
        assertEquals(Arrays.asList("Games", "Lodging", "Partners"), titles);

        View row = row(activity, "Ginásio Central");
        // Clicking the collapsed part expands the row; the settle lets the expansion run before
        // the row's texts are read.
        row.findViewById(R.id.local_row_collapsed_layout).performClick();
        AppHost.settle(300);
        // The row is looked up again after the settle rather than reusing the clicked view, so the
        // texts come from the row as it is shown now.
        row = row(activity, "Ginásio Central");
        List<String> expanded = texts(row.findViewById(R.id.local_expanded_layout));
        assertTrue(expanded.toString(), expanded.containsAll(Arrays.asList("Ginásio Central", "Rua dos Esportes, 100")));

        row.findViewById(R.id.local_row_expanded_btn_trajeto).performClick();
        // getNextStartedActivity takes the directions intent off the application's record of
        // started activities, so the next check does not see it again.
        Intent map = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("http://maps.google.com/maps?daddr=-23.550501,-46.633301", map.getDataString());

        row.findViewById(R.id.local_row_expanded_btn_1).performClick();
        // awaitStartedActivity waits up to 1000 ms for the calendar to be started.
        Intent calendar = AppHost.awaitStartedActivity(1000);
        assertEquals(CalendarioActivity.class.getName(), calendar.getComponent().getClassName());
        // The calendar opens in its venue mode, and the venue's id is saved in the preferences
        // under the calendar's selection key.
        assertEquals(TabelaActivity.TabelaSetupType.GINASIO.ordinal(), calendar.getIntExtra("selected", -1));
        assertEquals("21", AppPreferences.getStringWithDefault("settings_gin_calendar_selected", ""));
        // The places screen finishes itself once it hands over to the calendar.
        assertTrue(activity.isFinishing());
    }

    /** Without venues the two tabs are lodging and partners, each with its own places. */
    @Test
    public void withoutVenuesShowsLodgingAndPartnersTabs() {
        // The shared venue list is cleared before the screen opens, so the screen builds its tabs
        // with no venues and the Games tab is left out.
        GinasioHelper.getInstance().getGinasios().clear();
        Activity activity = open(R.id.drawer_locais);

        TabLayout tabs = activity.findViewById(R.id.local_sliding_tabs);
        assertEquals(2, tabs.getTabCount());
        assertEquals(Arrays.asList("Lodging", "Partners"), Arrays.asList(
                tabs.getTabAt(0).getText().toString(), tabs.getTabAt(1).getText().toString()));
        // found counts matches across every tab, so exactly one means the partner row is shown
        // once, not missing or doubled.
        assertEquals(1, found(activity, "Pizzaria do Campus"));
    }

    /** A recreated screen (e.g. on rotation) shows its tabs and places again. */
    @Test
    public void recreatedScreenShowsItsPlacesAgain() {
        // setup runs the full create-start-resume cycle and recreate destroys and rebuilds the
        // activity as a configuration change does; the settle lets the rebuilt screen load its
        // lists.
        ActivityController<LocalActivity> controller = Robolectric.buildActivity(LocalActivity.class).setup().recreate();
        AppHost.settle(1000);
        // After recreate, controller.get returns the rebuilt instance, not the first one.
        LocalActivity activity = controller.get();

        // Three tabs and one row for each checked title show that the rebuilt screen neither lost
        // nor doubled its places.
        assertEquals(3, ((TabLayout) activity.findViewById(R.id.local_sliding_tabs)).getTabCount());
        assertEquals(1, found(activity, "Ginásio Central"));
        assertEquals(1, found(activity, "Pizzaria do Campus"));
    }

    /** How many list rows (of any tab) have the given title. */
    private static int found(Activity activity, String title) {
        List<View> found = new ArrayList<>();
        // Searching from the decor view covers every tab page attached to the window, not only the
        // selected one.
        find(activity.getWindow().getDecorView(), title, found);
        return found.size();
    }

    /** Partners: the button opens the order link, or dials the phone when there is none. */
    @Test
    public void partnerButtonOpensOrderLinkOrDialsPhone() {
        Activity activity = open(R.id.drawer_locais);

        // performClick fires the button's listener whatever the button's visibility, so the row
        // does not need expanding first.
        row(activity, "Pizzaria do Campus").findViewById(R.id.local_row_expanded_btn_1).performClick();
        assertEquals("https://order.example/pizzaria",
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getDataString());

        row(activity, "Farmácia 24h").findViewById(R.id.local_row_expanded_btn_1).performClick();
        Intent dial = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // With no order link, the row builds a dial intent from the phone number instead of
        // opening a link.
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:1130000011", dial.getDataString());
    }

    /** J14: the parties, by date, with their ticket link. */
    @Test
    public void showsPartiesWithTicketLink() {
        // open is generic, so the cast to FestaActivity happens at this assignment; a drawer item
        // that starts another screen fails here with a ClassCastException.
        FestaActivity activity = open(R.id.drawer_festas);

        List<String> texts = texts(activity.findViewById(R.id.local_item_list));
        // Comparing the two title positions checks the date order, with the opening party listed
        // before the closing one.
        assertTrue(texts.toString(), texts.contains("Festa de Encerramento")
                && texts.indexOf("Festa de Abertura") < texts.indexOf("Festa de Encerramento"));

        View row = row(activity, "Festa de Abertura");
        row.findViewById(R.id.local_row_collapsed_layout).performClick();
        AppHost.settle(300);
        row = row(activity, "Festa de Abertura");
        List<String> expanded = texts(row.findViewById(R.id.local_expanded_layout));
        assertTrue(expanded.toString(), expanded.containsAll(Arrays.asList("Praça da Festa, 1", "DJ Norte", "Água, refrigerante")));

        row.findViewById(R.id.local_row_expanded_btn_1).performClick();
        assertEquals("https://tickets.example/abertura",
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getDataString());
    }

    /**
     * Fires the drawer item on Home, waits up to 5 s for the intent it starts and hands that
     * intent to AppHost.launch. It then settles for 1 s so the screen's lists can load before the
     * caller reads them.
     */
    private <T extends Activity> T open(int drawerItem) {
        ((NavigationView) home.findViewById(R.id.navigation_drawer)).getMenu().performIdentifierAction(drawerItem, 0);
        T activity = AppHost.launch(AppHost.awaitStartedActivity(5000));
        AppHost.settle(1000);
        return activity;
    }

    /** The list row (of any tab) whose title is the given text. */
    private static View row(Activity activity, String title) {
        List<View> found = new ArrayList<>();
        find(activity.getWindow().getDecorView(), title, found);
        // Throws IndexOutOfBoundsException when no title matches; when several match, the first in
        // depth-first tree order is used.
        View view = found.get(0);
        // The title must sit inside a RecyclerView item: the loop stops at the view whose parent
        // is the RecyclerView, which is the item view the adapter bound.
        while (!(view.getParent() instanceof androidx.recyclerview.widget.RecyclerView)) {
            view = (View) view.getParent();
        }
        return view;
    }

    /**
     * Pre-order, depth-first walk that adds every view carrying the row title id whose text equals
     * title exactly, so duplicates in different tabs are all kept.
     */
    private static void find(View view, String title, List<View> found) {
        // The id is checked first, so the TextView cast only runs on row title views.
        if (view.getId() == R.id.local_row_title && title.equals(((TextView) view).getText().toString())) {
            found.add(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                find(((ViewGroup) view).getChildAt(i), title, found);
            }
        }
    }

    private static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        collect(view, texts);
        return texts;
    }

    /**
     * A view that is not VISIBLE is skipped along with its whole subtree, so collapsed or gone
     * parts of a row drop out; empty texts are left out and order follows the tree.
     */
    private static void collect(View view, List<String> texts) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
