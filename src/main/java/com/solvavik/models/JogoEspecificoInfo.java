package com.solvavik.models;

import android.util.Log;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * One disputa (heat, round...) of a modality without opponents (element of the JogoEspecifico
 * "disputas" array).
 */
public class JogoEspecificoInfo implements Serializable {
    private static final String TAG = JogoEspecificoInfo.class.getSimpleName();

    private static final String FIELD_NOME = "nome";
    private static final String FIELD_DATA = "data";
    private static final String FIELD_GINASIO_ID = "pracaesportivaID";
    private static final String FIELD_STATUS = "status";
    private static final String FIELD_UNIDADE = "unidade";
    private static final String FIELD_STREAMING = "linkStreaming";
    private static final String FIELD_JOGADORES = "jogadores";

    public String mNome;
    /**
     * "yyyy-MM-dd HH:mm:ss".
     */
    public String mData;
    public String mGinasioId;
    /**
     * Status word: naoDefinido, definido, iniciado or finalizado.
     */
    public String mStatus;
    /**
     * Unit appended to each competitor's value.
     */
    public String mUnidade;
    public List<JogoEspecificoJogador> mJogadores;
    /**
     * Stays null when the key is absent.
     */
    private String mStreaming;

    public JogoEspecificoInfo() {

    }

    /**
     * Returns null for null input or when a required field is missing; only the streaming link is
     * optional. A competitor that fails to parse is skipped.
     */
    public static JogoEspecificoInfo fromJson(JSONObject json) {
        JogoEspecificoInfo info = null;

        if (json != null) {
            try {
                info = new JogoEspecificoInfo();
                info.mNome = json.getString(FIELD_NOME);
                info.mData = json.getString(FIELD_DATA);
                info.mGinasioId = json.getString(FIELD_GINASIO_ID);
                info.mStatus = json.getString(FIELD_STATUS);
                info.mUnidade = json.getString(FIELD_UNIDADE);
                // has() is true for a JSON null too, and getString then gives the text "null".
                if (json.has(FIELD_STREAMING)) {
                    info.mStreaming = json.getString(FIELD_STREAMING);
                }

                // The list is created before the array is read. Any exception below still discards
                // the whole info through the catch.
                info.mJogadores = new ArrayList<JogoEspecificoJogador>();
                // "jogadores" is required; an empty array gives an empty list.
                JSONArray jogadores = json.getJSONArray(FIELD_JOGADORES);
                for (int i = 0; i < jogadores.length(); i++) {
                    // getJSONObject throws for an element that is not an object, and that drops
                    // the whole disputa. A competitor with missing fields is only skipped.
                    JogoEspecificoJogador jogador = JogoEspecificoJogador.fromJson(jogadores.getJSONObject(i));
                    if (jogador != null) {
                        info.mJogadores.add(jogador);
                    }
                }
            } catch (JSONException e) {
                info = null;
                // Drops the partly filled info so the caller sees null.
                Log.e(TAG, e.toString());
            }
        }

        return info;
    }

    /**
     * The streaming link, or null when the disputa has none.
     */
    public String getStreaming() {
        return mStreaming;
    }
}
