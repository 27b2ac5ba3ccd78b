package com.solvavik.models;

import android.util.Log;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * One mark (goal, foul, ...) of a team in a game; Serializable because Adversario holds it.
 */
public class Marcacao implements Serializable {
    private static final long serialVersionUID = -2917735044178233370L;
    private static final String TAG = Marcacao.class.getSimpleName();

    private static final String FIELD_TIPO_ID = "tipo_marcacaoID";
    private static final String FIELD_EVT_UNI_ID = "evento_universidadeID";
    private static final String FIELD_JOGADOR_ID = "jogador_jogoID";
    private static final String FIELD_HORARIO = "horario";
    private static final String FIELD_TEMPO = "jogo_tempoID";
    private static final String FIELD_COMENTARIO = "comentario";

    /**
     * TipoMarcacao.ID of this mark.
     */
    public int mTipoId;
    /**
     * Holds the evento_universidadeID value; Jogador.mEventoUniId holds the same kind of id.
     */
    public String mUniversidadeId;
    /**
     * The per-game player id (Jogador.mJogadorJogoId).
     */
    public String mJogadorId;
    /**
     * Timestamp as "yyyy-MM-dd HH:mm:ss".
     */
    public String mHorario;
    /**
     * The game period (Tempos jogo_tempoID).
     */
    public String mTempo;
    /**
     * Null when the key is absent. A JSON null gives the text "null".
     */
    private String mComentario;

    public Marcacao() {

    }

    /**
     * Type, university, player, time and period are required; a missing one gives null and the
     * mark is skipped. The comment is optional.
     */
    private static Marcacao fromJson(JSONObject json) {
        Marcacao marcacao = null;

        if (json != null) {
            try {
                marcacao = new Marcacao();
                // getInt throws for a type id that is not numeric, and the mark is then dropped.
                marcacao.mTipoId = json.getInt(FIELD_TIPO_ID);
                marcacao.mUniversidadeId = json.getString(FIELD_EVT_UNI_ID);
                marcacao.mJogadorId = json.getString(FIELD_JOGADOR_ID);
                marcacao.mHorario = json.getString(FIELD_HORARIO);
                marcacao.mTempo = json.getString(FIELD_TEMPO);
                if (json.has(FIELD_COMENTARIO)) {
                    marcacao.mComentario = json.getString(FIELD_COMENTARIO);
                }
            } catch (JSONException e) {
                // Drops the half-built mark so the caller sees null.
                marcacao = null;
                Log.e(TAG, e.toString());
            }
        }

        return marcacao;
    }

    /**
     * Never returns null. An element that is not an object throws JSONException to the caller.
     */
    public static List<Marcacao> listFromJson(JSONArray json) throws JSONException {
        List<Marcacao> list = new ArrayList<Marcacao>();

        if (json != null) {
            for (int i = 0; i < json.length(); i++) {
                // An element that is not an object throws and fails the whole list. A mark with
                // missing fields is only skipped.
                Marcacao item = Marcacao.fromJson(json.getJSONObject(i));
                if (item != null) {
                    list.add(item);
                }
            }
        }

        return list;
    }

    public String getComentario() {
        return mComentario;
    }
}
