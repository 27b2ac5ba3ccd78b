/*
 * Syncs the event from a local server, chooses university 11 and opens the results table after
 * tapping away its showcase. The first case checks the group standings, then filters to the
 * women's knockout rounds and reads the round titles and teams from the pager's pages. It also
 * checks that a reused TabelaJogosAdapter row looks like a fresh one, then opens a game. The
 * second case gives the groups page a phase with one empty group and checks that it replaces what
 * was shown.
 */
package com.solvavik.activity.tabela;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import com.solvavik.AppHost;
import com.solvavik.helper.FaseHelper;
import com.solvavik.jjm2019.R;
import com.solvavik.models.Fase;
import com.solvavik.models.JogoFaseGrupo;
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
        AppHost.tapShowcaseTarget(activity);
        AppHost.settle(3000);
        // The showcase tap is expected to store this learned flag under its preferences key.
        assertTrue(AppPreferences.getBooleanWithDefault("settings_tabela_learned", false));
        View content = activity.findViewById(R.id.content_frame);
        assertEquals(Arrays.asList("Católica do Leste", "Federal do Norte", "Politécnica do Oeste"),
                AppHost.texts(content, R.id.tabela_grupo_item_name));
        assertEquals(Arrays.asList("3", "0", "0"), AppHost.texts(content, R.id.tabela_grupo_item_points));

        activity.onOptionsItemSelected(new RoboMenuItem(R.id.action_filtrar));
        AppHost.settle(500);
        ViewGroup sexes = activity.findViewById(R.id.tabela_filter_sexo_options);
        // The sex options are matched by their visible text: the index of the label "feminino"
        // among the children picks the button to click.
        sexes.getChildAt(AppHost.texts(sexes, View.NO_ID).indexOf("feminino")).performClick();
        activity.findViewById(R.id.tabela_filter_accept).performClick();
        AppHost.settle(3000);
        // Accepting the filter must issue a results request for evtModID 502, matched here by its
        // exact query string.
        assertTrue(server.requests.contains("r=site/resultados&evtModID=502&json_=true"));
        ViewPager pager = activity.findViewById(R.id.tabela_view_pager);
        assertEquals("Semifinal", pager.getAdapter().getPageTitle(0));
        assertEquals("3rd place", pager.getAdapter().getPageTitle(1));
        assertEquals("Final", pager.getAdapter().getPageTitle(2));
        FragmentManager pages = activity.getSupportFragmentManager().findFragmentByTag("tabela_setup_tag").getChildFragmentManager();
        // Pager pages are found by the tag FragmentPagerAdapter gives them, "android:switcher:"
        // plus the pager id and the position. The lookup uses the setup fragment's child manager.
        View semifinal = pages.findFragmentByTag("android:switcher:" + pager.getId() + ":0").getView();
        assertEquals("Federal do Norte", AppHost.texts(semifinal, R.id.tabela_jogo_top_universidade).get(0));
        assertEquals("Estadual do Sul", AppHost.texts(semifinal, R.id.tabela_jogo_bottom_universidade).get(0));

        // The final page is selected first so that its fragment exists and has a view to read.
        pager.setCurrentItem(2);
        AppHost.settle(500);
        View finalPage = pages.findFragmentByTag("android:switcher:" + pager.getId() + ":2").getView();
        ListView games = finalPage.findViewById(R.id.tabela_item_jogo_list);
        assertEquals(Arrays.asList("Federal do Norte", "Politécnica do Oeste"),
                Arrays.asList(AppHost.texts(games, R.id.tabela_jogo_top_universidade).get(0), AppHost.texts(games, R.id.tabela_jogo_bottom_universidade).get(0)));

        // a row that showed a decided semifinal, reused for the final (no result yet), loses its winner highlight
        TabelaJogosAdapter rows = new TabelaJogosAdapter(activity, Arrays.asList(
                ((TabelaJogosFragment) pages.findFragmentByTag("android:switcher:" + pager.getId() + ":0")).jogos.get(0),
                ((TabelaJogosFragment) pages.findFragmentByTag("android:switcher:" + pager.getId() + ":2")).jogos.get(0)));
        // The semifinal row is passed as convertView, so the adapter reuses it for the final.
        // Comparing alpha and text colour with a row built from null shows whether the earlier
        // winner styling is fully cleared.
        View reused = rows.getView(1, rows.getView(0, null, games), games);
        View fresh = rows.getView(1, null, games);
        for (int id : new int[]{R.id.tabela_jogo_top_universidade, R.id.tabela_jogo_bottom_universidade, R.id.tabela_jogo_top_image, R.id.tabela_jogo_bottom_image}) {
            View a = fresh.findViewById(id), b = reused.findViewById(id);
            assertEquals(a.getAlpha(), b.getAlpha(), 0f);
            if (a instanceof TextView) {
                assertEquals(((TextView) a).getCurrentTextColor(), ((TextView) b).getCurrentTextColor());
            }
        }
        // Clicking the first game row must start the game screen with that game's id as the
        // jogo_id extra.
        games.performItemClick(games.getChildAt(0), 0, 0);
        Intent game = AppHost.awaitStartedActivity(2000);
        assertEquals("1013", game.getStringExtra("jogo_id"));
    }

    @Test
    public void aNewGroupPhaseReplacesTheShownGroupsAndMayHaveAnEmptyGroup() {
        TabelaActivity activity = AppHost.launch(new Intent(RuntimeEnvironment.getApplication(), TabelaActivity.class));
        AppHost.settle(1000);
        AppHost.tapShowcaseTarget(activity);
        AppHost.settle(3000);
        ViewPager pager = activity.findViewById(R.id.tabela_view_pager);
        // The groups fragment sits under position -1 in the switcher tag, apart from the knockout
        // pages numbered from 0.
        TabelaGruposFragment groups = (TabelaGruposFragment) activity.getSupportFragmentManager().findFragmentByTag("tabela_setup_tag")
                .getChildFragmentManager().findFragmentByTag("android:switcher:" + pager.getId() + ":-1");
        JogoFaseGrupo empty = new JogoFaseGrupo();
        empty.grupoLabel = "Grupo C";
        empty.evtUnivs = new ArrayList<>();
        // A copy of phase 7 from FaseHelper gets a single group with an empty team list, so one
        // header and no team rows should be shown.
        Fase fase = new Fase(FaseHelper.getInstance().getFaseById("7"));
        fase.addGrupoJogos(Arrays.asList(empty));

        groups.updateFase(fase);
        assertEquals(Arrays.asList("Grupo C"), AppHost.texts(groups.getView(), R.id.tabela_grupo_header_name));
        assertEquals(Arrays.asList(), AppHost.texts(groups.getView(), R.id.tabela_grupo_item_name));
    }
}
