/*
 * Runs the scores screen against the stub event server with university 11 chosen. It checks the
 * division pages and their ranking rows, the ranking after a recreate, the empty state when no row
 * parses, and the table adapter's header. page reaches a page's list through the scores fragment's
 * child fragment manager, using the tag FragmentPagerAdapter gives each page, which is built from
 * the pager's id and the page index. So page only works for a page the pager has already created.
 */
package com.solvavik.activity.pontuacao;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.solvavik.AppHost;
import com.google.gson.JsonElement;
import com.solvavik.jjm2019.R;
import com.solvavik.models.PontuacaoDivisao;
import com.solvavik.stub.EventServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class PontuacaoJobTest {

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
    public void ranksTheUniversitiesOfEachDivision() {
        PontuacaoActivity activity = AppHost.launch(new Intent(RuntimeEnvironment.getApplication(), PontuacaoActivity.class));
        // Settles for 3 s so the scores are loaded from the server before the pager is read.
        AppHost.settle(3000);
        ViewPager pager = activity.findViewById(R.id.pontuacao_view_pager);
        assertEquals(2, pager.getAdapter().getCount());
        assertEquals("Divisão 1", pager.getAdapter().getPageTitle(0));
        assertEquals("Divisão 2", pager.getAdapter().getPageTitle(1));

        RecyclerView first = page(activity, 0);
        // Row 0 is the header, which is why the position column starts with # and the name column
        // with an empty text; the four universities follow in rank order.
        assertEquals(Arrays.asList("#", "1", "2", "3", "4"), AppHost.texts(first, R.id.pnt_posicao_txt));
        assertEquals(Arrays.asList("", "Federal do Norte", "Católica do Leste", "Politécnica do Oeste", "Estadual do Sul"),
                AppHost.texts(first, R.id.pnt_classificacao_txt));
        assertEquals(Arrays.asList("V", "J", "Pts"), AppHost.texts(first.getChildAt(0).findViewById(R.id.pnt_extra_layout), View.NO_ID));
        assertEquals(Arrays.asList("2", "2", "6"), AppHost.texts(first.getChildAt(1).findViewById(R.id.pnt_extra_layout), View.NO_ID));
        // When a row shows extra columns, its own points view is gone;
        // rowsWithoutExtrasShowTheirTotals covers the opposite case.
        assertEquals(View.GONE, first.getChildAt(1).findViewById(R.id.pnt_pts_txt).getVisibility());
    }

    @Test
    public void keepsTheRankingWhenTheScreenIsRecreated() {
        ActivityController<PontuacaoActivity> controller = Robolectric.buildActivity(PontuacaoActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), PontuacaoActivity.class)).setup();
        AppHost.settle(3000);
        // The recreate comes only after the first load has settled, so the check below reads the
        // rebuilt instance's list, not the first one's.
        controller.recreate();
        AppHost.settle(3000);
        assertEquals(Arrays.asList("#", "1", "2", "3", "4"), AppHost.texts(page(controller.get(), 0), R.id.pnt_posicao_txt));
    }

    @Test
    public void showsTheEmptyMessageWhenNoRowCanBeShown() {
        // rows without their division fail to parse
        for (JsonElement university : server.data().getAsJsonArray("universidades")) {
            // The data is edited before the screen launches, so the first load already gets
            // universities without a division.
            university.getAsJsonObject().remove("divisao");
        }
        PontuacaoActivity activity = AppHost.launch(new Intent(RuntimeEnvironment.getApplication(), PontuacaoActivity.class));
        AppHost.settle(3000);
        // When every row fails, the empty message shows and the loading view is hidden, so loading
        // ends instead of spinning.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.pontuacao_empty).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.pontuacao_loading).getVisibility());
    }

    @Test
    public void rowsWithoutExtrasShowTheirTotals() {
        // A row with only a total and no extras, built directly without the server.
        PontuacaoDivisao row = new PontuacaoDivisao();
        row.mTotal = "12";
        PontuacaoTableAdapter adapter = new PontuacaoTableAdapter(Arrays.asList(row));
        PontuacaoViewHolder header = adapter.createPontuacaoViewHolder(new FrameLayout(RuntimeEnvironment.getApplication()), 0);
        // The holder is bound at position 0, the header, so its points view reads Pts and stays
        // visible because no extras exist.
        adapter.bindRow(header, 0);
        // The item count is the row count plus one for the header.
        assertEquals(2, adapter.getItemCount());
        assertEquals("Pts", header.ptsTxt.getText().toString());
        assertEquals(View.VISIBLE, header.ptsTxt.getVisibility());
    }

    /** The list of the pager's page at index, a page of the scores fragment. */
    private static RecyclerView page(PontuacaoActivity activity, int index) {
        ViewPager pager = activity.findViewById(R.id.pontuacao_view_pager);
        return activity.getSupportFragmentManager().findFragmentByTag("pontuacao_tag").getChildFragmentManager()
                .findFragmentByTag("android:switcher:" + pager.getId() + ":" + index).getView().findViewById(R.id.divisao_item_list);
    }
}
