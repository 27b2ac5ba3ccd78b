/*
 * Orders modality entries by name with the case-sensitive String.compareTo, so "Zumba" sorts
 * before "atletismo". EstatisticasFragment uses it for the top pager.
 */
package com.solvavik.activity.estatisticas;

import com.solvavik.models.Estatistica;

import java.util.Comparator;

class ModNameComparator implements Comparator<Estatistica.EstMod> {

    final EstatisticasFragment fragment;

        ModNameComparator(EstatisticasFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public int compare(Estatistica.EstMod estOne, Estatistica.EstMod estTwo) {
        return estOne.getNome().compareTo(estTwo.getNome());
    }
}
