/*
 * Checks how game JSON becomes Resultado, Adversario, DisplayJogo and DetailedJogo. @Before stores
 * two universities for event "235" and loads them into UniversidadeHelper, so opponents 5 and 8
 * are known and 9 is not. The builders resultado, game and detailed give each test a base object,
 * which it varies. Scores, penalties and sets are placed by vencedorID, unknown teams become the
 * not-defined text, and missing keys give null or partial objects.
 */
package com.solvavik.models;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.solvavik.general.KnApplication;
import com.solvavik.helper.UniversidadeHelper;
import com.solvavik.jjm2019.R;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Calendar;

/**
 * Parsing rules of the game objects (notes Part 2 "Game object", "Adversario", "Resultado", E9):
 * score placement by vencedorID, the two pontos formats, penalties, set order, str(R.string.not_defined) teams.
 */
@RunWith(RobolectricTestRunner.class)
public class GameJsonTest {

    @Before
    public void knownUniversities() throws Exception {
        // evtUnivIDs 5 and 8 are known locally; 9 is not.
        Universidade.insertAll(Universidade.fromJson(new JSONArray(
                "[{\"ID\":\"1\",\"nome\":\"Alpha\",\"cor\":\"#ff0000\",\"torcida\":\"0\",\"divisao\":\"D1\",\"evtUnivID\":\"5\"},"
                        + "{\"ID\":\"2\",\"nome\":\"Beta\",\"cor\":\"#00ff00\",\"torcida\":\"0\",\"divisao\":\"D1\",\"evtUnivID\":\"8\"}]")),
                "235");
        // Opponent naming in the tests below depends on this loaded set.
        UniversidadeHelper.getInstance().loadUniversidades("235");
    }

    private static Resultado resultado(String extra) throws Exception {
        // Winner "5" and loser "8" are fixed. extra is pasted inside the object, so it must start
        // with a comma.
        return Resultado.fromJson(new JSONObject(
                "{\"status\":\"finalizado\",\"vencedorID\":\"5\",\"perdedorID\":\"8\",\"tipo\":\"normal\"" + extra + "}"));
    }

    @Test
    public void scoreIsPlacedByWinnerIdInObjectAndStringForm() throws Exception {
        // The loser's entry comes first, so only the id decides the placement.
        Resultado asObject = resultado(",\"pontos\":{\"8\":\"19\",\"5\":\"21\"}");
        assertEquals("21", asObject.mUniVencedorPontos);
        assertEquals("19", asObject.mUniPerdedorPontos);

        // pontos may also arrive as a JSON string that holds the object; it must be placed the
        // same way.
        Resultado asString = resultado(",\"pontos\":\"{\\\"8\\\":\\\"1\\\",\\\"5\\\":\\\"3\\\"}\"");
        assertEquals("3", asString.mUniVencedorPontos);
        assertEquals("1", asString.mUniPerdedorPontos);
        // Without penalty or pontosSet keys, both flags stay false.
        assertFalse(asString.hasPenalty);
        assertFalse(asString.hasSet);
    }

    @Test
    public void penaltyIsPlacedByWinnerId() throws Exception {
        // The score is tied 2 to 2, and the penalty string gives winner 5 four and loser 8 three.
        Resultado r = resultado(",\"pontos\":{\"5\":\"2\",\"8\":\"2\"},\"penalty\":\"{\\\"8\\\":3,\\\"5\\\":4}\"");
        assertTrue(r.hasPenalty);
        assertEquals("4", r.mUniVencedorPenalty);
        assertEquals("3", r.mUniPerdedorPenalty);
    }

    @Test
    public void setsAreOrderedByKeyWithWinnerFirst() throws Exception {
        // Keys 2, 1, 3 are sorted to 1, 2, 3, with winner 5's score first in each set. Set 1 reads
        // 20x25, set 2 25x23 and set 3 25x10; the inverted text swaps each pair.
        Resultado r = resultado(",\"pontosSet\":{\"2\":{\"5\":25,\"8\":23},\"1\":{\"8\":25,\"5\":20},\"3\":{\"5\":25,\"8\":10}}");
        assertTrue(r.hasSet);
        assertEquals("20x25 | 25x23 | 25x10", r.mSetsText);
        assertEquals("25x20 | 23x25 | 10x25", r.mSetsTextInvert);
    }

    @Test
    public void setMissingATeamDropsAllSets() throws Exception {
        // Set 2 lacks team 8, so all the sets are dropped, not just that one.
        Resultado r = resultado(",\"pontosSet\":{\"1\":{\"5\":25,\"8\":20},\"2\":{\"5\":25}}");
        assertFalse(r.hasSet);
        assertEquals("", r.mSetsText);
    }

    @Test
    public void resultWithoutWinnerIdIsNull() throws Exception {
        // Without vencedorID there is no result, even with a status and a loser.
        assertNull(Resultado.fromJson(new JSONObject("{\"status\":\"iniciado\",\"perdedorID\":\"8\"}")));
    }

