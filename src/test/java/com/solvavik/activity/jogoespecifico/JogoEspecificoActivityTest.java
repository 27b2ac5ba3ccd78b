/*
 * Robolectric tests of JogoEspecificoActivity against a per-test EventServer, with the event
 * synced and university 11 chosen. One test signs in, opens the screen from the third row of the
 * live list and walks its pages: info, streaming, one per discipline, and comments. The other
 * launches it directly for modality event 507, makes a fragment for another modality, and checks
 * that the first screen still shows its own title after a pause and resume.
 */
package com.solvavik.activity.jogoespecifico;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.solvavik.AppHost;
import com.solvavik.activity.jogo.JogoCommentsFragmentTest;
import com.solvavik.activity.jogos.JogosActivity;
import com.solvavik.jjm2019.R;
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
public class JogoEspecificoActivityTest {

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
    public void showsDisputesWithRankedAthletesAndComments() throws Exception {
        JogoCommentsFragmentTest.signIn("9100", "Tiago Alves", "tiago@mail.example");
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        JogosActivity.start(home, null);
        JogosActivity jogos = AppHost.launch(AppHost.awaitStartedActivity(1000));
        AppHost.settle(2500);
        ((RecyclerView) jogos.findViewById(R.id.jogos_list)).findViewHolderForAdapterPosition(2).itemView.performClick();
        JogoEspecificoActivity activity = AppHost.launch(AppHost.awaitStartedActivity(1000));
        AppHost.settle(3000);

        TabLayout tabs = activity.findViewById(R.id.sliding_tabs);
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < tabs.getTabCount(); i++) {
            titles.add(String.valueOf(tabs.getTabAt(i).getText()).trim());
        }
        // Discipline tabs sit between streaming and comments; titles are trimmed before they are
        // compared.
        assertEquals(Arrays.asList(activity.getString(R.string.jogo_especifico_info),
                activity.getString(R.string.jogo_especifico_streaming), "100 m rasos", "Salto em distância",
                activity.getString(R.string.jogo_especifico_comentarios)), titles);

        ViewPager pager = activity.findViewById(R.id.jogo_especifico_especial_view_pager);
        // Page 2 is the first discipline tab.
        pager.setCurrentItem(2);
        AppHost.settle(500);
        List<String> texts = AppHost.visibleTexts(activity);
        // The check relies on visibleTexts listing a row's rank, name and time in sequence, so the
        // sublist from just before the name to just after it covers all three.
        int first = texts.indexOf("Hugo Pires");
        assertEquals(texts.toString(), Arrays.asList("1", "Hugo Pires", "10.92s"), texts.subList(first - 1, first + 2));
        assertEquals(texts.toString(), Arrays.asList("3", "João Costa", "11.30s"),
                texts.subList(texts.indexOf("João Costa") - 1, texts.indexOf("João Costa") + 2));

        pager.setCurrentItem(1);
        AppHost.settle(300);
        // The stream page works as on the game screen and loads the modality's stream into the
        // WebView.
        activity.findViewById(R.id.jogo_especifico_play_layout).performClick();
        WebView web = activity.findViewById(R.id.jogo_especifico_webview);
        assertEquals("https://www.twitch.tv/atletismo235", shadowOf(web).getLastLoadedUrl());

        pager.setCurrentItem(4);
        // The comments page gets a longer settle than the other pages before its text is checked.
        AppHost.settle(4000);
        assertTrue(AppHost.visibleTexts(activity).contains("Boa sorte no salto!"));
    }

    /** The screen keeps its modality's title when a screen for another modality is made after it. */
    @Test
    public void keepsItsOwnTitleWhenAnotherModalitysScreenIsMade() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), JogoEspecificoActivity.class)
                .putExtra("jogo_especifico_modalidade_evt_id", "507");
        ActivityController<JogoEspecificoActivity> controller = Robolectric.buildActivity(JogoEspecificoActivity.class, intent).setup();
        AppHost.settle(2000);
        // A fragment for modality 501 is made but never attached; pause and resume then run the
        // screen's lifecycle again after it exists.
        JogoEspecificoFragment.newInstance("501");
        controller.pause().resume();
        List<String> texts = AppHost.visibleTexts(controller.get());
        assertTrue(texts.toString(), texts.contains("Atletismo Masculino") && !texts.contains("Futsal Masculino"));
    }
}
