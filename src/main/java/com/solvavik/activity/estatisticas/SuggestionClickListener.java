/*
 * Opens the athlete for a tapped or selected suggestion row, looking the player up in the
 * fragment's suggestions list by row position.
 */
package com.solvavik.activity.estatisticas;

import androidx.appcompat.widget.SearchView;

import com.solvavik.models.JogadorBusca;

class SuggestionClickListener implements SearchView.OnSuggestionListener {
    final EstatisticaAtletaFragment fragment;

    SuggestionClickListener(EstatisticaAtletaFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onSuggestionSelect(int position) {
        // Relies on the position matching the list, since onPlayersFound builds both together; an
        // empty list loads nothing.
        if (fragment.suggestions.size() > 0) {
            JogadorBusca jogador = fragment.suggestions.get(position);
            fragment.loadPlayer(jogador);
        }
        // true marks the event as handled, so SearchView skips its default handling.
        return true;
    }

    @Override
    public boolean onSuggestionClick(int position) {
        if (fragment.suggestions.size() > 0) {
            JogadorBusca jogador = fragment.suggestions.get(position);
            fragment.loadPlayer(jogador);
        }
        return true;
    }
}
