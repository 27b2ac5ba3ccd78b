package com.solvavik.models;

import static org.junit.Assert.assertEquals;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ModalidadeTest {

    @Test
    public void emptyModalitiesDivisionsOrSexesYieldNothingForThem() throws Exception {
        List<Modalidade> list = Modalidade.fromJson(new JSONObject("{"
                + "\"1\":{\"ID\":\"1\",\"nome\":\"Xadrez\",\"divisoes\":{}},"
                + "\"2\":{\"ID\":\"2\",\"nome\":\"Judô\",\"divisoes\":{\"d\":{\"ID\":\"7\",\"nome\":\"D1\",\"nomeExibicao\":\"Div 1\",\"sexo\":{}}}},"
                + "\"3\":{\"ID\":\"3\",\"nome\":\"Futsal\",\"divisoes\":{\"d\":{\"ID\":\"7\",\"nome\":\"D1\",\"nomeExibicao\":\"Div 1\","
                + "\"sexo\":{\"m\":{\"ID\":\"1\",\"nome\":\"M\",\"nomeExibicao\":\"Masculino\",\"evtModID\":\"30\"}}}}}}"));

        assertEquals(1, list.size());
        assertEquals("30", list.get(0).mId);
        assertEquals(0, Modalidade.fromJson(new JSONObject("{}")).size());
    }
}
