/*
 * Robolectric tests of JogosActivity, the list of live games and disputes, against a per-test
 * EventServer whose data the tests edit between loads. The refresh time is set to 10, and
 * advancing the main looper by 10 seconds fires the timer reload; pull-to-refresh is run by
 * calling the layout's listener directly. Status iniciado keeps an entry in the list and
 * finalizado drops it on the next reload. Row clicks check which activity and extra each kind of
 * entry opens.
 */
package com.solvavik.activity.jogos;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.gson.JsonElement;
import com.solvavik.AppHost;
import com.solvavik.activity.jogo.JogoActivity;
import com.solvavik.activity.jogoespecifico.JogoEspecificoActivity;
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

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class JogosActivityTest {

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
    public void listsLiveGamesRefreshesAndOpensThem() throws Exception {
        AppPreferences.setAutoRefreshTime(RuntimeEnvironment.getApplication(), 10);
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        JogosActivity.start(home, null);
        JogosActivity activity = AppHost.launch(AppHost.awaitStartedActivity(1000));
        AppHost.settle(2500);
        RecyclerView list = activity.findViewById(R.id.jogos_list);
        // Three live entries; position 2 is the modality row clicked at the end.
        assertEquals(3, list.getAdapter().getItemCount());
        assertTrue(AppHost.visibleTexts(activity).contains("Estadual do Sul"));
        // A modality row's title stacks the modality, gender and division on separate lines.
        assertTrue(AppHost.visibleTexts(activity).contains("Atletismo\nMasculino\nDivisão 1"));

        // The timer reloads the list: the game that ended leaves it.
        game("1002").addProperty("status", "finalizado");
        // Advancing the main looper by the 10 set above lets the refresh timer fire.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        AppHost.settle(2500);
        assertEquals(2, list.getAdapter().getItemCount());
        assertFalse(AppHost.visibleTexts(activity).contains("Estadual do Sul"));

        // Pull-to-refresh reloads it too.
        game("1002").addProperty("status", "iniciado");
        SwipeRefreshLayout swipe = activity.findViewById(R.id.swipe_layout);
        // The refresh listener is a private field of SwipeRefreshLayout, read by reflection so
        // onRefresh runs without a pull gesture.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(swipe)).onRefresh();
        AppHost.settle(2500);
        assertEquals(3, list.getAdapter().getItemCount());

        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent game = AppHost.awaitStartedActivity(1000);
        assertEquals(JogoActivity.class.getName(), game.getComponent().getClassName());
        // Position 0 is game 1002, passed as the jogo_id extra.
        assertEquals("1002", game.getStringExtra("jogo_id"));

        list.findViewHolderForAdapterPosition(2).itemView.performClick();
        Intent special = AppHost.awaitStartedActivity(1000);
        assertEquals(JogoEspecificoActivity.class.getName(), special.getComponent().getClassName());
        assertEquals("507", special.getStringExtra("jogo_especifico_modalidade_evt_id"));
    }

    /** A refresh without live games shows only the empty message; the next one with games only the list. */
    @Test
    public void emptyRefreshHidesTheListAndTheNextListHidesTheEmptyMessage() {
        AppPreferences.setAutoRefreshTime(RuntimeEnvironment.getApplication(), 10);
        JogosActivity.start(Robolectric.buildActivity(Activity.class).setup().get(), null);
        JogosActivity activity = AppHost.launch(AppHost.awaitStartedActivity(1000));
        AppHost.settle(2500);
        RecyclerView list = activity.findViewById(R.id.jogos_list);
        View empty = activity.findViewById(R.id.jogos_empty);
        // Every live game and dispute is set to finalizado, and the objects are kept so the same
        // ones can be set back to iniciado later.
        List<com.google.gson.JsonObject> live = new ArrayList<>();
        for (String kind : new String[] {"jogos", "disputas"}) {
            for (JsonElement g : server.data().getAsJsonArray(kind)) {
                if ("iniciado".equals(g.getAsJsonObject().get("status").getAsString())) {
                    live.add(g.getAsJsonObject());
                    g.getAsJsonObject().addProperty("status", "finalizado");
                }
            }
        }
        // Two timer reloads: the disputes of a reload are those the one before it fetched.
        for (int i = 0; i < 4; i++) {
            // After the first two reloads only the empty message shows; the live entries are then
            // restored for the last two reloads.
            if (i == 2) {
                assertEquals(Arrays.asList(View.GONE, View.VISIBLE), Arrays.asList(list.getVisibility(), empty.getVisibility()));
                live.forEach(g -> g.addProperty("status", "iniciado"));
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
            AppHost.settle(2500);
        }
        assertEquals(Arrays.asList(View.VISIBLE, View.GONE), Arrays.asList(list.getVisibility(), empty.getVisibility()));
    }

    /**
     * Returns the object held in server.data(), so setting a property on it changes what the next
     * load in these tests gets; an unknown id throws IllegalArgumentException.
     */
    private com.google.gson.JsonObject game(String id) {
        for (JsonElement g : server.data().getAsJsonArray("jogos")) {
            if (id.equals(g.getAsJsonObject().get("ID").getAsString())) {
                return g.getAsJsonObject();
            }
        }
        throw new IllegalArgumentException(id);
    }
}
