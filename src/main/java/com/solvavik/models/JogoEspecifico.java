/*
 * Turns one game's JSON into a model holding its identifiers and a list of dispute entries, then
 * derives display values from those entries. fromJson fills the fields and the list once. getData,
 * getGinasioNome and getStatus read only the first entry or compare all entries, so they need a
 * filled mInfos and return null or a default when the list is empty.
 */
package com.solvavik.models;

import android.text.TextUtils;
import android.util.Log;

import com.solvavik.general.KnApplication;
import com.solvavik.helper.GinasioHelper;
import com.solvavik.jjm2019.R;
import com.solvavik.util.AppUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JogoEspecifico {

    private static final String TAG = JogoEspecifico.class.getSimpleName();

    private static final String FIELD_EVT_MOD_ID = "evtModID";
    private static final String FIELD_MOD_ID = "modalidadeID";
    private static final String FIELD_DIVISAO_ID = "divisaoID";
    private static final String FIELD_SEXO_ID = "sexoID";
    private static final String FIELD_MODALIDADE = "modalidade";
    private static final String FIELD_DISPUTAS = "disputas";

    public String mEvtModId;
    public String mModalidadeId;
    public String mDivisaoId;
    public String mSexoId;
    public String mModalidade;

    public ArrayList<JogoEspecificoInfo> mInfos = new ArrayList<>();

    /**
     * Every scalar key and the disputas array are required. A JSONException from any of them
     * discards the partly built object, logs the error and returns null. Individual disputes that
     * JogoEspecificoInfo.fromJson turns into null are skipped instead of failing the whole game.
     */
    public static JogoEspecifico fromJson(final JSONObject jsonObject) {
        JogoEspecifico jogoEspecifico = null;
        try {
            jogoEspecifico = new JogoEspecifico();
            jogoEspecifico.mEvtModId = jsonObject.getString(FIELD_EVT_MOD_ID);
            jogoEspecifico.mModalidadeId = jsonObject.getString(FIELD_MOD_ID);
            jogoEspecifico.mDivisaoId = jsonObject.getString(FIELD_DIVISAO_ID);
            jogoEspecifico.mSexoId = jsonObject.getString(FIELD_SEXO_ID);
            jogoEspecifico.mModalidade = jsonObject.getString(FIELD_MODALIDADE);

            final JSONArray disputas = jsonObject.getJSONArray(FIELD_DISPUTAS);
            if (disputas != null) {
                for (int i = 0; i < disputas.length(); i++) {
                    final JSONObject disputa = disputas.getJSONObject(i);
                    final JogoEspecificoInfo info = JogoEspecificoInfo.fromJson(disputa);
                    if (info != null) {
                        jogoEspecifico.mInfos.add(info);
                    }
                }
            }
        } catch (final JSONException e) {
            jogoEspecifico = null;
            Log.e(TAG, e.toString());
        }
        return jogoEspecifico;
    }

    /**
     * Uses the first dispute's date. Returns null when there are no disputes, and the not-defined
     * text when that date is null or empty.
     */
    public String getData() {
        String data = null;
        if (mInfos != null && mInfos.size() > 0) {
            data = mInfos.get(0).mData;
            if (TextUtils.isEmpty(data)) {
                data = AppUtils.getNotDefinedText();
            }
        }
        return data;
    }

    /**
     * Resolves the first dispute's gym id to a title through GinasioHelper, falling back to the
     * nao_definido string when no title comes back. Returns null when there are no disputes.
     */
    public String getGinasioNome() {
        String nome = null;
        if (mInfos != null && mInfos.size() > 0) {
            final String ginasioId = mInfos.get(0).mGinasioId;
            nome = GinasioHelper.getInstance().getGinasioTitle(ginasioId);
            if (TextUtils.isEmpty(nome)) {
                nome = KnApplication.getStringById(R.string.nao_definido);
            }
        }
        return nome;
    }

    /**
     * Reports a concrete status only when every dispute carries the same status string as the
     * first. Statuses "A","A" give fromStringStart("A"), while "A","B" or an empty list leave it
     * at ANDAMENTO.
     */
    public StatusJogo getStatus() {
        StatusJogo status = StatusJogo.ANDAMENTO;
        if (mInfos != null && mInfos.size() > 0) {
            final String statusStr = mInfos.get(0).mStatus;
            boolean isSameStatus = true;
            for (final JogoEspecificoInfo info : mInfos) {
                if (!statusStr.equals(info.mStatus)) {
                    isSameStatus = false;
                    break;
                }
            }
            if (isSameStatus) {
                status = StatusJogo.fromStringStart(statusStr);
            }
        }
        return status;
    }
}
