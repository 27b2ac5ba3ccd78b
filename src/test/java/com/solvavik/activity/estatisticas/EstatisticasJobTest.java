/*
 * Runs the statistics screen end to end against the EventServer from AppHost.startServer,
 * switching between its header tabs. The main test reads the modality tab's highlights and grid
 * and opens one stat's detail dialog. It then checks the university tab's totals and per-modality
 * pages, and finally searches for an athlete, opens the match and follows them, which is stored in
 * three preferences. The second test opens straight onto an athlete passed in the intent and
 * checks that leaving a tab removes its page.
 */
package com.solvavik.activity.estatisticas;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.solvavik.AppHost;
import com.solvavik.jjm2019.R;
import com.solvavik.models.JogadorBusca;
import com.solvavik.prefs.AppPreferences;
import com.solvavik.stub.EventServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class EstatisticasJobTest {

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
    public void showsModalityUniversityAndAthleteStatsAndFollowsAnAthlete() {
        EstatisticasActivity activity = AppHost.launch(new Intent(RuntimeEnvironment.getApplication(), EstatisticasActivity.class));
        AppHost.settle(3000);
        View content = activity.findViewById(R.id.content_frame);
        // The modality tab opens first, and its highlights and grid are read from the laid-out
        // views under content_frame.
        assertEquals(Arrays.asList("Felipe Rocha", "Marcos Teixeira", "Carlos Dias"), AppHost.texts(content, R.id.destaque_row_name));
        assertEquals(Arrays.asList("80.00"), AppHost.texts(content, R.id.estatistica_mod_ataque_marcados));
        RecyclerView grid = activity.findViewById(R.id.estatistica_mod_estatisticas_grid);
        // The "more" link on the first stat card opens a dialog. The request asserted below shows
        // that it loads that stat's highlights by evtModID and tipoMarcacaoID.
        grid.getChildAt(0).findViewById(R.id.estatistica_more).performClick();
        AppHost.settle(2000);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(server.requests.contains("r=site/destaquesStats&evtModID=506&tipoMarcacaoID=5"));
        assertEquals(Arrays.asList("Cesta de três"), AppHost.texts(dialog.findViewById(R.id.estatistica_mod_title), View.NO_ID));
        assertEquals(Arrays.asList("Felipe Rocha"), AppHost.texts(dialog.findViewById(R.id.estatistica_mod_list), R.id.destaque_row_name));
        dialog.dismiss();

        activity.findViewById(R.id.header_universidade).performClick();
        AppHost.settle(3000);
        assertEquals("2", ((TextView) activity.findViewById(R.id.estatisticas_uni_partidas_value)).getText().toString());
        assertEquals("2", ((TextView) activity.findViewById(R.id.estatisticas_uni_vitorias_value)).getText().toString());
        ViewPager mods = activity.findViewById(R.id.estatisticas_uni_view_pager);
        assertEquals("Futsal Feminino", mods.getAdapter().getPageTitle(0));
        assertEquals("Futsal Masculino", mods.getAdapter().getPageTitle(1));

        activity.findViewById(R.id.header_atleta).performClick();
        AppHost.settle(2000);
        SearchView search = activity.findViewById(R.id.estatistica_atleta_search);
        search.setQuery("Bru", false);
        AppHost.settle(1000);
        // Three letters are typed, then five; the single getJogadores request asserted below shows
        // that only the longer query reached the server.
        search.setQuery("Bruno", false);
        AppHost.settle(2000);
        assertEquals(1, server.requests.stream().filter(r -> r.startsWith("r=evento/getJogadores")).count());
        AutoCompleteTextView box = search.findViewById(androidx.appcompat.R.id.search_src_text);
        assertEquals(1, box.getAdapter().getCount());
        // Calls the suggestion list's click listener for the only entry, passing a null parent and
        // view, so the listener must work from the position alone.
        box.getOnItemClickListener().onItemClick(null, null, 0, 0);
        AppHost.settle(2000);
        assertEquals("1", ((TextView) activity.findViewById(R.id.estatisticas_atleta_partidas_pts)).getText().toString());
        assertEquals(Arrays.asList("2"), AppHost.texts(activity.findViewById(R.id.content_frame), R.id.estatistica_atleta_efi_value));

        TextView follow = activity.findViewById(R.id.estatistica_atleta_acompanhar);
        // Following stores the athlete's id, name and evtUniID in preferences and changes the
        // button's label.
        follow.performClick();
        assertEquals("Atleta sendo acompanhado", follow.getText().toString());
        assertEquals("201", AppPreferences.getString(activity, "atleta_acompanhar"));
        assertEquals("Bruno Lima", AppPreferences.getString(activity, "atleta_acompanhar_name"));
        assertEquals("101", AppPreferences.getString(activity, "atleta_acompanhar_uni"));
    }

    @Test
    public void athletePagesShowWithoutAStoredColourAndLeaveWithTheirTab() {
        // An empty stored colour is the case under test: the athlete pages must still build
        // without one.
        AppPreferences.setSelectedColor(RuntimeEnvironment.getApplication(), "");
        JogadorBusca jogador = new JogadorBusca();
        jogador.setJogadorID("201");
        jogador.setEvtUniID("101");
        jogador.setNome("Bruno Lima");
        EstatisticasActivity activity = AppHost.launch(new Intent(RuntimeEnvironment.getApplication(), EstatisticasActivity.class)
                .putExtra("jogador", jogador));
        AppHost.settle(3000);
        // Nothing is followed yet, so the button offers to follow.
        assertEquals("Acompanhar atleta", ((TextView) activity.findViewById(R.id.estatistica_atleta_acompanhar)).getText().toString());

        // the pages of the athlete and modality tabs go with their tab
        activity.findViewById(R.id.header_modalidade).performClick();
        AppHost.settle(3000);
        activity.findViewById(R.id.header_universidade).performClick();
        AppHost.settle(3000);
        // After the modality tab and then the university tab are opened, the statistics fragment's
        // child manager must hold only the university page. A page left behind from an earlier tab
        // would make the count larger.
        List<Fragment> shown = activity.getSupportFragmentManager().findFragmentByTag("estatistica_tag").getChildFragmentManager().getFragments();
        assertEquals(1, shown.size());
        assertTrue(shown.get(0) instanceof EstatisticaUniversidadeFragment);
    }
}
