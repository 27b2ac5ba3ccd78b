/*
 * Parses a match result from JSON into winner and loser fields plus ready-made set score text.
 * fromJson reads the status and both ids first, because every later step sorts points, penalties
 * and per-set scores to the winner or the loser by comparing against mUniVencedorId. The set texts
 * come in two orientations, winner first and loser first. Missing core keys make the whole result
 * null, while a broken set block only clears the set fields.
 */
package com.solvavik.models;

import android.util.Log;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class Resultado implements Serializable {
    private final static String TAG = Resultado.class.getSimpleName();
    private static final long serialVersionUID = -6908410755554868637L;

    private static final String FIELD_STATUS = "status";
    private static final String FIELD_VENCEDOR_ID = "vencedorID";
    private static final String FIELD_SET = "pontosSet";
    private static final String FIELD_PERDEDOR_ID = "perdedorID";
    private static final String FIELD_PONTOS = "pontos";
    private static final String FIELD_TIPO = "tipo";
    private static final String FIELD_PENALTY = "penalty";
    private static final String FIELD_ACIRRADA = "_acirrada";

    public String mStatus;
    public String mUniVencedorId;
    public String mUniPerdedorId;
    public String mUniVencedorPontos;
    public String mUniPerdedorPontos;
    public String mUniVencedorPenalty;
    public String mUniPerdedorPenalty;
    public String mPlacar;
    public String mTipo;
    /**
     * Set to true as soon as the penalty key exists, even if its text then fails to split into two
     * pairs.
     */
    public boolean hasPenalty = false;
    public boolean mAcirrada;
    public boolean hasSet = false;
    public String mSetsText = "";
    public String mSetsTextInvert = "";

    public static Resultado fromJson(JSONObject json) {
        Resultado resultado = null;
        try {
            resultado = new Resultado();
            // status, vencedorID and perdedorID are required; if any of them is missing, control
            // goes to the outer catch and the method returns null.
            resultado.mStatus = json.getString(FIELD_STATUS);
            resultado.mUniVencedorId = json.getString(FIELD_VENCEDOR_ID);
            resultado.mUniPerdedorId = json.getString(FIELD_PERDEDOR_ID);

            if (json.has(FIELD_TIPO)) {
                resultado.mTipo = json.getString(FIELD_TIPO);
            }

            if (json.has(FIELD_ACIRRADA)) {
                resultado.mAcirrada = Boolean.parseBoolean(json.getString(FIELD_ACIRRADA));
            }

            if (json.has(FIELD_PONTOS)) {
                // mPlacar keeps any quotes, since only the split copy drops them. Example: the
                // text {"7":"2","9":"1"} with winner "7" splits into 7:2 and 9:1, giving winner
                // points "2" and loser points "1"; any id other than the winner's goes to the
                // loser.
                resultado.mPlacar = json.getString(FIELD_PONTOS).replace("{", "").replace("}", "");

                String pontos[] = resultado.mPlacar.replace("\"", "").split(",");
                if (pontos != null && pontos.length == 2) {
                    for (int j = 0; j < pontos.length; j++) {
                        String idValue[] = pontos[j].split(":");
                        if (idValue != null && idValue.length == 2) {
                            if (idValue[0].equals(resultado.mUniVencedorId)) {
                                resultado.mUniVencedorPontos = idValue[1];
                            } else {
                                resultado.mUniPerdedorPontos = idValue[1];
                            }
                        }
                    }
                }
            }

            if (json.has(FIELD_PENALTY)) {
                resultado.hasPenalty = true;
                // Penalties arrive as a "{\"id\":value,\"id\":value}" string
                String pen = json.getString(FIELD_PENALTY).replace("{", "").replace("}", "").replace("\"", "");

                String penalties[] = pen.split(",");
                if (penalties != null && penalties.length == 2) {
                    for (int j = 0; j < penalties.length; j++) {
                        String idValue[] = penalties[j].split(":");
                        if (idValue != null && idValue.length == 2) {
                            if (idValue[0].equals(resultado.mUniVencedorId)) {
                                resultado.mUniVencedorPenalty = idValue[1];
                            } else {
                                resultado.mUniPerdedorPenalty = idValue[1];
                            }
                        }
                    }
                }
            }

            // Each key of pontosSet names a set and maps to an object of per-university scores;
            // the key is written into that object as "ID" so that the comparator can order the
            // sets by it.
            if (json.has(FIELD_SET)) {
                try {
                    JSONObject sets = json.getJSONObject(FIELD_SET);
                    List<JSONObject> preResult = new ArrayList<JSONObject>();
                    Iterator<String> keys = sets.keys();

                    while (keys.hasNext()) {
                        resultado.hasSet = true;
                        String key = keys.next();
                        JSONObject item = (JSONObject) sets.get(key);
                        item.put("ID", key);
                        preResult.add(item);
                    }

                    // Keys are compared as text ignoring case, so the order is alphabetical rather
                    // than numeric.
                    Collections.sort(preResult, new Comparator<JSONObject>() {

                        @Override
                        public int compare(JSONObject objA, JSONObject objB) {
                            int ret = 0;
                            try {
                                ret = objA.getString("ID").compareToIgnoreCase(objB.getString("ID"));
                            } catch (Exception e) {
                                ret = 1;
                            }
                            return ret;
                        }

                    });

                    // Example: set "1" {A:25,B:20} and set "2" {A:18,B:25} with winner A give
                    // "25x20 | 18x25" and the inverted "20x25 | 25x18"; the separator goes only
                    // between sets, not after the last one.
                    for (int ix = 0; ix < preResult.size(); ix++) {
                        resultado.mSetsText += preResult.get(ix).getString(resultado.mUniVencedorId) + "x" + preResult.get(ix).getString(resultado.mUniPerdedorId);
                        resultado.mSetsTextInvert += preResult.get(ix).getString(resultado.mUniPerdedorId) + "x" + preResult.get(ix).getString(resultado.mUniVencedorId);
                        if (ix < preResult.size() - 1) {
                            resultado.mSetsText += " | ";
                            resultado.mSetsTextInvert += " | ";
                        }
                    }
                } catch (final JSONException e) {
                    resultado.hasSet = false;
                    resultado.mSetsText = "";
                    resultado.mSetsTextInvert = "";
                }
            }
        } catch (JSONException e) {
            resultado = null;
            Log.d(TAG, e.toString());
        }

        return resultado;
    }
}
