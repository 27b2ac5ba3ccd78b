package com.solvavik.tasks;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.solvavik.models.DisplayJogo;
import com.solvavik.models.Fase;
import com.solvavik.models.Fase.FaseType;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class TabelaLoadTaskTest {

    private static JSONObject game(String id, String nome, String nivel, String pai, String grupo) throws Exception {
        JSONObject g = new JSONObject("{\"jogo\":{\"ID\":\"" + id + "\",\"nome\":\"" + nome + "\",\"adv1\":{},\"adv2\":{},"
                + "\"resultado\":{\"status\":\"definido\",\"vencedorID\":\"\",\"perdedorID\":\"\"},"
                + "\"data\":\"2019-03-05 14:00:00\"},\"sexo\":{},\"modalidade\":{},"
                + "\"paiID\":\"" + pai + "\",\"nivel\":\"" + nivel + "\",\"pracaesportivaID\":\"3\"}");
        return grupo == null ? g : g.put("grupo", grupo);
    }

    /** Runs the task's steps on the given E10a answer (empty modality id: no requests). */
    private static List<Fase> build(JSONArray results) throws Exception {
        final List<Fase> out = new ArrayList<>();
        TabelaLoadTask task = new TabelaLoadTask(out::addAll, "");
        Field f = TabelaLoadTask.class.getDeclaredField("resultsArray");
        f.setAccessible(true);
        f.set(task, results);
        task.loadInBackground();
        task.notifyListener(null);
        return out;
    }

    @Test
    public void buildsPhasesByNivelInBracketOrderAndLinksChildren() throws Exception {
        List<Fase> fases = build(new JSONArray()
                .put(game("10", "Final", "1", "", null))
                .put(game("11", "Disputa 3", "-1", "", null))
                .put(game("8", "Semi A", "2", "10", null))
                .put(game("9", "Semi B", "2", "10", null))
                .put(game("5", "Quartas A", "3", "8", null))
                .put(game("2", "Jogo do grupo", "7", "", "A")));

        assertEquals(4, fases.size());
        assertEquals(FaseType.QUARTAS, fases.get(0).mType);
        assertEquals(FaseType.SEMI, fases.get(1).mType);
        assertEquals(2, fases.get(1).mJogos.size());
        assertEquals(FaseType.TERCEIROEQUARTO, fases.get(2).mType);
        assertEquals(FaseType.FINAL, fases.get(3).mType);
        assertEquals("Final", fases.get(3).mName);

        DisplayJogo gFinal = fases.get(3).mJogos.get(0);
        assertEquals("Semi A", gFinal.mJogoChildNome1);
        assertEquals("Semi B", gFinal.mJogoChildNome2);
        DisplayJogo third = fases.get(2).mJogos.get(0);
        assertEquals("Semi A", third.mJogoChildNome1);
        assertEquals("Semi B", third.mJogoChildNome2);
        DisplayJogo semiA = fases.get(1).mJogos.get(0);
        assertEquals("Quartas A", semiA.mJogoChildNome1);
        assertTrue(semiA.mJogoChildNome2 == null);
    }

    @Test
    public void sortsManyGamesWithAndWithoutNamesNamedFirst() throws Exception {
        String[] names = "- - - - - - - - 59 34 30 - - 40 - 41 - - 37 30 - 55 - - - 41 - - 30 50 54 54".split(" ");
        JSONArray results = new JSONArray();
        for (int i = 0; i < names.length; i++) {
            results.put(game("" + (i + 1), "-".equals(names[i]) ? "" : "Jogo " + names[i], "1", "", null));
        }

        List<DisplayJogo> jogos = build(results).get(0).mJogos;

        assertEquals("Jogo 30", jogos.get(0).mJogoNome);
        assertEquals("Jogo 59", jogos.get(12).mJogoNome);
        assertEquals("28", jogos.get(13).mJogoId);
        assertEquals("1", jogos.get(31).mJogoId);
    }

    @Test
    public void failedLoadGivesNoPhases() throws Exception {
        assertTrue(build(null).isEmpty());
    }
}
