package com.solvavik.activity.estatisticas;

import android.view.View;

class RowClickListener implements View.OnClickListener {
    final EstatisticaRowHolder holder;
    final EstatisticaRowAdapter adapter;
    final View view;

    RowClickListener(EstatisticaRowHolder holder, EstatisticaRowAdapter adapter, View view) {
        this.holder = holder;
        this.adapter = adapter;
        this.view = view;
    }

    @Override
    public void onClick(View view) {
        // Goes through holder.adapter, so a null rowListener makes the click do nothing.
        if (holder.adapter.rowListener != null) {
            // Reports the row root view, not the clicked "more" view, together with the adapter
            // position.
            holder.adapter.rowListener.onItemClick(this.view, holder.getAdapterPosition());
        }
    }
}
