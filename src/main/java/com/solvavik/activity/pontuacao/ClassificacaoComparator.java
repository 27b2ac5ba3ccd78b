/*
 * Orders division score rows by their position text, lowest first.
 */
package com.solvavik.activity.pontuacao;

import com.solvavik.models.PontuacaoDivisao;

import java.util.Comparator;

class ClassificacaoComparator implements Comparator {

    final PontuacaoDivisaoFragment fragment;
    ClassificacaoComparator(PontuacaoDivisaoFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * Text that fails to parse, null included, becomes Integer.MAX_VALUE and sorts last, so "2",
     * "10" and "-" sort as 2, 10, then "-".
     */
    public int compareClassificacao(PontuacaoDivisao pt1, PontuacaoDivisao pt2) {
        int pos1 = Integer.MAX_VALUE;
        int pos2 = Integer.MAX_VALUE;

        try {
            pos1 = Integer.valueOf(pt1.mClassificacao);
        } catch (Exception ignore) {
        }

        try {
            pos2 = Integer.valueOf(pt2.mClassificacao);
        } catch (Exception ignore) {
        }

        // Rows with equal positions, or two that do not parse, compare as equal.
        return Integer.compare(pos1, pos2);

    }

    @Override
    public int compare(Object o1, Object o2) {
        // This is a raw Comparator, so any element that is not a PontuacaoDivisao makes the cast
        // throw.
        return compareClassificacao((PontuacaoDivisao) o1, (PontuacaoDivisao) o2);
    }
}
