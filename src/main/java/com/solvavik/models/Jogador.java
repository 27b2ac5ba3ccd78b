package com.solvavik.models;

import android.text.TextUtils;
import android.util.Log;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A player of one team in one game; Serializable because Adversario holds it and it is passed to
 * the player dialog in a Bundle.
 */
public class Jogador implements Serializable {
    /**
     * A fixed id keeps serialized players readable after compatible changes to the class.
     */
    private static final long serialVersionUID = 4613526789327450011L;
    private static final String TAG = Jogador.class.getSimpleName();

    private static final String FIELD_ID = "ID";
    private static final String FIELD_JOGADOR_JOGO_ID = "jogador_jogoID";
    private static final String FIELD_NOME = "nome";
    private static final String FIELD_NUMERO = "numero";
    private static final String FIELD_EVT_UNI_ID = "evento_universidadeID";

    public String mId;
    /**
     * Per-game player id; Marcacao.mJogadorId refers to this value.
     */
    public String mJogadorJogoId;
    public String mNome;
    /**
     * Kept as the server's text and never parsed as a number.
     */
    public String mNumero;
    public String mEventoUniId;

    public Jogador() {

    }

    /**
     * All five fields are required; a missing one gives null and the player is skipped by
     * listFromJson.
     */
    private static Jogador fromJson(JSONObject json) {
        Jogador jogador = null;

        if (json != null) {
            try {
                jogador = new Jogador();
                jogador.mId = json.getString(FIELD_ID);
                jogador.mJogadorJogoId = json.getString(FIELD_JOGADOR_JOGO_ID);
                jogador.mNome = json.getString(FIELD_NOME);
                jogador.mNumero = json.getString(FIELD_NUMERO);
                jogador.mEventoUniId = json.getString(FIELD_EVT_UNI_ID);
            } catch (JSONException e) {
                // Drops the half-built player so the caller sees null.
                jogador = null;
                Log.e(TAG, e.toString());
            }
        }

        return jogador;
    }

    /**
     * Never returns null; the keys of the object are ignored. A value that is not an object throws
     * JSONException to the caller.
     */
    public static List<Jogador> listFromJson(JSONObject json) throws JSONException {
        List<Jogador> list = new ArrayList<Jogador>();

        if (json != null && json.length() > 0) {
            Iterator<String> keys = json.keys();

            // One key per turn for json.length() turns, so every key is visited once.
            for (int j = 0; j < json.length(); j++) {
                String key = keys.next();
                if (!TextUtils.isEmpty(key)) {
                    // A value that is not an object throws here and ends the whole list. A player
                    // with a missing field is only skipped.
                    Jogador item = Jogador.fromJson(json.getJSONObject(key));
                    if (item != null) {
                        list.add(item);
                    }
                }
            }
        }

        return list;
    }
}
