/*
 * Play-by-play tab for one game. newInstance stores the DetailedJogo in the arguments, and
 * onActivityCreated reads it back, takes the first two entries of mTimes as home and visiting
 * teams, and builds the list of plays from their names. A non-empty list fills the ListView and
 * attaches a scroll listener that toggles refresh on the JogoEspecificoFragment; otherwise an
 * empty message shows, or a not-started message when the game date is in the future. The loading
 * indicator is hidden in both cases.
 */
package com.solvavik.activity.jogo;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.solvavik.general.KnApplication;
import com.solvavik.jjm2019.R;
import com.solvavik.models.Adversario;
import com.solvavik.models.DetailedJogo;
import com.solvavik.models.ItemLanceALance;
import com.solvavik.util.DateUtils;

import java.util.List;

public class LanceALanceFragment extends Fragment {

    private static final String TAG = "ab";

    /**
     * Read back from the arguments, so each instance keeps the game passed to its newInstance,
     * also when the system recreates it.
     */
    private DetailedJogo jogo;

    /**
     * Stays null until onActivityCreated builds it; setupList hands it to LanceAdapter.
     */
    private List<ItemLanceALance> lances = null;

    public static LanceALanceFragment newInstance(DetailedJogo targetJogo) {
        Log.d(TAG,"Creating instance..");

        Bundle args = new Bundle();
        args.putSerializable("jogo", targetJogo);
        LanceALanceFragment fragment = new LanceALanceFragment();
        fragment.setArguments(args);
        return fragment;
    }

    private void setupList() {

        View view = getView();
        // Without a view there is no list to fill, so nothing is set up.
        if (view == null) {
            return;
        }

        ListView listView = view.findViewById(R.id.lance_a_lance_listview);
        listView.setAdapter(new LanceAdapter(getActivity().getApplicationContext(), R.layout.jogo_lance_row,lances));

        listView.setOnScrollListener(new LanceListScrollListener(this, listView));
    }

    private void hideLoading() {
        Activity a = getActivity();
        if (a != null) {
            View loading = a.findViewById(R.id.jogo_a_jogo_loading);
            if (loading != null) {
                loading.setVisibility(View.GONE);
            }
        }
    }

    private void showEmptyMessage(int messageId) {
        if (getActivity() != null) {
            TextView empty = getActivity().findViewById(R.id.jogo_a_jogo_empty);
            if (empty != null) {
                // A game dated after the current time gets the not-started text in place of the
                // given message.
                if (jogo != null && DateUtils.parseMillis(jogo.mData) > System.currentTimeMillis()) {
                    empty.setText(getString(R.string.jogo_estatistica_lance_not_started));
                } else {
                    empty.setText(messageId);
                }
                empty.setVisibility(View.VISIBLE);
            }
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Activity a = getActivity();
        if (a != null && !a.isFinishing()) {
            ((KnApplication)a.getApplication()).logEvent(getActivity(),"JogoLance");
        }

        return inflater.inflate(R.layout.jogo_especifico_lance_a_lance,container,false);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        Log.d(TAG, "onActivityCreated..");
        // The game is read here, so jogo stays null until this callback runs.
        jogo = (DetailedJogo) getArguments().getSerializable("jogo");

        boolean hasLances = true;

        if (jogo == null || jogo.mTimes == null) {
            hasLances = false;
        }

        Adversario mandante = null;
        Adversario visitante = null;
        if (hasLances) {
            // Index 0 is taken as home and index 1 as visitor, so mTimes needs at least two
            // entries.
            mandante = jogo.mTimes.get(0);
            visitante = jogo.mTimes.get(1);
            if (mandante == null || visitante == null) {
                hasLances = false;
            }
        }

        if (hasLances) {
            lances = ItemLanceALance.fromJogo(mandante.mNome,visitante.mNome,jogo);

            // A null or empty result counts as having no plays.
            if (lances != null && lances.size() > 0) {
                // Continue
            } else {
                hasLances = false;
            }
        }

        if (hasLances) {
            // The loading indicator is hidden only after the list is attached.
            setupList();

            hideLoading();
        } else {
            hideLoading();
            showEmptyMessage(R.string.estatistica_no_lances);
        }
    }
}
