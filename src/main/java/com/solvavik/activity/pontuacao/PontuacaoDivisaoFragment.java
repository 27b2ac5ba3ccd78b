/*
 * Shows one division's score table. setPontuacoes copies and sorts the rows and stores them in the
 * argument bundle. Once the view exists, onViewCreated reads them back, sorts them again, fills
 * the list through a table adapter and hides the loading spinner. setPontuacoes must therefore run
 * after newInstance and before the view is created.
 */
package com.solvavik.activity.pontuacao;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.solvavik.jjm2019.R;
import com.solvavik.models.PontuacaoDivisao;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class PontuacaoDivisaoFragment extends Fragment {

    private static final String TAG = "c";

    private List<PontuacaoDivisao> pontuacoes;

    /**
     * An empty bundle is set here so that setPontuacoes can write into getArguments directly.
     */
    public static PontuacaoDivisaoFragment newInstance() {
        Log.d(TAG, "Creating instance..");
        PontuacaoDivisaoFragment fragment = new PontuacaoDivisaoFragment();
        fragment.setArguments(new Bundle());
        return fragment;
    }

    @SuppressWarnings("unchecked")
    private void sortPontuacoes() {
        // The rows are read back from the arguments, so a page the system recreated has them too.
        pontuacoes = (List<PontuacaoDivisao>) getArguments().getSerializable("pontuacoes");
        // Sorting by position again gives the same order that setPontuacoes produced.
        Collections.sort(pontuacoes, new ClassificacaoComparator(this));
    }

    private void setupList() {
        PontuacaoTableAdapter adapter = new PontuacaoTableAdapter(pontuacoes);
        View rootView = getView();
        if (rootView != null) {
            RecyclerView list = rootView.findViewById(R.id.divisao_item_list);
            list.setLayoutManager(new LinearLayoutManager(getContext()));

            list.setAdapter(adapter);
        }
    }

    /**
     * The spinner is looked up in the activity rather than in this page's view, so it belongs to
     * the host screen and any page can hide it.
     */
    private void setLoadingVisibility(int visibility) {
        Activity activity = getActivity();
        if (activity != null) {
            View v = activity.findViewById(R.id.pontuacao_loading);
            if (v != null) v.setVisibility(visibility);
        }
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container,
                             final Bundle savedInstanceState) {

        return inflater.inflate(R.layout.pontuacao_divisao_fragment, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        sortPontuacoes();
        setupList();
        setLoadingVisibility(View.GONE);
    }

    public void setPontuacoes(final List<PontuacaoDivisao> pontuacoes) {
        // Copying keeps the sort from reordering the caller's list, and the cast below holds
        // because the copy is an ArrayList, which is Serializable.
        this.pontuacoes = new ArrayList<>(pontuacoes);
        // An empty list skips sorting and logging but is still stored.
        if (this.pontuacoes.size() > 0) {
            Collections.sort(this.pontuacoes, new ClassificacaoOrderComparator(this));
            Log.d(TAG, "Pontuacao size : " + this.pontuacoes.size());
        }
        getArguments().putSerializable("pontuacoes", (ArrayList<PontuacaoDivisao>) this.pontuacoes);
    }

}
