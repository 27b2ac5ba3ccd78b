/*
 * Checks the three ranking comparators by sorting hand-built rows and reading the sorted order
 * back as a string of their one-letter ids. Each comparator is built with null and only compare is
 * called, so no Android runtime is needed.
 */
package com.solvavik.activity.pontuacao;

import static org.junit.Assert.assertEquals;

import com.solvavik.models.PontuacaoDivisao;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class PontuacaoComparatorsTest {

    /**
     * Only the id, position and total are set; single-letter ids let order spell out the sorted
     * result.
     */
    private static PontuacaoDivisao row(String uni, String classificacao, String total) {
        PontuacaoDivisao p = new PontuacaoDivisao();
        p.mUniEvtId = uni;
        p.mClassificacao = classificacao;
        p.mTotal = total;
        return p;
    }

    @SuppressWarnings("unchecked")
    private static String order(Comparator c, PontuacaoDivisao... rows) {
        List<PontuacaoDivisao> list = new ArrayList<>(Arrays.asList(rows));
        Collections.sort(list, c);
        StringBuilder sb = new StringBuilder();
        for (PontuacaoDivisao p : list) sb.append(p.mUniEvtId);
        return sb.toString();
    }

    @Test
    public void divisionTablesSortByPositionWithUnrankedLast() {
        PontuacaoDivisao a = row("a", "2", "0"), b = row("b", "", "0"), c = row("c", "1", "0"), d = row("d", "10", "0");
        // Positions sort as numbers, so 10 comes after 2, and the empty position goes last: a(2),
        // b(), c(1), d(10) gives cadb.
        assertEquals("cadb", order(new ClassificacaoComparator(null), a, b, c, d));
        assertEquals("cadb", order(new ClassificacaoOrderComparator(null), a, b, c, d));
    }

    @Test
    public void overallTableSortsByTotalHighestFirst() {
        // Totals 50, 120 and 9 sort from highest to lowest as 120, 50, 9, which spells cad.
        assertEquals("cad", order(new TotalComparator(null), row("a", "", "50"), row("c", "", "120"), row("d", "", "9")));
    }

    @Test
    public void tiedOrUnparseableRowsCompareAsEqual() {
        PontuacaoDivisao a = row("a", "2", "50"), b = row("b", "2", "50"), c = row("c", "", "x"), d = row("d", "-", "");
        for (Comparator comparator : Arrays.<Comparator>asList(new ClassificacaoComparator(null),
                new ClassificacaoOrderComparator(null), new TotalComparator(null))) {
            assertEquals(0, comparator.compare(a, b));
            // Empty, dash and non-numeric values compare as equal to each other instead of
            // throwing.
            assertEquals(0, comparator.compare(c, d));
            assertEquals(0, comparator.compare(a, a));
        }
    }
}
