/*
 * Ranks score rows by total, highest first, for the all-divisions page.
 */
package com.solvavik.activity.pontuacao;

import com.solvavik.models.PontuacaoDivisao;

import java.util.Comparator;

class TotalComparator implements Comparator {

    final PontuacaoPagerAdapter adapter;
    TotalComparator(PontuacaoPagerAdapter adapter) {
        this.adapter = adapter;
    }

    /**
     * A total that does not parse becomes Integer.MAX_VALUE, so under the reversed comparison "x",
     * "90" and "75" sort as x, 90, 75.
     */
    public int compareTotal(PontuacaoDivisao pt1, PontuacaoDivisao pt2) {
        int total1 = Integer.MAX_VALUE;
        int total2 = Integer.MAX_VALUE;

        try {
            total1 = Integer.valueOf(pt1.mTotal);
        } catch (Exception ignore) {
        }

        try {
            total2 = Integer.valueOf(pt2.mTotal);
        } catch (Exception ignore) {
        }

        // Two equal totals, or two that do not parse, compare as equal.
        return Integer.compare(total2, total1);
    }

    @Override
    public int compare(Object o1, Object o2) {
        // Any element that is not a PontuacaoDivisao fails the cast.
        return compareTotal((PontuacaoDivisao) o1, (PontuacaoDivisao) o2);
    }
}
