package com.solvavik.activity.tabela;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.getkeepsafe.taptargetview.TapTargetView;
import com.solvavik.AppHost;
import com.solvavik.jjm2019.R;
import com.solvavik.prefs.AppPreferences;
import com.solvavik.stub.EventServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class TabelaJobTest {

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
    public void showsGroupsThenTheKnockoutRoundsOfTheChosenSex() {
        TabelaActivity activity = AppHost.launch(new Intent(RuntimeEnvironment.getApplication(), TabelaActivity.class));
        AppHost.settle(1000);
        tapShowcaseTarget(activity);
        AppHost.settle(3000);
        assertTrue(AppPreferences.getBooleanWithDefault("settings_tabela_learned", false));
        View content = activity.findViewById(R.id.content_frame);
        assertEquals(Arrays.asList("Católica do Leste", "Federal do Norte", "Politécnica do Oeste"),
                texts(content, R.id.tabela_grupo_item_name));
        assertEquals(Arrays.asList("3", "0", "0"), texts(content, R.id.tabela_grupo_item_points));

        activity.onOptionsItemSelected(new RoboMenuItem(R.id.action_filtrar));
        AppHost.settle(500);
        ViewGroup sexes = activity.findViewById(R.id.tabela_filter_sexo_options);
        sexes.getChildAt(texts(sexes, View.NO_ID).indexOf("feminino")).performClick();
        activity.findViewById(R.id.tabela_filter_accept).performClick();
        AppHost.settle(3000);
        assertTrue(server.requests.contains("r=site/resultados&evtModID=502&json_=true"));
        ViewPager pager = activity.findViewById(R.id.tabela_view_pager);
        assertEquals("Semifinal", pager.getAdapter().getPageTitle(0));
        assertEquals("3rd place", pager.getAdapter().getPageTitle(1));
        assertEquals("Final", pager.getAdapter().getPageTitle(2));
        View semifinal = activity.getSupportFragmentManager().findFragmentByTag("android:switcher:" + pager.getId() + ":0").getView();
        assertEquals("Federal do Norte", texts(semifinal, R.id.tabela_jogo_top_universidade).get(0));
        assertEquals("Estadual do Sul", texts(semifinal, R.id.tabela_jogo_bottom_universidade).get(0));

        pager.setCurrentItem(2);
        AppHost.settle(500);
        View finalPage = activity.getSupportFragmentManager().findFragmentByTag("android:switcher:" + pager.getId() + ":2").getView();
        ListView games = finalPage.findViewById(R.id.tabela_item_jogo_list);
        assertEquals(Arrays.asList("Federal do Norte", "Politécnica do Oeste"),
                Arrays.asList(texts(games, R.id.tabela_jogo_top_universidade).get(0), texts(games, R.id.tabela_jogo_bottom_universidade).get(0)));
        games.performItemClick(games.getChildAt(0), 0, 0);
        Intent game = AppHost.awaitStartedActivity(2000);
        assertEquals("1013", game.getStringExtra("jogo_id"));
    }

    /** The texts of the text views under root with the given id (any text view for NO_ID), in layout order. */
    private static List<String> texts(View root, int id) {
        List<String> out = new ArrayList<>();
        if (root instanceof TextView && (id == View.NO_ID || root.getId() == id)) {
            out.add(((TextView) root).getText().toString());
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                out.addAll(texts(((ViewGroup) root).getChildAt(i), id));
            }
        }
        return out;
    }

    private static void tapShowcaseTarget(Activity activity) {
        View target = activity.findViewById(R.id.showcase_view_notification_calendar);
        int[] at = new int[2];
        target.getLocationOnScreen(at);
        float x = at[0] + target.getWidth() / 2f;
        float y = at[1] + target.getHeight() / 2f;
        View showcase = find(activity.getWindow().getDecorView(), TapTargetView.class);
        long now = SystemClock.uptimeMillis();
        showcase.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        showcase.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, x, y, 0));
    }

    private static View find(View view, Class<?> type) {
        if (type.isInstance(view)) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
