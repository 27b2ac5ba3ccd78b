/*
 * Holds the six views of one news row, found once when the row is inflated, so that the adapter's
 * bind step can set text, tint and image without searching the layout again.
 */
package com.solvavik.activity.noticias;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.solvavik.jjm2019.R;

public class NoticiaViewHolder extends RecyclerView.ViewHolder {

    /**
     * The adapter that built this holder, passed in by its create method.
     */
    final NoticiasAdapter adapter;

    TextView titleView;
    TextView descriptionView;
    TextView dateView;
    TextView hourView;
    ImageView likeView;
    ImageView imageView;

    public NoticiaViewHolder(final NoticiasAdapter adapter,
                             final View itemView) {
        super(itemView);

        this.adapter = adapter;

        // Each view is found by its id in the inflated row, so the row layout must contain all six
        // ids.
        titleView = itemView.findViewById(R.id.noticia_row_title);
        descriptionView = itemView.findViewById(R.id.noticia_row_description);
        dateView = itemView.findViewById(R.id.noticia_row_date);
        hourView = itemView.findViewById(R.id.noticia_row_hour);
        likeView = itemView.findViewById(R.id.noticia_row_like);
        imageView = itemView.findViewById(R.id.noticia_row_image);
    }
}
