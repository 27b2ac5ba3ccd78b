/*
 * Checks PlayerRankComparator's order for ranks that are not numbers, using a comparator built
 * with a null argument and players that carry only mClassificacao.
 */
package com.solvavik.activity.jogoespecifico;

import static org.junit.Assert.assertEquals;

import com.solvavik.models.JogoEspecificoJogador;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class PlayerRankComparatorTest {

    private static JogoEspecificoJogador ranked(String classificacao) {
        JogoEspecificoJogador jogador = new JogoEspecificoJogador();
        jogador.mClassificacao = classificacao;
        return jogador;
    }

    /** Two competitors without a numeric rank tie, after the ranked ones in rank order. */
    @Test
    public void competitorsWithoutRankTieAfterTheRankedOnes() {
        PlayerRankComparator comparator = new PlayerRankComparator(null);
        JogoEspecificoJogador none = ranked("");
        JogoEspecificoJogador dash = ranked("-");
        assertEquals(0, comparator.compare(none, dash));
        assertEquals(0, comparator.compare(dash, none));

        List<JogoEspecificoJogador> list = new ArrayList<>(Arrays.asList(none, ranked("2"), dash, ranked("1")));
        // Collections.sort is stable, so the tied blank and dash ranks keep their input order:
        // blank, 2, dash, 1 sorts to 1, 2, blank, dash.
        Collections.sort(list, comparator);
        List<String> ranks = new ArrayList<>();
        for (JogoEspecificoJogador j : list) {
            ranks.add(j.mClassificacao);
        }
        assertEquals(Arrays.asList("1", "2", "", "-"), ranks);
    }
}
