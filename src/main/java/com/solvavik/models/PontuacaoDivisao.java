/*
 * Holds one university's standing within a division, read from JSON and kept as display-ready
 * strings. fromJson reads the division and university ids, resolves the display name through
 * UniversidadeHelper, and copies the optional nested classification and extra blocks. clone makes
 * a field copy, and the custom writeObject and readObject carry the transient mExtra across
 * serialization.
 */
package com.solvavik.models;

import android.util.Log;

import com.solvavik.helper.UniversidadeHelper;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

/**
 * Serializable so a page keeps its rows in its arguments; mExtra travels as its JSON text.
 */
public class PontuacaoDivisao implements Serializable {
    private static final long serialVersionUID = 1L;
    private static final String TAG = PontuacaoDivisao.class.getSimpleName();
    private static final String FIELD_DIVISAO_ID = "divisao";
    private static final String FIELD_UNI_ID = "evtUnivID";
    private static final String FIELD_PENALIDADES = "penalidades";
    private static final String FIELD_TOTAL = "total";
    private static final String FIELD_PONTOS = "pontos";
    private static final String FIELD_PORCENTAGEM = "porcentagem";
    private static final String FIELD_CLASSIFICACAO = "classificacao";
    private static final String FIELD_CONFERENCIA = "conferencia";
    private static final String FIELD_CLASSIFICACAO_EXTRA = "classificacaoExtra";
    public String mDivisao;
    public String mTitle;
    /**
     * Defaults shown when the JSON has no classificacao block: an empty position and "0" for every
     * number.
     */
    public String mClassificacao = "";
    public String mPercentage = "0";
    public String mPontos = "0";
    public String mPen = "0";
    public String mTotal = "0";
    public String mUniEvtId;
    public String mConferencia;
    public transient JSONObject mExtra;

    /**
     * Returns null when divisao or evtUnivID is missing, or when a classificacao block lacks any
     * of its five keys; conferencia and classificacaoExtra are optional and are left null when
     * absent.
     */
    public static PontuacaoDivisao fromJson(JSONObject json) {
        PontuacaoDivisao pontuacao = null;
        try {
            pontuacao = new PontuacaoDivisao();
            if (json.has(FIELD_CONFERENCIA)) {
                pontuacao.mConferencia = json.getString(FIELD_CONFERENCIA);
            }
            pontuacao.mDivisao = json.getString(FIELD_DIVISAO_ID);
            pontuacao.mUniEvtId = json.getString(FIELD_UNI_ID);

            // mTitle stays null when no university matches the id.
            Universidade uni = UniversidadeHelper.getInstance().findByEventoIdLogged(pontuacao.mUniEvtId);
            if (uni != null) {
                pontuacao.mTitle = uni.mNome;
            }

            if (json.has(FIELD_CLASSIFICACAO)) {
                JSONObject classificacao = json.getJSONObject(FIELD_CLASSIFICACAO);
                // The nested object repeats the key "classificacao" for the position itself,
                // alongside the percentage, points, penalties and total.
                pontuacao.mClassificacao = classificacao.getString(FIELD_CLASSIFICACAO);
                pontuacao.mPercentage = classificacao.getString(FIELD_PORCENTAGEM);
                pontuacao.mPontos = classificacao.getString(FIELD_PONTOS);
                pontuacao.mPen = classificacao.getString(FIELD_PENALIDADES);
                pontuacao.mTotal = classificacao.getString(FIELD_TOTAL);
            }

            if (json.has(FIELD_CLASSIFICACAO_EXTRA)) {
                pontuacao.mExtra = json.getJSONObject(FIELD_CLASSIFICACAO_EXTRA);
            }
        } catch (JSONException e) {
            pontuacao = null;
            Log.e(TAG, e.toString());
        }

        return pontuacao;
    }

    /**
     * Copies each field, but mExtra is the same JSONObject reference, so changing it through the
     * copy also changes the original.
     */
    @Override
    public PontuacaoDivisao clone() {
        PontuacaoDivisao pontuacao = new PontuacaoDivisao();

        pontuacao.mDivisao = mDivisao;
        pontuacao.mUniEvtId = mUniEvtId;
        pontuacao.mTitle = mTitle;
        pontuacao.mClassificacao = mClassificacao;
        pontuacao.mPercentage = mPercentage;
        pontuacao.mPontos = mPontos;
        pontuacao.mPen = mPen;
        pontuacao.mTotal = mTotal;
        pontuacao.mConferencia = mConferencia;
        pontuacao.mExtra = mExtra;

        return pontuacao;
    }

    /**
     * defaultWriteObject skips mExtra because it is transient, so its text, or null, is written
     * right after; readObject must read that slot in the same order.
     */
    private void writeObject(ObjectOutputStream out) throws IOException {
        out.defaultWriteObject();
        out.writeObject(mExtra != null ? mExtra.toString() : null);
    }

    private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
        in.defaultReadObject();
        String extra = (String) in.readObject();
        try {
            // Text that is not valid JSON surfaces as an IOException, so deserialization fails
            // rather than leaving a partly filled object.
            mExtra = extra != null ? new JSONObject(extra) : null;
        } catch (JSONException e) {
            throw new IOException(e);
        }
    }

}
