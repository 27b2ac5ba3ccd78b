/*
 * Orders EstatisticaModalidade entries by the display title that ModalidadePagerAdapter builds for
 * their modalidade id. It uses String.compareTo, so case matters, and entries with unknown ids
 * sort together under the fallback title.
 */
package com.solvavik.activity.estatisticas;

import com.solvavik.models.EstatisticaModalidade;

import java.util.Comparator;

class ModalidadeComparator implements Comparator {
    final ModalidadePagerAdapter owner;

    ModalidadeComparator(ModalidadePagerAdapter owner) {
        this.owner = owner;
    }

    public int compareByTitle(final EstatisticaModalidade stats1, final EstatisticaModalidade stats2) {
        final String title1 = owner.getModalidadeTitle(stats1.getModalidadeId());
        final String title2 = owner.getModalidadeTitle(stats2.getModalidadeId());
        return title1.compareTo(title2);
    }

    @Override
    public int compare(Object a, Object b) {
        return compareByTitle((EstatisticaModalidade) a, (EstatisticaModalidade) b);
    }
}
