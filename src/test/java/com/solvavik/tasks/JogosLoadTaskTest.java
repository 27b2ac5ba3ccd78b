package com.solvavik.tasks;

import static org.junit.Assert.assertEquals;

import com.solvavik.activity.tabela.TabelaActivity.TabelaSetupType;
import com.solvavik.helper.JogoHelper;
import com.solvavik.models.Dia;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class JogosLoadTaskTest {

    static JSONObject game(String id, String data) throws Exception {
        return new JSONObject("{\"jogo\":{\"ID\":\"" + id + "\",\"nome\":\"J" + id + "\",\"adv1\":{},\"adv2\":{},"
                + "\"resultado\":{\"status\":\"definido\",\"vencedorID\":\"\",\"perdedorID\":\"\"},"
                + "\"data\":\"" + data + "\"},\"sexo\":{},\"modalidade\":{},"
                + "\"paiID\":\"\",\"nivel\":\"1\",\"pracaesportivaID\":\"3\"}");
    }

    @Test
    public void groupsGamesIntoSortedDaysAndDropsUndatedOnes() throws Exception {
        JogoHelper.getInstance().setJogos(null);
        JSONArray raw = new JSONArray()
                .put(game("1", "2019-03-06 10:00:00"))
                .put(game("2", "2019-03-05 18:00:00"))
                .put(game("3", "0000-00-00 00:00:00"))
                .put(game("4", "2019-03-05 09:30:00"));
        final List<Dia> result = new ArrayList<>();
        JogosLoadTask task = new JogosLoadTask(raw, result::addAll, false, TabelaSetupType.SEM_FILTRO);

        task.loadInBackground();
        task.deliverResult(null);

        assertEquals(2, result.size());
        assertEquals("TERÇA-FEIRA - 05 de março ", result.get(0).mDateString);
        assertEquals("4", result.get(0).mJogos.get(0).mJogoId);
        assertEquals("2", result.get(0).mJogos.get(1).mJogoId);
        assertEquals("QUARTA-FEIRA - 06 de março ", result.get(1).mDateString);
        assertEquals(1, result.get(1).mJogos.size());
        assertEquals("09:30", result.get(0).mJogos.get(0).mStatusText);
    }
}
