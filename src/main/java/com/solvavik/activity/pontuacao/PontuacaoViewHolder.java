/*
 * Holds the child views of one score table row, found once by id at construction.
 * PontuacaoTableAdapter can then fill the position, classification, points, university image and
 * extra area without searching the row again.
 */
package com.solvavik.activity.pontuacao;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.solvavik.jjm2019.R;

public class PontuacaoViewHolder extends RecyclerView.ViewHolder {
    /**
     * The adapter that created this holder, fixed for the holder's lifetime.
     */
    final PontuacaoTableAdapter adapter;
    TextView posicaoTxt;
    TextView ptsTxt;
    TextView classificacaoTxt;
    ImageView uniImg;
    LinearLayout extraLayout;

    public PontuacaoViewHolder(PontuacaoTableAdapter adapter, View itemView) {
        super(itemView);

        this.adapter = adapter;
        this.posicaoTxt = itemView.findViewById(R.id.pnt_posicao_txt);
        this.classificacaoTxt = itemView.findViewById(R.id.pnt_classificacao_txt);
        this.ptsTxt = itemView.findViewById(R.id.pnt_pts_txt);
        this.uniImg = itemView.findViewById(R.id.pnt_uni_img);
        this.extraLayout = itemView.findViewById(R.id.pnt_extra_layout);
    }
}
