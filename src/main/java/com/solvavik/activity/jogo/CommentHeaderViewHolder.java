/*
 * Holds the date header row of the comments list; JogoComentariosAdapter creates it for header
 * entries and fills headerText in bindHeader.
 */
package com.solvavik.activity.jogo;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.solvavik.jjm2019.R;

public class CommentHeaderViewHolder extends RecyclerView.ViewHolder {

    final JogoComentariosAdapter adapter;

    TextView headerText;

    public CommentHeaderViewHolder(JogoComentariosAdapter adapter, View view) {
        super(view);

        this.adapter = adapter;

        headerText = view.findViewById(R.id.jogo_row_header);
    }
}
