/*
 * Orders TipoMarcacao items by ascending ID for sorting a game's mTipoMarcacao list.
 */
package com.solvavik.activity.jogo;

import com.solvavik.models.TipoMarcacao;

import java.util.Comparator;

class TipoMarcacaoComparator implements Comparator<TipoMarcacao> {
    @Override
    public int compare(TipoMarcacao o1, TipoMarcacao o2) {
        return o1.ID < o2.ID ? -1 : 1;
    }
}
