/*
 * Parses a JSON array of ranking entries into read-only EstatisticaMod objects, each with a name,
 * a university id, an integer value and a rank.
 */
package com.solvavik.models;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EstatisticaMod {

    // JSON keys
    private static final String ESTATISTICA_MOD_NOME = "nome";
    private static final String ESTATISTICA_MOD_UNI = "univID";
    private static final String ESTATISTICA_MOD_VALOR = "valor";
    private static final String ESTATISTICA_MOD_RANK = "rank";


    /**
     * Set only by fromJson, since the class has no setters.
     */
    private String nome;
    private String univID;
    private int valor;
    private int rank;

    public String getNome() {
        return nome;
    }

    public int getRank() {
        return rank;
    }

    public String getUnivID() {
        return univID;
    }

    public int getValor() {
        return valor;
    }

    /**
     * A null or empty array yields an empty list. Absent keys leave null or 0. An element that is
     * not an object, or whose valor or rank is not numeric, throws, and the empty catch drops only
     * that element while the rest keep their order.
     */
    public static List<EstatisticaMod> fromJson(JSONArray jsonArray) {

        List<EstatisticaMod> estatisticaList = new ArrayList<>();

        if (jsonArray != null && jsonArray.length() > 0) {

            for (int i = 0; i < jsonArray.length(); i++) {
                try {
                    EstatisticaMod estatistica = new EstatisticaMod();
                    JSONObject jobjItem = jsonArray.getJSONObject(i);

                    if (jobjItem.has(ESTATISTICA_MOD_NOME)) {
                        estatistica.nome = jobjItem.getString(ESTATISTICA_MOD_NOME);
                    }

                    if (jobjItem.has(ESTATISTICA_MOD_UNI)) {
                        estatistica.univID = jobjItem.getString(ESTATISTICA_MOD_UNI);
                    }

                    if (jobjItem.has(ESTATISTICA_MOD_VALOR)) {
                        estatistica.valor = jobjItem.getInt(ESTATISTICA_MOD_VALOR);
                    }

                    if (jobjItem.has(ESTATISTICA_MOD_RANK)) {
                        estatistica.rank = jobjItem.getInt(ESTATISTICA_MOD_RANK);
                    }

                    estatisticaList.add(estatistica);

                } catch (JSONException e) {
                }
            }
        }
        return estatisticaList;
    }
}
