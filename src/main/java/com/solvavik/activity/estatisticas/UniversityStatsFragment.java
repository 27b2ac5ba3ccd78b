/*
 * Shows one university's statistics for a modality: game totals, a four-column statistics grid and
 * the full list of highlighted players. All data comes from the EstatisticaModalidade passed to
 * setStats. setStats must be called before onCreateView, because binding happens there on the
 * freshly inflated view. bindTotals and setupGrid read stats without a null check, while
 * bindHighlights skips its rows when stats or its highlights are null.
 */
package com.solvavik.activity.estatisticas;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fondesa.recyclerviewdivider.RecyclerViewDivider;
import com.solvavik.general.KnApplication;
import com.solvavik.jjm2019.R;
import com.solvavik.models.Destaque;
import com.solvavik.models.EstatisticaModalidade;

public class UniversityStatsFragment extends Fragment {

    private EstatisticaModalidade stats;

    private void setupGrid(View view) {
        if (view != null) {
            RecyclerView recyclerView = view.findViewById(R.id.estatistica_uni_estatisticas_grid);
            if (recyclerView != null) {
                // Four columns here, against two in EstatisticaModFragment.
                recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 4));

                // This adapter constructor takes the whole stats object, and no click callback is
                // passed.
                recyclerView.setAdapter(new EstatisticaRowAdapter(stats));

                RecyclerViewDivider.with(getContext()).size(10).color(Color.TRANSPARENT).build().addTo(recyclerView);
            }
        }
    }

    private void bindTotals(View view) {
        if (view != null) {
            TextView tv = view.findViewById(R.id.estatistica_uni_total_value);
            if (tv != null) {
                // The total is the number of games in the list; wins, draws and losses come from
                // the model's own counters.
                tv.setText(stats.getJogos().size() + "");
            }

            tv = view.findViewById(R.id.estatistica_uni_vitorias_value);
            if (tv != null) {
                tv.setText(stats.getVitorias() + "");
            }

            tv = view.findViewById(R.id.estatistica_uni_empates_value);
            if (tv != null) {
                tv.setText(stats.getEmpates() + "");
            }

            tv = view.findViewById(R.id.estatistica_uni_derrotas_value);
            if (tv != null) {
                tv.setText(stats.getDerrotas() + "");
            }
        }
    }

    private void bindHighlights(View view) {
        if (view != null) {
            // get layout
            LinearLayout llDestaques = view.findViewById(R.id.estatistica_uni_destaques_layout);
            LayoutInflater inflater = LayoutInflater.from(getContext());

            if (stats != null && stats.getDestaques() != null) {

                // Unlike EstatisticaModFragment there is no cap: every highlight gets a row,
                // ranked by its position in the list.
                int i = 0;
                for (Destaque destaque : stats.getDestaques()) {

                    // inflate row layout
                    View row = inflater.inflate(R.layout.destaque_row, llDestaques, false);

                    // set rank
                    TextView tv = row.findViewById(R.id.destaque_row_rank);
                    if (tv != null) {
                        tv.setText((i + 1) + "");
                    }

                    // set name
                    tv = row.findViewById(R.id.destaque_row_name);
                    if (tv != null) {
                        String name = destaque.getJogador();
                        if (name != null) {
                            name = name.trim();
                            // Keeps only the first and last space-separated words, so "Ana Maria
                            // Silva" shows as "Ana Silva".
                            String[] names = name.split(" ");
                            if (names != null && names.length > 0) {
                                StringBuilder sb = new StringBuilder();
                                sb.append(names[0]);
                                if (names.length > 1) {
                                    sb.append(" ").append(names[names.length - 1]);
                                }
                                tv.setText(sb.toString());
                            }
                        }
                    }

                    // set eficiencia
                    tv = row.findViewById(R.id.destaque_row_points);
                    if (tv != null) {
                        tv.setText(destaque.getEficiencia() + "");
                    }

                    // add row
                    llDestaques.addView(row);

                    // Advanced after each row so the next rank is one higher.
                    ++i;
                }
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.estatistica_uni_mod_fragment, container, false);

        Activity activity = getActivity();
        // The analytics event is logged only while the activity exists and is not finishing.
        if (activity != null && !activity.isFinishing()) {
            ((KnApplication) activity.getApplication()).logEvent(getActivity(), "EstatisticaModalidade");
        }

        // bind
        bindTotals(view);

        // setup layout
        setupGrid(view);
        // Binding runs here in onCreateView, on the view that is about to be returned.
        bindHighlights(view);

        return view;
    }

    /**
     * Must be set before the fragment's view is created, since onCreateView reads it.
     */
    public void setStats(EstatisticaModalidade stats) {
        this.stats = stats;
    }
}
