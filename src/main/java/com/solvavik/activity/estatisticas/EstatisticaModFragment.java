/*
 * Shows one modality's statistics page: the best attacking team, the best defending team, up to
 * five highlighted athletes and a two-column grid of statistic types. All data comes from the
 * EstMod passed to setMod, which must be called before the view is created because every binder
 * reads the mod field from onViewCreated. Each binder hides its own section when it has nothing to
 * show. updateEmptyView then shows the empty message only if all four sections ended up hidden.
 * Tapping a grid cell opens an EstatisticaModalidadeDialog for that statistic type.
 */
package com.solvavik.activity.estatisticas;

import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fondesa.recyclerviewdivider.RecyclerViewDivider;
import com.solvavik.callback.ItemClickCallback;
import com.solvavik.helper.MarcacaoHelper;
import com.solvavik.helper.UniversidadeHelper;
import com.solvavik.jjm2019.R;
import com.solvavik.models.Estatistica;
import com.solvavik.models.MarcacaoTO;
import com.solvavik.models.TipoMarcacao;
import com.solvavik.models.Universidade;
import com.solvavik.util.ImageLoader;

public class EstatisticaModFragment extends Fragment implements ItemClickCallback {

    private static final String TAG = "t";

    /**
     * Set through setMod before the view exists. The binders return early or hide their sections
     * when it is null.
     */
    private Estatistica.EstMod mod;

