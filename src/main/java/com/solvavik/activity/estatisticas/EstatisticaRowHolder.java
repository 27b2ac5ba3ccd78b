/*
 * Caches the title, value and optional "more" views of one statistics row for
 * EstatisticaRowAdapter.bindRow. Only layouts that contain a "more" view get a RowClickListener,
 * which forwards the click to the adapter's rowListener with this holder's position.
 */
package com.solvavik.activity.estatisticas;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.solvavik.jjm2019.R;

public class EstatisticaRowHolder extends RecyclerView.ViewHolder {
    final EstatisticaRowAdapter adapter;
    TextView titleView;
    TextView valueView;
    TextView moreView;
    public EstatisticaRowHolder(final EstatisticaRowAdapter adapter, final View view) {
        super(view);
        this.adapter = adapter;
        titleView = view.findViewById(R.id.estatistica_title);
        valueView = view.findViewById(R.id.estatistica_value);
        moreView = view.findViewById(R.id.estatistica_more);
        if (moreView != null) {
            moreView.setOnClickListener(new RowClickListener(this, adapter, view));
        }
    }
}
