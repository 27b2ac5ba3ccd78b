package com.solvavik.activity.calendario;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.bg;

import com.solvavik.activity.CustomLayoutManager;
import com.solvavik.activity.jogo.JogoActivity;
import com.solvavik.activity.jogoespecifico.JogoEspecificoActivity;
import com.solvavik.activity.jogos.JogosActivity;
import com.solvavik.callback.ItemClickCallback;
import com.solvavik.jjm2019.R;
import com.solvavik.models.DisplayJogo;

import java.util.ArrayList;
import java.util.List;

//=============================================================================================
// CALENDARIO ITEM FRAGMENT
//=============================================================================================
public class CalendarioItemFragment extends Fragment implements ItemClickCallback {

    private static final String logTag = "e";

    private RecyclerView recyclerView;
    private bg layoutManager;

    private CalendarioJogoAdapter adapter;

    private List<DisplayJogo> jogos;


    @Override
    public View a(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.calendario_item_fragment, container, false);
        recyclerView = v.findViewById(R.id.calendario_list);
        recyclerView.setHasFixedSize(false);
        com.a.b.a_2.a(n()).a(ContextCompat.getDrawable(n(), R.drawable.list_divider)).a().a(recyclerView);
        layoutManager = new CustomLayoutManager(p());
        recyclerView.setLayoutManager(layoutManager);
        return v;
    }



    //=============================================================================================
    // CLICK HANDLER
    //=============================================================================================
    //region CLICK HANDLER

    @Override
    public void onItemClick(View view, int position) {
        // Guards against clicks that arrive before setJogos or against a stale position.
        if (jogos == null || position < 0 || position >= jogos.size()) return;

        DisplayJogo j = jogos.get(position);
        if (j == null) return;

        // Games with special UI open the specific-modality screen using ids from the modality; all
        // others open the single-game screen.
        if (j.hasSpecialUI()) {
            Bundle args = new Bundle();
            args.putSerializable("jogo_especifico_modalidade_evt_id", j.mModalidadeEvtId);
            args.putSerializable("jogo_especifico_modalidade_id", j.mModalidadeIdFromServer);
            JogoEspecificoActivity.start(p(), args);
        } else {
            Bundle args = new Bundle();
            args.putSerializable("jogo_id", j.mJogoId);
            args.putSerializable("jogo_display", j);
            JogoActivity.start(p(), args, view);
        }
    }
    //endregion



    //=========================================================================================
    // CUSTOM
    //=========================================================================================
    //region CUSTOM

    public void setJogos(List<DisplayJogo> jogos) {
        this.jogos = jogos;
    }



    /**
     * Has no effect until setJogos has given a list. The new list is copied first, so passing the
     * same list as this.jogos is not emptied by clear().
     */
    public void updateJogos(List<DisplayJogo> jogos) {
        if (this.jogos != null) {
            List<DisplayJogo> js = new ArrayList<>(jogos);
            this.jogos.clear();
            this.jogos.addAll(js);

            if (adapter != null) {
                adapter.c();
            }

            if (recyclerView != null) {
                // Brings the list back to the first row after the data changes.
                recyclerView.d(0);
            }
        }
    }


    public static CalendarioItemFragment newInstance() {
        Log.d(logTag, "Creating instance..");
        return new CalendarioItemFragment();
    }
    //endregion



    //=========================================================================================
    // LIFECYCLE RELATED
    //=========================================================================================
    //region LIFECYCLE RELATED

    @Override
    public void d(Bundle savedInstanceState) {
        // The adapter gets the current jogos reference, so setJogos must run before this for rows
        // to show.
        adapter = new CalendarioJogoAdapter(p(), R.layout.jogo_row, jogos, false, this);

        if (recyclerView != null) {
            try {
                recyclerView.setAdapter(adapter);
            } catch (Exception e) {
                JogosActivity.start(p(), null);
                p().finish();
            }
        }

        super.d(savedInstanceState);
    }
    //endregion

}
