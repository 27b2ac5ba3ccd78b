/*
 * Parses one modality of a team statistics answer for a given team and sums over modalities in
 * EstatisticaUniversidade. fromJson(json, evtUniId, modalidadeId) reads the entry keyed by
 * evtUniId and tags it with the modality id. A missing team or required key throws JSONException.
 */
package com.solvavik.models;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import org.json.JSONException;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class EstatisticaUniversidadeTest {

    // One modality of evento/getEstatisticasEquipe (E18), keyed by the requested evtUniID
    private static final String MOD = "{\"55\":{\"jogos\":[\"1\",\"2\",\"3\"],\"jogosGanhos\":[\"1\",\"3\"],"
            + "\"jogosEmpatados\":[\"2\"],\"marcacoes\":{\"4\":12,\"5\":\"3\"},"
            + "\"destaques\":[{\"jogador\":\"Ana\",\"eficiencia\":\"9\"}],\"vitorias\":2,\"empates\":1}}";

    @Test
    public void parsesTheTeamsStatsForOneModality() throws Exception {
        EstatisticaModalidade mod = EstatisticaUniversidade.fromJson(new JSONObject(MOD), "55", "301");

        assertEquals("301", mod.getModalidadeId());
        assertEquals(3, mod.getJogos().size());
        assertEquals(2, mod.getVitorias());
        assertEquals(1, mod.getEmpates());
        // No derrotas key is given, and the count reads 0.
        assertEquals(0, mod.getDerrotas());
        assertEquals(2, mod.getMarcacoes().size());
        // The numeric marking comes back as the string "12".
        assertEquals("12", valueOf(mod, "4"));
        assertEquals("Ana", mod.getDestaques().get(0).getJogador());
    }

    @Test
    public void totalsAddUpOverModalities() throws Exception {
        EstatisticaUniversidade uni = new EstatisticaUniversidade();
        uni.addEstatisticaModalidade(EstatisticaUniversidade.fromJson(new JSONObject(MOD), "55", "301"));
        uni.addEstatisticaModalidade(EstatisticaUniversidade.fromJson(new JSONObject(
                "{\"55\":{\"jogos\":[\"9\"],\"jogosGanhos\":[],\"destaques\":[],\"vitorias\":1}}"), "55", "302"));

        // Games add up as 3 + 1 = 4 and wins as 2 + 1 = 3.
        assertEquals(4, uni.getJogos());
        assertEquals(3, uni.getVitorias());
    }

    @Test
    public void emptyMarkingsObjectGivesNoMarkings() throws Exception {
        EstatisticaModalidade mod = EstatisticaUniversidade.fromJson(new JSONObject(
                "{\"55\":{\"jogos\":[\"9\"],\"jogosGanhos\":[],\"marcacoes\":{},\"destaques\":[],\"vitorias\":0}}"), "55", "301");

        assertEquals(1, mod.getJogos().size());
        // An empty markings object gives an empty list, not an error.
        assertEquals(0, mod.getMarcacoes().size());
    }

    @Test
    public void modalityWithoutTheTeamOrARequiredKeyIsRejected() throws Exception {
        // MOD has no entry for "66". The second answer has the team but lacks destaques and
        // vitorias.
        assertRejected(MOD, "66");
        assertRejected("{\"55\":{\"jogos\":[],\"jogosGanhos\":[]}}", "55");
    }

    private static void assertRejected(String json, String evtUniId) throws Exception {
        try {
            EstatisticaUniversidade.fromJson(new JSONObject(json), evtUniId, "301");
            fail("expected JSONException");
        } catch (JSONException expected) {
        }
    }

    /**
     * Returns the value for the given marking type, or null when the modality has none.
     */
    private static String valueOf(EstatisticaModalidade mod, String tipoId) {
        for (MarcacaoTO m : mod.getMarcacoes()) {
            if (m.id.equals(tipoId)) return m.value;
        }
        return null;
    }
}
