package com.solvavik.models;

import android.util.Log;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One competitor of a disputa (element of the "jogadores" array of JogoEspecificoInfo).
 */
public class JogoEspecificoJogador implements Serializable {
    private static final String TAG = JogoEspecificoJogador.class.getSimpleName();

    private static final String FIELD_CLASSIFICACAO = "classificacao";
    private static final String FIELD_VALOR = "valor";
    private static final String FIELD_UNIVERSIDADE_ID = "universidadeID";
    private static final String FIELD_NOME = "nome";

    /**
     * Placement as text; may be empty, or "null" when the server sends a JSON null.
     */
    public String mClassificacao;
    /**
     * The value as text. JogoEspecificoInfo.mUnidade is appended to it for display.
     */
    public String mValor;
    /**
     * The university id (Universidade.mId).
     */
    public String mUniversidade;
    public String mNome;

    public JogoEspecificoJogador() {

    }

    /**
     * Returns null for null input or when a field is missing.
     */
    public static JogoEspecificoJogador fromJson(JSONObject json) {
        JogoEspecificoJogador jogador = null;

        if (json != null) {
            try {
                jogador = new JogoEspecificoJogador();
                // All four keys are required. A JSON null is accepted and stored as the text
                // "null".
                jogador.mClassificacao = json.getString(FIELD_CLASSIFICACAO);
                jogador.mValor = json.getString(FIELD_VALOR);
                jogador.mUniversidade = json.getString(FIELD_UNIVERSIDADE_ID);
                jogador.mNome = json.getString(FIELD_NOME);
            } catch (JSONException e) {
                // Drops the half-built competitor so the caller sees null.
                jogador = null;
                Log.e(TAG, e.toString());
            }
        }

        return jogador;
    }
}