    @Test
    public void opponentNamesFollowTheLocalUniversities() throws Exception {
        Adversario known = Adversario.fromJson(new JSONObject("{\"ID\":\"77\",\"evtUnivID\":\"5\",\"nome\":\"Alpha FC\"}"));
        assertTrue(known.isDefined());
        assertEquals("Alpha FC", known.mNome);
        // The logo is built from the university's ID "1", not from the evtUnivID "5".
        assertEquals("https://api.example/index.php?r=universidade/displayLogo&id=1", known.mLogoUrl);

        // Without evtUnivID the plain ID is looked up.
        Adversario byId = Adversario.fromJson(new JSONObject("{\"ID\":\"8\",\"nome\":\"Beta FC\"}"));
        // With no evtUnivID, the plain ID "8" becomes the event university id and is found
        // locally.
        assertEquals("8", byId.mEvtUniId);
        assertTrue(byId.isDefined());

        Adversario unknown = Adversario.fromJson(new JSONObject("{\"ID\":\"77\",\"evtUnivID\":\"9\",\"nome\":\"Gamma\"}"));
        // evtUnivID "9" is not loaded, so the given name is replaced by the not-defined text and
        // the logo by "jogo_no_icon".
        assertFalse(unknown.isDefined());
        assertEquals(str(R.string.not_defined), unknown.mNome);
        assertEquals("jogo_no_icon", unknown.mLogoUrl);

        Adversario noId = Adversario.fromJson(new JSONObject("{\"nome\":\"Gamma\"}"));
        assertEquals(str(R.string.not_defined), noId.mNome);
        // An opponent with no id at all cannot be clicked.
        assertFalse(noId.isClickable());
    }

    @Test
    public void playersWithoutANameAreListedLast() throws Exception {
        Adversario adv = Adversario.fromJson(new JSONObject("{\"ID\":\"8\",\"nome\":\"Beta FC\",\"jogadores\":{"
                + "\"a\":{\"ID\":\"1\",\"jogador_jogoID\":\"11\",\"nome\":\"\",\"numero\":\"4\",\"evento_universidadeID\":\"8\"},"
                + "\"b\":{\"ID\":\"2\",\"jogador_jogoID\":\"12\",\"nome\":\"Bia\",\"numero\":\"7\",\"evento_universidadeID\":\"8\"}}}"));
        // The nameless player "a" comes first in the JSON but is listed after "Bia".
        assertEquals("Bia", adv.mJogadores.get(0).mNome);
        assertEquals("", adv.mJogadores.get(1).mNome);
    }

    @Test
    public void markTimeInTheNoonHourKeepsItsHour() {
        Calendar noon = Calendar.getInstance();
        noon.setTime(ItemLanceALance.formatTime("2019-05-01 12:10:00"));
        // 12:10 must stay hour 12 of the day rather than becoming 0.
        assertEquals(12, noon.get(Calendar.HOUR_OF_DAY));
    }

    private static JSONObject game(String resultadoStatus, String grupo) throws Exception {
        // adv2 is an empty object. grupo is pasted as raw JSON only when given, so "\"null\""
        // passes the string null.
        return new JSONObject("{\"jogo\":{\"ID\":\"41\",\"nome\":\"Jogo 41\",\"data\":\"2019-05-01 14:30:00\","
                + "\"adv1\":{\"ID\":\"5\",\"nome\":\"Alpha\"},\"adv2\":{},"
                + "\"resultado\":{\"status\":\"" + resultadoStatus + "\",\"vencedorID\":\"5\",\"perdedorID\":\"8\",\"tipo\":\"normal\",\"pontos\":{\"5\":\"2\",\"8\":\"1\"}}},"
                + "\"sexo\":{\"ID\":\"3\",\"nome\":\"M\",\"nomeExibicao\":\"Masculino\"},"
                + "\"modalidade\":{\"nome\":\"Futsal\",\"ID\":\"12\"},"
                + "\"paiID\":\"40\",\"nivel\":\"2\",\"pracaesportivaID\":\"4\",\"divisao\":\"D1\""
                + (grupo == null ? "" : ",\"grupo\":" + grupo) + "}");
    }

