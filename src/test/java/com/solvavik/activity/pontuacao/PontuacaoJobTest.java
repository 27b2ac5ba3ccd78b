package com.solvavik.activity.pontuacao;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.solvavik.AppHost;
import com.solvavik.jjm2019.R;
import com.solvavik.stub.EventServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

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
        AppHost.settle(3000);
        ViewPager pager = activity.findViewById(R.id.pontuacao_view_pager);
        assertEquals(2, pager.getAdapter().getCount());
        assertEquals("Divisão 1", pager.getAdapter().getPageTitle(0));
        assertEquals("Divisão 2", pager.getAdapter().getPageTitle(1));

        RecyclerView first = activity.getSupportFragmentManager()
                .findFragmentByTag("android:switcher:" + pager.getId() + ":0").getView().findViewById(R.id.divisao_item_list);
        assertEquals(Arrays.asList("#", "1", "2", "3", "4"), AppHost.texts(first, R.id.pnt_posicao_txt));
        assertEquals(Arrays.asList("", "Federal do Norte", "Católica do Leste", "Politécnica do Oeste", "Estadual do Sul"),
                AppHost.texts(first, R.id.pnt_classificacao_txt));
        assertEquals(Arrays.asList("V", "J", "Pts"), AppHost.texts(first.getChildAt(0).findViewById(R.id.pnt_extra_layout), View.NO_ID));
        assertEquals(Arrays.asList("2", "2", "6"), AppHost.texts(first.getChildAt(1).findViewById(R.id.pnt_extra_layout), View.NO_ID));
        assertEquals(View.GONE, first.getChildAt(1).findViewById(R.id.pnt_pts_txt).getVisibility());
    }
}
