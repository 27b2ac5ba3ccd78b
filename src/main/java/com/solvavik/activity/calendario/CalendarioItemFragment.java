/*
 * Shows one page of game rows in a RecyclerView and opens a game screen when a row is tapped. The
 * fragment keeps a jogos list and hands that list object to a CalendarioJogoAdapter in
 * onActivityCreated. updateJogos later rewrites the same object in place and notifies the adapter,
 * so the adapter and onItemClick index the same rows. onCreateView builds the list view with a
 * divider and CustomLayoutManager, and onActivityCreated attaches the adapter, so both must have
 * run before rows appear. Taps come back through ItemClickCallback with the row position.
 */
package com.solvavik.activity.calendario;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.fondesa.recyclerviewdivider.RecyclerViewDivider;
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

    /**
     * Tag for the log line written by newInstance.
     */
    private static final String logTag = "e";

    private RecyclerView recyclerView;
    private RecyclerView.LayoutManager layoutManager;

    /**
     * Null until onActivityCreated, so updateJogos checks it before notifying.
     */
    private CalendarioJogoAdapter adapter;

    /**
     * Empty until setJogos or updateJogos gives the games; a page the system recreates gets them
     * from updateJogos.
     */
    private List<DisplayJogo> jogos = new ArrayList<>();


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.calendario_item_fragment, container, false);
        recyclerView = v.findViewById(R.id.calendario_list);
        recyclerView.setHasFixedSize(false);
        // Draws the list_divider drawable between rows.
        RecyclerViewDivider.with(getContext()).drawable(ContextCompat.getDrawable(getContext(), R.drawable.list_divider)).build().addTo(recyclerView);
        layoutManager = new CustomLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);
        return v;
    }



    //=============================================================================================
    // CLICK HANDLER
    //=============================================================================================
    //region CLICK HANDLER

    @Override
    public void onItemClick(View view, int position) {
        // Drops positions that no longer match the list. getAdapterPosition() returns -1
        // (NO_POSITION) for a row that is being removed, and the list may have shrunk since the
        // row was bound.
        if (jogos == null || position < 0 || position >= jogos.size()) return;

        DisplayJogo j = jogos.get(position);
        if (j == null) return;

        // Games with special UI open JogoEspecificoActivity, keyed by the modalidade event id and
        // the server modalidade id. All other games open JogoActivity with the game id and the
        // whole DisplayJogo, which putSerializable requires to be Serializable, plus the tapped
        // row view.
        if (j.hasSpecialUI()) {
            Bundle args = new Bundle();
            args.putSerializable("jogo_especifico_modalidade_evt_id", j.mModalidadeEvtId);
            args.putSerializable("jogo_especifico_modalidade_id", j.mModalidadeIdFromServer);
            JogoEspecificoActivity.start(getActivity(), args);
        } else {
            Bundle args = new Bundle();
            args.putSerializable("jogo_id", j.mJogoId);
            args.putSerializable("jogo_display", j);
            JogoActivity.start(getActivity(), args, view);
        }
    }
    //endregion



    //=========================================================================================
    // CUSTOM
    //=========================================================================================
    //region CUSTOM

    public void setJogos(List<DisplayJogo> jogos) {
        // Swaps the reference without notifying anything, so an adapter built earlier keeps
        // showing the previous list.
        this.jogos = jogos;
    }



    /**
     * Fills the list the adapter shows. The new list is copied first, so passing the same list as
     * this.jogos is not emptied by clear().
     */
    public void updateJogos(List<DisplayJogo> jogos) {
        // After setJogos(null) this does nothing. Example: with 5 games held and 3 passed in, the
        // 3 are copied, the 5 cleared and the 3 added, so the adapter redraws 3 rows.
        if (this.jogos != null) {
            List<DisplayJogo> js = new ArrayList<>(jogos);
            this.jogos.clear();
            this.jogos.addAll(js);

            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }

            if (recyclerView != null) {
                // Returns a refreshed page to its first row.
                recyclerView.smoothScrollToPosition(0);
            }
        }
    }


    /**
     * Takes no arguments; the games arrive later through setJogos or updateJogos.
     */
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
    public void onActivityCreated(Bundle savedInstanceState) {
        // The adapter gets the current jogos reference, so setJogos must run before this, or
        // updateJogos after it, for rows to show.
        adapter = new CalendarioJogoAdapter(getActivity(), R.layout.jogo_row, jogos, false, this);

        if (recyclerView != null) {
            try {
                // If attaching the adapter throws, the user is sent to JogosActivity and the host
                // activity is finished instead of showing this page.
                recyclerView.setAdapter(adapter);
            } catch (Exception e) {
                JogosActivity.start(getActivity(), null);
                getActivity().finish();
            }
        }

        // The superclass call runs only after the adapter is attached.
        super.onActivityCreated(savedInstanceState);
    }
    //endregion

}
