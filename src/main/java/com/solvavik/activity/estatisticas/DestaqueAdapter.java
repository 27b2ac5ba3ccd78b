/*
 * Shows a ranked list of EstatisticaMod entries in a RecyclerView, one destaque_row per entry with
 * rank, universidade logo, name and points. Callers fill it through setItems, which replaces the
 * whole contents and redraws every row. onCreateViewHolder and onBindViewHolder only delegate to
 * createRow and bindRow.
 */
package com.solvavik.activity.estatisticas;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.solvavik.general.KnApplication;
import com.solvavik.helper.UniversidadeHelper;
import com.solvavik.jjm2019.R;
import com.solvavik.models.EstatisticaMod;
import com.solvavik.models.Universidade;
import com.solvavik.util.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class DestaqueAdapter extends RecyclerView.Adapter<DestaqueHolder> {
    /**
     * This is the adapter's own copy of the rows. setItems refills it instead of keeping the
     * caller's list, so later changes to that list don't reach the adapter.
     */
    private final List<EstatisticaMod> items = new ArrayList<>();

    DestaqueAdapter() {}

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public DestaqueHolder onCreateViewHolder(final ViewGroup parent, final int viewType) {
        return createRow(parent, viewType);
    }

    @Override
    public void onBindViewHolder(DestaqueHolder holder, int position) {
        bindRow(holder, position);
    }

    public void bindRow(DestaqueHolder holder, int position) {
        EstatisticaMod mod = items.get(position);
        // Concatenating with an empty string makes setText receive text. An int passed directly
        // would be read as a string resource id.
        holder.rankView.setText("" + mod.getRank());
        // The lookup is by evento id. When no universidade matches, the placeholder replaces the
        // logo a recycled view may still show.
        final Universidade uni = UniversidadeHelper.getInstance().findByEventoId(mod.getUnivID());

        if (uni != null) {
            ImageLoader.loadUrlImage(
                    KnApplication.getInstance().getApplicationContext(),
                    uni.mLogoUrl,
                    holder.logoView,
                    R.drawable.jogo_no_icon);
        } else {
            ImageLoader.loadResourceImage(R.drawable.jogo_no_icon, holder.logoView);
        }

        // The logo view is made visible on every bind, whichever image was loaded above.
        holder.logoView.setVisibility(View.VISIBLE);
        holder.nameView.setText(mod.getNome());
        holder.pointsView.setText("" + mod.getValor());
    }

    /**
     * A null list leaves the adapter empty instead of failing.
     */
    void setItems(final List<EstatisticaMod> items) {
        this.items.clear();
        if (items != null) {
            this.items.addAll(items);
        }
        notifyDataSetChanged();
    }

    public DestaqueHolder createRow(ViewGroup viewGroup, int viewType) {
        return new DestaqueHolder(this, LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.destaque_row, viewGroup, false));
    }
}
