/*
 * Listener with two results: found players as a JogadorBusca list, and one EstatisticaAtleta.
 */
package com.solvavik.callback;

import com.solvavik.models.EstatisticaAtleta;
import com.solvavik.models.JogadorBusca;

import java.util.List;

public interface AtletaCallback {
    void onPlayersFound(List<JogadorBusca> athletes);

    void onAthleteStats(EstatisticaAtleta athlete);
}
