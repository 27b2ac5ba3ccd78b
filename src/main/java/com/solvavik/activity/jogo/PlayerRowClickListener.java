/*
 * On a row tap, makes the tapped position the adapter's currentIndex and shows that player's
 * dialog, so next and previous step from there.
 */
package com.solvavik.activity.jogo;

import android.view.View;

class PlayerRowClickListener implements View.OnClickListener {
    final PlayerViewHolder holder;
    final PlayerRowAdapter adapter;

    PlayerRowClickListener(PlayerViewHolder holder, PlayerRowAdapter adapter) {
        this.holder = holder;
        this.adapter = adapter;
    }

    public void onClick(View v) {
        holder.adapter.currentIndex = holder.getAdapterPosition();
        holder.adapter.showPlayerDialog(holder.adapter.players.get(holder.adapter.currentIndex), holder.adapter.currentIndex);
    }
}
