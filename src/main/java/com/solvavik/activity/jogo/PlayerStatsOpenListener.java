/*
 * Opens EstatisticasActivity for the player the dialog shows. It passes a JogadorBusca holding
 * that player's event-university id, id and name under the key "jogador". dialog.player is read at
 * click time, so after a rebind the newly shown player opens.
 */
package com.solvavik.activity.jogo;

import android.os.Bundle;
import android.view.View;

import com.solvavik.activity.estatisticas.EstatisticasActivity;
import com.solvavik.models.JogadorBusca;

class PlayerStatsOpenListener implements View.OnClickListener {
    final PlayerStatsDialog dialog;

    PlayerStatsOpenListener(PlayerStatsDialog dialog) {
        this.dialog = dialog;
    }

    public void onClick(View v) {
        Bundle arguments = new Bundle();
        JogadorBusca jogador = new JogadorBusca();
        jogador.setEvtUniID(dialog.player.mEventoUniId);
        jogador.setJogadorID(dialog.player.mId);
        jogador.setNome(dialog.player.mNome);
        arguments.putSerializable("jogador", jogador);
        EstatisticasActivity.start(dialog.getActivity(), arguments);
    }
}
