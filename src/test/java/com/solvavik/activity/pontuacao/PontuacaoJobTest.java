package com.solvavik.activity.pontuacao;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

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

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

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
        assertEquals(Arrays.asList("#", "1", "2", "3", "4"), texts(first, R.id.pnt_posicao_txt));
        assertEquals(Arrays.asList("", "Federal do Norte", "Católica do Leste", "Politécnica do Oeste", "Estadual do Sul"),
                texts(first, R.id.pnt_classificacao_txt));
        assertEquals(Arrays.asList("V", "J", "Pts"), texts(first.getChildAt(0).findViewById(R.id.pnt_extra_layout), View.NO_ID));
        assertEquals(Arrays.asList("2", "2", "6"), texts(first.getChildAt(1).findViewById(R.id.pnt_extra_layout), View.NO_ID));
        assertEquals(View.GONE, first.getChildAt(1).findViewById(R.id.pnt_pts_txt).getVisibility());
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
}
