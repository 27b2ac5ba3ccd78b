/*
 * Parses one team's results for a modality from JSON and aggregates such results across
 * modalities. The static fromJson selects the team's object by evtUniId inside one modality's
 * JSON. It copies game-ID lists, the marcacoes map, destaques and win/draw/loss counts into an
 * EstatisticaModalidade. Instances hold a list of those, filled through addEstatisticaModalidade,
 * and getJogos and getVitorias sum over it. "jogos", "jogosGanhos" and "destaques" are required
 * and throw JSONException to the caller when missing, while the draw list, marcacoes and counts
 * are optional.
 */
package com.solvavik.models;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EstatisticaUniversidade {

    private static final String DERROTAS_KEY = "derrotas";
    private static final String EMPATES_KEY = "empates";
    private static final String VITORIAS_KEY = "vitorias";
    private static final String JOGOS_EMPATADOS_KEY = "jogosEmpatados";
    private static final String JOGOS_GANHOS_KEY = "jogosGanhos";
    private static final String JOGOS_KEY = "jogos";
    private static final String DESTAQUES_KEY = "destaques";
    private static final String MARCACOES_KEY = "marcacoes";

    /**
     * Only set through setEvtUniId; fromJson never fills it.
     */
    private String mEvtUniId;
    private List<EstatisticaModalidade> mStats;

    public EstatisticaUniversidade() {
        mStats = new ArrayList<>();
    }

    /**
     * Despite the class name, this builds a single EstatisticaModalidade: statsJson is one
     * modality's object, and the team's evtUniID must be present in it.
     */
    public static EstatisticaModalidade fromJson(JSONObject statsJson, String evtUniId, String modId) throws JSONException {
        EstatisticaModalidade statsObj = new EstatisticaModalidade();
        statsObj.setModalidadeId(modId);

        // Throws JSONException when the team is absent, so callers must pass an evtUniId present
        // in this modality's data.
        JSONObject jsonUni = statsJson.getJSONObject(evtUniId);

        //Adicionando todos os id dos jogos
        JSONArray jsonArrayJogos = jsonUni.getJSONArray(JOGOS_KEY);
        for (int i = 0; i < jsonArrayJogos.length(); i++) {
            statsObj.addJogos(jsonArrayJogos.getString(i));
        }

        JSONArray jsonArrayJogosGanhos = jsonUni.getJSONArray(JOGOS_GANHOS_KEY);
        for (int i = 0; i < jsonArrayJogosGanhos.length(); i++) {
            statsObj.addJogosGanhos(jsonArrayJogosGanhos.getString(i));
        }

        // Any exception here is swallowed, including a missing key or an unreadable element. IDs
        // added before a failure stay in the object.
        try {
            JSONArray jsonArrayJogosEmpatados = jsonUni.getJSONArray(JOGOS_EMPATADOS_KEY);
            for (int i = 0; i < jsonArrayJogosEmpatados.length(); i++) {
                statsObj.addJogosEmpatados(jsonArrayJogosEmpatados.getString(i));
            }
        } catch (Exception e) {
        }

        JSONObject jsonMarcacoes = null;

        // "marcacoes" is optional and missing becomes null; a present but empty object makes
        // names() return null, so the loop below counts the object's own entries.
        try {
            jsonMarcacoes = jsonUni.getJSONObject(MARCACOES_KEY);
        } catch (JSONException e) {
            jsonMarcacoes = null;
        }

        if (jsonMarcacoes != null) {
            //Pegando as marcacoes
            JSONArray marcacoes = jsonMarcacoes.names();
            for (int i = 0; i < jsonMarcacoes.length(); i++) {
                String key = marcacoes.getString(i);
                // Entries are added in the order names() returns. getString converts non-string
                // values to their string form.
                statsObj.addMarcacoes(key, jsonMarcacoes.getString(key));
            }
        }

        //Pegando os Destaques
        JSONArray jArray = jsonUni.getJSONArray(DESTAQUES_KEY);
        // Gson maps the array's JSON text onto Destaque objects by field name.
        Gson gson = new Gson();

        // The anonymous TypeToken subclass keeps the List<Destaque> element type, which erasure
        // would otherwise lose at runtime.
        Type destaquesListType = new TypeToken<List<Destaque>>() {
        }.getType();
        statsObj.addDestaques(gson.fromJson(jArray.toString(), destaquesListType));

        //Pegando info da partida
        try {
            // getInt throws when the key is missing or the value is not convertible to int; each
            // count then keeps EstatisticaModalidade's initial value.
            statsObj.setVitorias(jsonUni.getInt(VITORIAS_KEY));
        } catch (Exception ex) {

        }

        try {
            statsObj.setEmpates(jsonUni.getInt(EMPATES_KEY));
        } catch (Exception ex) {

        }

        try {
            statsObj.setDerrotas(jsonUni.getInt(DERROTAS_KEY));
        } catch (Exception ex) {

        }


        return statsObj;
    }

    public void addEstatisticaModalidade(EstatisticaModalidade estatistica) {
        mStats.add(estatistica);
    }

    public List<EstatisticaModalidade> getEstatisticasModalidades() {
        return mStats;
    }

    public String getEvtUniId() {
        return this.mEvtUniId;
    }

    public void setEvtUniId(String evtUniId) {
        this.mEvtUniId = evtUniId;
    }

    /**
     * Counts game IDs, not a stored total. Example: modalities with 3 and 2 IDs give 5.
     */
    public int getJogos() {
        int jogos = 0;
        if (mStats != null) {
            for (EstatisticaModalidade estMod : mStats) {
                jogos += estMod.getJogos().size();
            }
        }
        return jogos;
    }

    /**
     * Adds the integer "vitorias" values, which are read independently of the jogosGanhos list, so
     * the two figures can differ.
     */
    public int getVitorias() {
        int vitorias = 0;
        if (mStats != null) {
            for (EstatisticaModalidade estMod : mStats) {
                vitorias += estMod.getVitorias();
            }
        }

        return vitorias;
    }
}
