/*
 * Holds the four views of one destaque_row, looked up once when the row is inflated, so
 * DestaqueAdapter.bindRow can set rank, logo, name and points without searching the layout again.
 */
package com.solvavik.activity.estatisticas;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.solvavik.jjm2019.R;

class DestaqueHolder extends RecyclerView.ViewHolder {
    final DestaqueAdapter adapter;
    final TextView rankView;
    final ImageView logoView;
    final TextView nameView;
    final TextView pointsView;

    DestaqueHolder(DestaqueAdapter adapter, View view) {
        super(view);
        this.adapter = adapter;
        rankView = view.findViewById(R.id.destaque_row_rank);
        logoView = view.findViewById(R.id.destaque_row_img);
        nameView = view.findViewById(R.id.destaque_row_name);
        pointsView = view.findViewById(R.id.destaque_row_points);
    }
}
