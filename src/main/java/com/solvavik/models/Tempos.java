/*
 * Turns a JSON object of game periods, keyed by id, into a list of Tempos, each carrying its own
 * comments parsed by Comentario. listFromJson drives the work and calls the private fromJson for
 * each entry, dropping entries that cannot be read.
 */
package com.solvavik.models;

import android.text.TextUtils;
import android.util.Log;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class Tempos implements Serializable {

    private static final String TAG = Tempos.class.getSimpleName();

    private static final String FIELD_ID = "ID";
    private static final String FIELD_NOME = "nome";
    private static final String FIELD_MODALIDADE_ID = "modalidadeID";
    private static final String FIELD_ORDINAL = "ordinal";
    private static final String FIELD_RES_TIPO = "resultadoTipo";
    private static final String FIELD_DURACAO = "duracao";
    private static final String FIELD_JOGO_TMP_ID = "jogo_tempoID";
    private static final String FIELD_JOGO_COMENTARIOS = "comentarios";

    String mId;
    String mNome;
    String mModalidadeId;
    String mOrdinal;
    String mResultadoTipo;
    String mDuracao;
    String mJogoTempoId;

    List<Comentario> mComentarios;

    public Tempos() {

    }

    /**
     * All seven string keys are required, and a missing one returns null. Comments are read
     * separately, so a missing or malformed comentarios block only leaves mComentarios null.
     */
    private static Tempos fromJson(JSONObject json) {
        Tempos tempos = null;

        if (json != null) {
            try {
                tempos = new Tempos();
                tempos.mId = json.getString(FIELD_ID);
                tempos.mNome = json.getString(FIELD_NOME);
                tempos.mModalidadeId = json.getString(FIELD_MODALIDADE_ID);
                tempos.mOrdinal = json.getString(FIELD_ORDINAL);
                tempos.mResultadoTipo = json.getString(FIELD_RES_TIPO);
                tempos.mDuracao = json.getString(FIELD_DURACAO);
                tempos.mJogoTempoId = json.getString(FIELD_JOGO_TMP_ID);
                try {
                    tempos.mComentarios = Comentario.listFromJson(json.getJSONObject(FIELD_JOGO_COMENTARIOS));
                } catch (Exception e) {
                    tempos.mComentarios = null;
                }
            } catch (JSONException e) {
                tempos = null;
                Log.e(TAG, e.toString());
            }
        }

        return tempos;
    }

    /**
     * Returns an empty list for null or empty input. Entries with an empty key, or that fromJson
     * rejects, are left out, but a value that is not a JSON object makes getJSONObject throw out
     * of this method.
     */
    public static List<Tempos> listFromJson(JSONObject json) throws JSONException {
        List<Tempos> list = new ArrayList<Tempos>();

        if (json != null && json.length() > 0) {
            Iterator<String> keys = json.keys();

            // Loops length() times over the key iterator, taking exactly one key per pass.
            for (int j = 0; j < json.length(); j++) {
                String key = keys.next();
                if (!TextUtils.isEmpty(key)) {
                    Tempos item = Tempos.fromJson(json.getJSONObject(key));
                    if (item != null) {
                        list.add(item);
                    }
                }
            }
        }

        return list;
    }
}