    /**
     * The arguments bundle stays empty; the mod reaches the fragment only through setMod.
     */
    public static EstatisticaModFragment newInstance() {
        Log.d(TAG, "Creating instance..");
        Bundle args = new Bundle();
        EstatisticaModFragment fragment = new EstatisticaModFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Reads only the visibility that the binders already set on the four sections, so it is
     * meaningful only after all of them have run.
     */
    private void updateEmptyView(View cacheView) {
        View ataqueView = cacheView.findViewById(R.id.estatistica_mod_ataque);
        View defesaView = cacheView.findViewById(R.id.estatistica_mod_defesa);
        View destaquesView = cacheView.findViewById(R.id.estatistica_mod_destaques);
        View gridView = cacheView.findViewById(R.id.estatistica_mod_estatisticas_grid);
        // The empty message appears only when attack, defence, highlights and grid are all GONE; a
        // single visible section keeps it hidden.
        int show = (ataqueView.getVisibility() == View.GONE &&
                defesaView.getVisibility() == View.GONE &&
                destaquesView.getVisibility() == View.GONE &&
                gridView.getVisibility() == View.GONE) ? View.VISIBLE : View.GONE;
        cacheView.findViewById(R.id.estatistica_item_empty).setVisibility(show);
    }

    private void bindBestAttack(View cacheView) {

        // Section visibility depends only on whether a best-attack id exists, but the team lookup
        // and the points still run for an empty id. The logo loads only when a team is found.
        if (cacheView == null || mod == null) return;

        // set visibility
        boolean hasBestAttack = !TextUtils.isEmpty(mod.getMelhorAtaqueId());
        cacheView.findViewById(R.id.estatistica_mod_ataque).setVisibility(hasBestAttack ? View.VISIBLE : View.GONE);

        // get team
        Universidade uni = UniversidadeHelper.getInstance().findByEventoId(mod.getMelhorAtaqueId());

        // set image
        if (uni != null) {
            ImageView img = cacheView.findViewById(R.id.estatistica_mod_ataque_img);
            ImageLoader.loadUrlImage(getContext(), uni.mLogoUrl, img, R.drawable.jogo_no_icon);
        }

        // set points
        TextView pts = cacheView.findViewById(R.id.estatistica_mod_ataque_marcados);
        // Default-locale formatting can use a comma as the decimal separator, so 12.5 becomes
        // "12,50" and the replace turns it into "12.50". The per-match average below is handled
        // the same way.
        String score = String.format("%.2f", mod.getMelhorAtaquePts()).replace(",", ".");
        pts.setText(score);

        pts = cacheView.findViewById(R.id.estatistica_mod_ataque_marcados_partida);
        score = String.format("%.2f", mod.getMelhorAtaquePtsMedia()).replace(",", ".");
        pts.setText(score);
    }

    private void bindBestDefense(View cacheView) {
        // Same steps as bindBestAttack, for the team with the best defence; it fills the conceded
        // total and the per-match average.
        if (cacheView == null || mod == null) return;

        // set visibility
        boolean hasBest = !TextUtils.isEmpty(mod.getMelhorDefesaId());
        cacheView.findViewById(R.id.estatistica_mod_defesa).setVisibility(hasBest ? View.VISIBLE : View.GONE);

        // get team
        Universidade uni = UniversidadeHelper.getInstance().findByEventoId(mod.getMelhorDefesaId());

        // set image
        if (uni != null) {
            ImageView img = cacheView.findViewById(R.id.estatistica_mod_defesa_img);
            ImageLoader.loadUrlImage(getContext(), uni.mLogoUrl, img, R.drawable.jogo_no_icon);
        }

        // set points
        TextView pts = cacheView.findViewById(R.id.estatistica_mod_defesa_sofridos);
        String score = String.format("%.2f", mod.getMelhorDefesaPts()).replace(",", ".");
        pts.setText(score);

        pts = cacheView.findViewById(R.id.estatistica_mod_defesa_sofridos_partida);
        score = String.format("%.2f", mod.getMelhorDefesaPtsMedia()).replace(",", ".");
        pts.setText(score);
    }

    private void bindHighlights(View cacheView) {
        // Only a null view is guarded here. A null mod or an empty athlete list goes to the else
        // branch and hides the highlights section.
        if (cacheView == null) return;

        // get layout
        LinearLayout llDestaques = cacheView.findViewById(R.id.estatistica_mod_destaques_layout);
        LayoutInflater inflater = LayoutInflater.from(getContext());

        if (mod != null && mod.getAtletas() != null && mod.getAtletas().size() > 0) {

            int count = mod.getAtletas().size();
            // Only the first five athletes get a row, so with 8 athletes ranks 1 to 5 are shown.
            // The list order from the model is used unchanged.
            if (count > 5) {
                count = 5;
            }

            for (int i = 0; i < count; i++) {

                // get athlete
                Estatistica.EstAthlete athlete = mod.getAtletas().get(i);

                // inflate row layout
                View row = inflater.inflate(R.layout.destaque_row, llDestaques, false);

                // get img
                ImageView img = row.findViewById(R.id.destaque_row_img);

                if (img != null) {
                    img.setVisibility(View.VISIBLE);
                    // get team
                    Universidade uni = UniversidadeHelper.getInstance().findByEventoId(athlete.getEventoUniversidadeID());
                    if (uni != null)
                        ImageLoader.loadUrlImage(getContext(), uni.mLogoUrl, img, R.drawable.jogo_no_icon);
                }

                // set rank
                TextView tv = row.findViewById(R.id.destaque_row_rank);
                if (tv != null) {
                    // The rank is the 1-based position in the athlete list.
                    tv.setText("" + (i + 1));
                }

                // set name
                tv = row.findViewById(R.id.destaque_row_name);
                if (tv != null) {
                    String name = athlete.getNome();
                    if (name != null) {
                        name = name.trim();
                        // Names are shortened to the first and last space-separated words, so "Ana
                        // Maria Silva" shows as "Ana Silva" and a single word shows alone.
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
                    tv.setText(athlete.getEficiencia() + "");
                }

                // add row
                llDestaques.addView(row);
            }
        }
        else {
            // hide view
            cacheView.findViewById(R.id.estatistica_mod_destaques).setVisibility(View.GONE);
        }
    }

    private void setupStatsGrid(View cacheView) {

        if (cacheView == null) return;

        // The grid has two columns. If it is hidden here, updateEmptyView counts it as empty.
        RecyclerView recyclerView = cacheView.findViewById(R.id.estatistica_mod_estatisticas_grid);
        if (recyclerView != null) {
            recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 2));

            // The grid is filled only when the mod has statistic entries and MarcacaoHelper
            // already holds its types, because onItemClick resolves a tapped entry's title through
            // those types.
            if (mod != null && mod.getMarcacoes() != null && mod.getMarcacoes().size() > 0 &&
                MarcacaoHelper.getInstance().hasTipos()) {

                // The fragment passes itself as the click callback, so a tap arrives in
                // onItemClick with the cell's index into getMarcacoes.
                recyclerView.setAdapter(new EstatisticaRowAdapter(mod.getMarcacoes(), this));

                // add item decoration
                RecyclerViewDivider.with(getContext()).size(10).color(Color.TRANSPARENT).build().addTo(recyclerView);
            }
            else {
                recyclerView.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, final ViewGroup viewGroup, Bundle savedInstanceState) {

        return layoutInflater.inflate(R.layout.estatistica_item_fragment, viewGroup, false);
    }

    // region item click callback

    @Override
    public void onItemClick(View view, int position) {

        // The position is checked against the same list the adapter was built from, so
        // out-of-range positions do nothing.
        if (mod != null && mod.getMarcacoes() != null && position >= 0 && position < mod.getMarcacoes().size()) {
            // get marcacao
            MarcacaoTO marcacao = mod.getMarcacoes().get(position);
            if (marcacao != null) {

                // get marcacao type
                TipoMarcacao tipo = MarcacaoHelper.getInstance().getTipoById(marcacao.id);

                // The dialog receives the statistic id, this mod's id and the type's name (used as
                // the title) through its arguments bundle.
                EstatisticaModalidadeDialog fragment = new EstatisticaModalidadeDialog();

                Bundle bundle = new Bundle();
                bundle.putString("bundle_key_marcacao_id", marcacao.id);
                bundle.putString("bundle_key_evt_mod_id", mod.getId());
                bundle.putString("bundle_key_mod_title", tipo.nome);
                fragment.setArguments(bundle);

                fragment.show(getFragmentManager(), "est_mod_dialog_tag");
            }
        }
    }

    // endregion

    @Override
    public void onViewCreated(View cacheView, Bundle savedInstanceState) {
        super.onViewCreated(cacheView, savedInstanceState);

        // bind view data
        bindHighlights(cacheView);

        // stats grid interaction
        setupStatsGrid(cacheView);
        bindBestAttack(cacheView);
        bindBestDefense(cacheView);

        // Runs last because it reads the visibility that the four binders above have just set.
        updateEmptyView(cacheView);
    }

    /**
     * Must be called before the view is created; ModPagerAdapter.getItem does this right after
     * newInstance.
     */
    public void setMod(Estatistica.EstMod mod) {
        this.mod = mod;
    }
}
