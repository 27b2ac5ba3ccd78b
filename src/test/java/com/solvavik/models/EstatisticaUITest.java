/*
 * Parses a general statistics answer, nested as division, then sex, then evtMods, into a flat list
 * of EstMod and checks the queries over it. The JSON holds one division with two sexes and three
 * evtMods: 301 Futsal male, and 302 Futsal and 303 Vôlei female. All three carry the same stats
 * from evtMod. The top-level "versao" key sits beside the division and yields no entries.
 */
package com.solvavik.models;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.solvavik.models.Estatistica.EstMod;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class EstatisticaUITest {

    private static String evtMod(String modId, String nome) {
        // Each evtMod has one university entry, "71", with 90 points and 30 per game, best attack
        // "71", a null best defence, one marking of type "4" counting 30, and one athlete.
        return "{\"info\":{\"modID\":\"" + modId + "\",\"nome\":\"" + nome + "\"},"
                + "\"estatisticas\":{\"geral\":{\"marcacoes\":{\"4\":30},\"melhorAtaque\":\"71\",\"melhorDefesa\":null},"
                + "\"universidades\":{\"0\":{\"evtUniID\":\"71\",\"pontos\":90,\"pontosJogo\":30,\"pontosSofridos\":10,\"pontosSofridosJogo\":3}},"
                + "\"jogadores\":{\"0\":{\"ranking\":1,\"eficiencia\":25,\"nome\":\"Ana\",\"evento_universidadeID\":\"71\"}}}}";
    }

    // evento/getEstatisticasGerais (E16): division -> sex -> evtMods
    private static final String JSON = "{\"1\":{\"info\":{\"nomeExibicao\":\"Divisão A\"},\"sexo\":{"
            + "\"1\":{\"info\":{\"nomeExibicao\":\"Masculino\"},\"evtMods\":{\"301\":" + evtMod("6", "Futsal") + "}},"
            + "\"2\":{\"info\":{\"nomeExibicao\":\"Feminino\"},\"evtMods\":{\"302\":" + evtMod("6", "Futsal") + ","
            + "\"303\":" + evtMod("7", "Vôlei") + "}}}},"
            + "\"versao\":3}";

    @Test
    public void flattensDivisionsAndSexesIntoModalityStats() throws Exception {
        List<EstMod> stats = EstatisticaUI.fromJson(new JSONObject(JSON)).getEstatisticas();

        assertEquals(3, stats.size());
        EstMod first = stats.get(0);
        assertEquals("301", first.getId());
        assertEquals("6", first.getModID());
        assertEquals("Divisão A", first.getmDivisaoName());
        assertEquals("Masculino", first.getmSexoName());
        // The best attack is university "71", so its points come from the universidades entry
        // whose evtUniID matches: 90 in total and 30 per game.
        assertEquals(90.0, first.getMelhorAtaquePts(), 0);
        assertEquals(30.0, first.getMelhorAtaquePtsMedia(), 0);
        // A null melhorDefesa gives a null id and 0 points rather than an error.
        assertNull(first.getMelhorDefesaId());
        assertEquals(0.0, first.getMelhorDefesaPts(), 0);
        // The count 30 under marking type "4" comes back as the string "30".
        assertEquals("30", first.getMarcacoes().get(0).value);
        assertEquals("Ana", first.getAtletas().get(0).getNome());
        assertEquals(25, first.getAtletas().get(0).getEficiencia());
        // Entries follow the JSON order: 301 male first, then 302 female.
        assertEquals("Feminino", stats.get(1).getmSexoName());
    }

    @Test
    public void picksPerModalityAndUniqueModalities() throws Exception {
        EstatisticaUI ui = EstatisticaUI.fromJson(new JSONObject(JSON));

        // modID "6" appears under both 301 and 302, so it has two entries. Keeping one per
        // modality leaves "6" and "7", with 301 kept first.
        assertEquals(2, ui.getEstatisticasMod("6").size());
        assertEquals(2, ui.getEstatisticasUnicas().size());
        assertEquals("301", ui.getEstatisticasUnicas().get(0).getId());
    }

    @Test
    public void malformedAnswerGivesNoStats() throws Exception {
        // A "sexo" that is not an object, or no JSON at all, gives null.
        assertNull(EstatisticaUI.fromJson(new JSONObject("{\"1\":{\"sexo\":\"x\"}}")));
        assertNull(EstatisticaUI.fromJson(null));
    }
}
