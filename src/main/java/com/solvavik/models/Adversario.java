/*
 * Builds one opponent of a match from a JSON object and adds the logo of the university found by
 * its event-university id. A found university marks the opponent as defined. A missing university,
 * or a JSON object with no ID, replaces the name with the not-defined text and the "jogo_no_icon"
 * logo. isClickable then depends only on whether an event-university id was set.
 */
package com.solvavik.models;

import android.text.TextUtils;
import android.util.Log;

import com.solvavik.helper.UniversidadeHelper;
import com.solvavik.util.AppUtils;

import java.io.Serializable;
import java.util.Collections;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class Adversario implements Serializable {
    /**
     * Fixed so that serialized instances, which are passed around as Serializable, stay readable
     * by later builds of this class.
     */
    private static final long serialVersionUID = -8078271956777452003L;
    private static final String TAG = Adversario.class.getSimpleName();

    private static final String FIELD_ID = "ID";
    private static final String FIELD_EVT_UNI_ID = "evtUnivID";
    private static final String FIELD_NOME = "nome";
    private static final String FIELD_COR = "cor";
    private static final String FIELD_TORCIDA = "torcida";
    private static final String FIELD_JOGADORES_ID = "jogadores";
    private static final String FIELD_MARCACOES_ID = "marcacoes";

    /**
     * Set only through setDefined, which fromJson calls. It stays false, the default, when the
     * JSON has no ID.
     */
    private boolean mDefinido;

    public String mId;
    public String mEvtUniId;
    public String mNome;
    public String mLogoUrl;
    public String mCor;
    public int mTorcida;
    public List<Jogador> mJogadores;
    public List<Marcacao> mMarcacoes;

    public static Adversario fromJson(JSONObject json) {
        Adversario adv;

        try {
            adv = new Adversario();

            if (json.has(FIELD_ID)) {
                adv.mId = json.getString(FIELD_ID);

                // Without evtUnivID the opponent's own ID is also used as the event-university id,
                // so the university lookup and isClickable still work.
                if (json.has(FIELD_EVT_UNI_ID)) {
                    adv.mEvtUniId = json.getString(FIELD_EVT_UNI_ID);
                } else {
                    adv.mEvtUniId = adv.mId;
                }

                // nome is required once ID is present: if it is missing, getString throws and
                // fromJson returns null for the whole opponent.
                adv.mNome = json.getString(FIELD_NOME);

                final Universidade u = UniversidadeHelper.getInstance().findByEventoId(adv.mEvtUniId);
                if (u != null) {
                    adv.setDefined(true);
                    adv.mLogoUrl = u.mLogoUrl;
                } else {
                    adv.setDefined(false);
                    adv.mNome = AppUtils.getNotDefinedText();
                    adv.mLogoUrl = "jogo_no_icon";
                }

                if (json.has(FIELD_COR)) {
                    adv.mCor = json.getString(FIELD_COR);
                }

                // When these keys are absent, mTorcida stays 0 and the player and marking lists
                // stay null.
                if (json.has(FIELD_TORCIDA)) {
                    adv.mTorcida = json.getInt(FIELD_TORCIDA);
                }

                if (json.has(FIELD_JOGADORES_ID)) {
                    adv.mJogadores = Jogador.listFromJson(json.getJSONObject(FIELD_JOGADORES_ID));
                    // JogadorComparator sorts by name and puts null players and players with empty
                    // names last.
                    Collections.sort(adv.mJogadores, new JogadorComparator());
                }

                if (json.has(FIELD_MARCACOES_ID)) {
                    adv.mMarcacoes = Marcacao.listFromJson(json.getJSONArray(FIELD_MARCACOES_ID));
                }
            } else {
                adv.mNome = AppUtils.getNotDefinedText();
                adv.mLogoUrl = "jogo_no_icon";
            }
        } catch (JSONException e) {
            adv = null;
            Log.d(TAG, e.toString());
        }

        return adv;
    }

    public boolean isClickable() {
        // An opponent parsed without ID has a null mEvtUniId and so is not clickable.
        return !TextUtils.isEmpty(mEvtUniId);
    }

    public boolean isDefined() {
        return mDefinido;
    }

    public void setDefined(final boolean isDefined) {
        mDefinido = isDefined;
    }
}
