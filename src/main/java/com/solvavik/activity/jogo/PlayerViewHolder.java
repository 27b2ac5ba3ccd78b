/*
 * Holds one player row's name, rank, shirt image and shirt number views, looked up once when the
 * row is inflated. Each holder sets its own PlayerRowClickListener on the whole row. It keeps the
 * adapter so that a tap can set currentIndex to this row's position and open the dialog.
 */
package com.solvavik.activity.jogo;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.solvavik.jjm2019.R;

public class PlayerViewHolder extends RecyclerView.ViewHolder {
    TextView nameText;
    TextView rankText;
    ImageView shirtImage;
    TextView shirtNumber;
    final PlayerRowAdapter adapter;

    public PlayerViewHolder(PlayerRowAdapter adapter, @NonNull View itemView) {
        super(itemView);
        this.adapter = adapter;
        nameText = itemView.findViewById(R.id.jogo_estatistica_jogador_name);

        rankText = itemView.findViewById(R.id.jogo_estatistica_jogador_rank);
        shirtImage = itemView.findViewById(R.id.jogo_estatistica_jogador_shirt);
        shirtNumber = itemView.findViewById(R.id.jogo_estatistica_jogador_shirt_text);

        itemView.setOnClickListener(new PlayerRowClickListener(this, adapter));
    }
}