    @Test
    public void gameRowTakesStatusTitleAndPhase() throws Exception {
        // Status "iniciado" means the game is in progress and shows the live text.
        DisplayJogo live = DisplayJogo.fromJson(game("iniciado", "\"null\""));
        assertEquals("41", live.mJogoId);
        assertEquals(StatusJogo.ANDAMENTO, live.mStatus);
        assertEquals(str(R.string.jogo_detailed_status_ao_vivo), live.mStatusText);
        // The modality name and the sex's display name are joined with a space.
        assertEquals("Futsal Masculino", live.mModalidadeNome);
        assertEquals("12", live.mModalidadeIdFromServer);
        assertEquals("D1", live.mDivisaoId);
        assertEquals("2", live.mJogoResultado.mUniVencedorPontos);
        // The empty adv2 gives the not-defined name.
        assertEquals(str(R.string.not_defined), live.mJogoAdv2.mNome);
        // The literal "null" group counts as no group, so nivel 2 names the phase.
        assertEquals(str(R.string.round_semifinal), live.mFaseName);

        DisplayJogo grouped = DisplayJogo.fromJson(game("definido", "\"A\""));
        assertEquals(StatusJogo.DEFINIDO, grouped.mStatus);
        // A defined game shows its start time, 14:30, taken from "data".
        assertEquals("14:30", grouped.mStatusText);
        // A real group "A" names the phase with the group text instead of the nivel.
        assertEquals(str(R.string.grupo), grouped.mFaseName);
    }

    @Test
    public void gameRowMissingARequiredKeyComesBackPartial() throws Exception {
        JSONObject json = game("iniciado", null);
        // Without pracaesportivaID the row is still returned: paiID is filled while the game id
        // and status stay null.
        json.remove("pracaesportivaID");
        DisplayJogo partial = DisplayJogo.fromJson(json);
        assertEquals("40", partial.mPaiId);
        assertNull(partial.mJogoId);
        assertNull(partial.mStatus);
    }

    private static JSONObject detailed() throws Exception {
        // Unlike game(), the teams sit at the top level, tipoMarcacao is a JSON string, tempos
        // holds one entry, fase is "1", the result is a walkover and adv2 is the unknown team 9.
        return new JSONObject("{\"jogo\":{\"linkStreaming\":\"https://www.youtube.com/watch?v=abc\","
                + "\"ID\":\"41\",\"nome\":\"Jogo 41\",\"data\":\"2019-05-01 14:30:00\",\"pracaesportivaID\":\"4\","
                + "\"evento_universidade_1ID\":\"5\",\"evento_universidade_2ID\":\"8\",\"vencedorID\":\"5\",\"perdedorID\":\"8\","
                + "\"modalidadeNome\":\"Futsal\",\"modalidadeID\":12,\"evento_modalidadeID\":\"30\",\"sexo\":\"Masculino\","
                + "\"resultado\":{\"status\":\"finalizado\",\"vencedorID\":\"5\",\"perdedorID\":\"8\",\"tipo\":\"wo\"},"
                + "\"grupoNome\":\"\",\"tipoMarcacao\":\"{\\\"a\\\":{\\\"ID\\\":2,\\\"nome\\\":\\\"Gol\\\",\\\"sigla\\\":\\\"G\\\",\\\"pontos\\\":\\\"1\\\",\\\"pontosAdversario\\\":\\\"0\\\"}}\","
                + "\"tempos\":{\"t\":{\"ID\":\"1\",\"nome\":\"1º Tempo\",\"modalidadeID\":\"12\",\"ordinal\":\"1\",\"resultadoTipo\":\"x\",\"duracao\":\"20\",\"jogo_tempoID\":\"99\"}},"
                + "\"divisaoID\":\"D1\",\"fase\":\"1\"},"
                + "\"adv1\":{\"ID\":\"5\",\"nome\":\"Alpha\"},\"adv2\":{\"ID\":\"9\",\"nome\":\"Gamma\"}}");
    }

    @Test
    public void gamePageReadsTeamsAtTopLevelAndMarkingTypesFromAString() throws Exception {
        DetailedJogo jogo = DetailedJogo.fromJSON(detailed());
        assertEquals("41", jogo.mJogoId);
        // modalidadeID is a number in this JSON and is read as the int 12.
        assertEquals(12, jogo.mModalidadeId);
        assertEquals(StatusJogo.FINALIZADO, jogo.mStatus);
        assertEquals(str(R.string.jogo_detailed_status_encerrado), jogo.mStatusText);
        assertEquals("Futsal Masculino", jogo.mModalidadeDisplay);
        // fase "1" names the final, as nivel "1" does in FaseHelper.
        assertEquals(str(R.string.round_final), jogo.mFaseName);
        assertEquals("https://www.youtube.com/watch?v=abc", jogo.getStreaming());
        assertEquals(1, jogo.mTipoMarcacao.size());
        assertEquals(1, jogo.mTempos.size());
        assertEquals("Alpha", jogo.mTimes.get(0).mNome);
        // adv2 with ID "9" is not known locally, so it shows the not-defined name.
        assertEquals(str(R.string.not_defined), jogo.mTimes.get(1).mNome);
    }

    @Test
    public void gamePageWithoutTemposIsNull() throws Exception {
        JSONObject json = detailed();
        json.getJSONObject("jogo").remove("tempos");
        // tempos is required, and without it the whole page parses to null.
        assertNull(DetailedJogo.fromJSON(json));
    }

    /**
     * Expected texts come from the app's own resources, so they follow the active locale.
     */
    private static String str(int id) {
        return KnApplication.getStringById(id);
    }
}
