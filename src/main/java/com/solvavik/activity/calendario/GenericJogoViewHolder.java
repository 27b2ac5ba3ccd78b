/*
 * Holds the views of one generic game row and sends taps on it to the adapter's click listener
 * with the row's position. The constructor looks up the sport, time and status views once and
 * tints two icons with the theme color.
 */
package com.solvavik.activity.calendario;

import android.graphics.PorterDuff;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.solvavik.jjm2019.R;
import com.solvavik.util.ColorUtils;

/**
 * Generic jogo row viewHolder
 */
public class GenericJogoViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

    TextView modalidadeText;
    TextView timeText;
    View statusLayout;
    ImageView liveIcon;
    private ImageView acirradaIcon;

    /**
     * The owning adapter; its clickListener is read on each tap rather than stored here.
     */
    final CalendarioJogoAdapter adapter;

    public GenericJogoViewHolder(CalendarioJogoAdapter adapter, View v) {
        super(v);
        this.adapter = adapter;
        modalidadeText = v.findViewById(R.id.jogo_row_generic_mod);
        timeText = v.findViewById(R.id.jogo_row_generic_time);
        statusLayout = v.findViewById(R.id.jogo_row_generic_status_layout);

        liveIcon = v.findViewById(R.id.jogo_row_generic_live);
        // MULTIPLY blends the theme color into the icon's own pixels instead of replacing them.
        liveIcon.setColorFilter(ColorUtils.getThemeColor(), PorterDuff.Mode.MULTIPLY);

        acirradaIcon = v.findViewById(R.id.jogo_row_generic_acirrada);
        acirradaIcon.setColorFilter(ColorUtils.getThemeColor(), PorterDuff.Mode.MULTIPLY);

        v.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The click goes through the adapter's listener, so a null listener makes rows inert;
        // getAdapterPosition() supplies the row's current adapter position.
        if (adapter.clickListener != null) {
            adapter.clickListener.onItemClick(v, getAdapterPosition());
        }
    }
}
