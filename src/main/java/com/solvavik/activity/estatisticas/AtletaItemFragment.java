/*
 * Shows one modality's statistics for an athlete (efficiency, ranking, match count and wins), a
 * four-column grid of rows from EstatisticaRowAdapter, and a follow toggle. The owner must call
 * setHomeMode and setStats before the view is built, because onCreateView picks the layout from
 * homeMode and onActivityCreated binds the grid and text fields from modalidade. The athlete id,
 * name and university come from the hosting EstatisticasActivity, and FollowClickListener reads
 * them through the package-private getters each time the button is tapped.
 */
package com.solvavik.activity.estatisticas;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.solvavik.models.EstatisticaModalidade;
import com.solvavik.prefs.AppPreferences;
import com.solvavik.jjm2019.R;
import com.solvavik.util.ColorUtils;

public class AtletaItemFragment extends Fragment {
    private static final String TAG = "q";

    /**
     * Set through setHomeMode; true selects the home layout and hides the follow button.
     */
    private boolean homeMode;
    private RecyclerView recyclerView;
    /**
     * Set through setStats; while it is null the stat fields stay unset and the row adapter
     * receives null.
     */
    private EstatisticaModalidade modalidade;

    public AtletaItemFragment() {
    }

    /**
     * The arguments bundle is empty; configuration is applied afterwards through setHomeMode and
     * setStats.
     */
    public static AtletaItemFragment newInstance() {
        Log.d(TAG, "Creating instance..");
        Bundle args = new Bundle();
        AtletaItemFragment fragment = new AtletaItemFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Returns the activity's getModTitle value, which FollowClickListener stores as the followed
     * athlete's university; under any other host it is the empty string.
     */
    final String getUniName() {
        Activity activity = getActivity();
        if (activity instanceof EstatisticasActivity) {
            return ((EstatisticasActivity) activity).getModTitle();
        }
        return "";
    }

    /**
     * Id used for following; it is "-1" when the host is not EstatisticasActivity.
     */
    final String getAthleteId() {
        Activity activity = getActivity();
        if (activity instanceof EstatisticasActivity) {
            return ((EstatisticasActivity) activity).getMarcacaoId();
        }
        return "-1";
    }

    /**
     * Calls equals on the athlete id, so a null stored preference reads as not following.
     */
    final boolean isFollowing() {
        final String playerId = AppPreferences.getString(getContext(), "atleta_acompanhar");
        return getAthleteId().equals(playerId);
    }

    /**
     * Fills the four stat fields and does nothing until both the view exists and setStats has
     * supplied data. Each field is skipped when its id is absent from the inflated layout. The
     * match count is the size of the jogos list, so three games show "3".
     */
    private void showStats() {
        View view = getView();
        if (view != null && modalidade != null) {
            TextView eficiencia = view.findViewById(R.id.estatistica_atleta_efi_value);
            if (eficiencia != null) {
                eficiencia.setText("" + modalidade.getEficiencia());
            }
            TextView ranking = view.findViewById(R.id.estatistica_atleta_rank_value);
            if (ranking != null) {
                ranking.setText("" + modalidade.getRanking());
            }
            TextView partidas = view.findViewById(R.id.estatistica_atleta_partidas_value);
            if (partidas != null) {
                partidas.setText("" + modalidade.getJogos().size());
            }
            TextView vitorias = view.findViewById(R.id.estatistica_atleta_vit_value);
            if (vitorias != null) {
                vitorias.setText("" + modalidade.getVitorias());
            }
        }

    }

    /**
     * Returns getEvtModId from the host activity; FollowClickListener stores it under
     * atleta_acompanhar_name.
     */
    final String getAthleteName() {
        Activity activity = getActivity();
        if (activity instanceof EstatisticasActivity) {
            return ((EstatisticasActivity) activity).getEvtModId();
        }
        return "";
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // homeMode must already be set here; changing it later does not swap the layout.
        View view = inflater.inflate(homeMode ?
                        R.layout.estatistica_item_fragment_home : R.layout.estatistica_atleta_item_fragment,
                container, false);
        recyclerView = view.findViewById(R.id.marcacoes_list);
        TextView acompanhar = view.findViewById(R.id.estatistica_atleta_acompanhar);

        // The listener calls back into this fragment's getters at click time, so it sees the host
        // activity's current values.
        acompanhar.setOnClickListener(new FollowClickListener(this, acompanhar));
        // Falls back to #2F3D4D when no color is stored, as the athlete fragment does.
        final String colorStr = AppPreferences.getSelectedColor(getContext());
        acompanhar.setBackgroundColor(ColorUtils.parseColorOrDefault(TextUtils.isEmpty(colorStr) ? "#2F3D4D" : colorStr));
        acompanhar.setTextColor(AppPreferences.getSelectedTextColor(getContext()));
        // The label reflects the stored follow state when the view is built; FollowClickListener
        // updates it after each toggle.
        acompanhar.setText(isFollowing() ? "Atleta sendo acompanhado" : "Acompanhar atleta");
        acompanhar.setVisibility(homeMode ? View.GONE : View.VISIBLE);
        return view;
    }

    public void setStats(EstatisticaModalidade modalidade) {
        this.modalidade = modalidade;
    }

    public void setHomeMode(boolean value) {
        this.homeMode = value;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // recyclerView is null when the chosen layout has no marcacoes_list.
        if (recyclerView != null) {
            GridLayoutManager recyclerViewLayoutManager = new GridLayoutManager(getContext(), 4);
            recyclerView.setHasFixedSize(true);
            recyclerView.setLayoutManager(recyclerViewLayoutManager);
            recyclerView.setAdapter(new EstatisticaRowAdapter(modalidade));
        }
        // Runs after the grid is set up; setStats alone does not refresh the text fields, so they
        // are filled only here.
        showStats();
    }
}
