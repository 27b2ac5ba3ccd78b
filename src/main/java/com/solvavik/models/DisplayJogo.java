/*
 * Builds a serializable, display-ready view of one game, either from a server JSON record or from
 * a SpecialGame, and exposes all its state as public fields. Both factories first fill the raw
 * identifiers and then call setTitle, which uses the helper singletons to derive the modality
 * label, division name and phase name. The JSON path also calls setJogoStatusText, so mStatusText
 * holds either a localized status label or the game's start time. getDate parses mData again on
 * each call.
 */
package com.solvavik.models;

import android.text.TextUtils;
import android.util.Log;

import com.solvavik.general.KnApplication;
import com.solvavik.helper.DivisaoHelper;
import com.solvavik.helper.FaseHelper;
import com.solvavik.helper.GinasioHelper;
import com.solvavik.helper.ModalidadeHelper;
import com.solvavik.helper.SexoHelper;
import com.solvavik.jjm2019.R;
import com.solvavik.util.DateUtils;
import com.solvavik.util.DeviceUtils;

import java.io.Serializable;
import java.text.ParseException;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

public class DisplayJogo implements Serializable {
    private static final String TAG = DisplayJogo.class.getSimpleName();

    /**
     * Several keys share the same literal because each is read from a different nested object
     * (jogo, sexo or modalidade), while divisao, grupo, nivel, paiID and pracaesportivaID are read
     * from the top-level object.
     */
    private static final String FIELD_JOGO = "jogo";
    private static final String FIELD_JOGO_DIVISAO_ID = "divisao";
    private static final String FIELD_MODALIDADE = "modalidade";
    private static final String FIELD_NIVEL = "nivel";
    private static final String FIELD_PAI_ID = "paiID";
    private static final String FIELD_SEXO = "sexo";
    private static final String FIELD_JOGO_DATA = "data";
    private static final String FIELD_JOGO_ID = "ID";
    private static final String FIELD_SEXO_ID= "ID";
    private static final String FIELD_MODALIDADE_ID = "ID";
    private static final String FIELD_JOGO_NOME = "nome";
    private static final String FIELD_SEXO_NOME = "nome";
    private static final String FIELD_JOGO_ADV1 = "adv1";
    private static final String FIELD_JOGO_ADV2 = "adv2";
    private static final String FIELD_JOGO_RESULTADO = "resultado";
    private static final String FIELD_GINASIO_ID = "pracaesportivaID";
    private static final String FIELD_MODALIDADE_NOME = "nome";
    private static final String FIELD_GRUPO = "grupo";
    private static final String FIELD_SEXO_NOME_EXIBICAO = "nomeExibicao";


    public Adversario mJogoAdv1;
    public Adversario mJogoAdv2;
    public Resultado mJogoResultado;
    public StatusJogo mStatus;
    /**
     * Holds either a StatusJogo label or the start time with colons between its parts, chosen from
     * mStatus and mData.
     */
    public String mStatusText;
    public String mJogoId;
    public String mJogoNome;
    public String mModalidade;
    public String mSexoNome;
    public String mSexoNomeExibicao;
    public String mSexoId;
    public String mGinasioId;
    public String mPaiId;
    public String mNivel;
    /**
     * Text parsed with DateUtils.dateTimeFormat; a value ending in 00:00:00 counts as having no
     * scheduled time.
     */
    public String mData;
    public String mDivisaoId;
    public String mGinasioNome;
    public String mModalidadeNome;
    public String mDivisaoName;
    public String mGrupo;

    public String mFaseName;
    public String mJogoChildNome1;
    public String mJogoChildNome2;
    public String mModalidadeIdFromServer;
    /**
     * Set only by fromSpecial in this file and used as the lookup key in hasSpecialUI.
     */
    public String mModalidadeEvtId;
    /**
     * Set to true only by fromSpecial.
     */
    public boolean mHasTime = false;

    /**
     * Missing jogo, sexo or modalidade objects, or a missing paiID, nivel or pracaesportivaID,
     * throw. The error is logged and the instance built so far is still returned, with its later
     * fields left null.
     */
    public static DisplayJogo fromJson(final JSONObject jObj) {
        DisplayJogo displayJogo = null;
        try {
            displayJogo = new DisplayJogo();
            final JSONObject jogo = jObj.getJSONObject(FIELD_JOGO);
            final JSONObject sexo = jObj.getJSONObject(FIELD_SEXO);
            final JSONObject modalidade = jObj.getJSONObject(FIELD_MODALIDADE);

            displayJogo.mPaiId = jObj.getString(FIELD_PAI_ID);
            displayJogo.mNivel = jObj.getString(FIELD_NIVEL);
            displayJogo.mGinasioId = jObj.getString(FIELD_GINASIO_ID);

            if (jObj.has(FIELD_GRUPO)) {
                displayJogo.mGrupo = jObj.getString(FIELD_GRUPO);
            }

            // The divisao key comes from the top-level object, but it is read only when jogo is
            // non-empty.
            if (jogo != null && jogo.length() > 0) {
                displayJogo.mJogoId = jogo.getString(FIELD_JOGO_ID);
                displayJogo.mJogoNome = jogo.getString(FIELD_JOGO_NOME);
                displayJogo.mJogoAdv1 = Adversario.fromJson(jogo.getJSONObject(FIELD_JOGO_ADV1));
                displayJogo.mJogoAdv2 = Adversario.fromJson(jogo.getJSONObject(FIELD_JOGO_ADV2));
                displayJogo.mJogoResultado = Resultado.fromJson(jogo.getJSONObject(FIELD_JOGO_RESULTADO));
                displayJogo.mData = jogo.getString(FIELD_JOGO_DATA);
                if (jObj.has(FIELD_JOGO_DIVISAO_ID)) {
                    displayJogo.mDivisaoId = jObj.getString(FIELD_JOGO_DIVISAO_ID);
                }
            }
            if (sexo != null && sexo.length() > 0) {
                displayJogo.mSexoId = sexo.getString(FIELD_SEXO_ID);
                displayJogo.mSexoNome = sexo.getString(FIELD_SEXO_NOME);
                displayJogo.mSexoNomeExibicao = sexo.getString(FIELD_SEXO_NOME_EXIBICAO);
            }
            if (modalidade != null && modalidade.length() > 0) {
                displayJogo.mModalidade = modalidade.getString(FIELD_MODALIDADE_NOME);
                displayJogo.mModalidadeIdFromServer = modalidade.getString(FIELD_MODALIDADE_ID);
            }
            // If jogo was empty, mJogoResultado is null and this dereference throws, so the catch
            // leaves mStatus and mStatusText unset.
            displayJogo.mStatus = StatusJogo.fromString(displayJogo.mJogoResultado.mStatus);

            // The status text must follow mStatus, and setTitle needs the modality, sex, division,
            // group and level fields already filled.
            setJogoStatusText(displayJogo);
            setTitle(displayJogo);

        } catch (final JSONException e) {
            Log.d(TAG, e.toString());
        } catch (final Exception e) {
            Log.d(TAG, e.toString());
        }
        return displayJogo;
    }

    /**
     * Always starts as DEFINIDO and does not call setJogoStatusText. A sex id unknown to
     * SexoHelper gives an empty display name, not null.
     */
    public static DisplayJogo fromSpecial(SpecialGame game) {
        DisplayJogo displayJogo = new DisplayJogo();
        displayJogo.mStatus = StatusJogo.DEFINIDO;
        displayJogo.mModalidadeEvtId = game.mEvtModalidadeId;
        displayJogo.mData = game.mData;
        displayJogo.mModalidade = game.mModalidadeNome;

        Sexo sexo = SexoHelper.getInstance().getSexoById(game.mSexoId);
        displayJogo.mSexoNomeExibicao = (sexo != null) ? sexo.mNomeExibicao : "";
        displayJogo.mDivisaoId = game.mDivId;
        displayJogo.mDivisaoName = game.mDivNome;

        // This runs after mDivisaoName is copied, so a division that DivisaoHelper finds for
        // mDivisaoId replaces game.mDivNome. mGrupo and mNivel are unset here, so no phase name is
        // derived.
        setTitle(displayJogo);

        displayJogo.mGinasioId = game.mGinasioId;
        displayJogo.mGinasioNome = GinasioHelper.getInstance().getGinasioTitle(game.mGinasioId);
        displayJogo.mHasTime = true;
        displayJogo.mModalidadeIdFromServer = game.mModalidadeId;

        try{
            // For a value ending in 00:00:00 the computed time is dropped, and both status and
            // text switch to INDEFINIDO. A parse failure sets the INDEFINIDO text but keeps the
            // status DEFINIDO.
            long timeStamp = DateUtils.dateTimeFormat.parse(displayJogo.mData).getTime();
            displayJogo.mStatusText =  DateUtils.timeFormat.format(timeStamp).replace("-", ":");
            if (displayJogo.mData.endsWith("00:00:00")) {
                displayJogo.mStatus = StatusJogo.INDEFINIDO;
                displayJogo.mStatusText = KnApplication.getInstance().getString(StatusJogo.INDEFINIDO.getStringId());
            }
        }catch (Exception ex){
            displayJogo.mStatusText = KnApplication.getInstance().getString(StatusJogo.INDEFINIDO.getStringId());
        }
        return displayJogo;
    }

    /**
     * Labels come from the StatusJogo string resources and times from mData, with any dash in the
     * formatted time turned into a colon. Every parse failure falls back to the INDEFINIDO label.
     */
    public static void setJogoStatusText(final DisplayJogo displayJogo) {
        switch (displayJogo.mStatus) {
            case ANDAMENTO:

                // With push enabled the in-progress label is shown; otherwise the scheduled time
                // is shown.
                if(DeviceUtils.isPushEnabled()) {
                    displayJogo.mStatusText = KnApplication.getInstance().getString(StatusJogo.ANDAMENTO.getStringId());
                }
                else{
                    try{
                        long timeStamp = DateUtils.dateTimeFormat.parse(displayJogo.mData).getTime();
                        displayJogo.mStatusText =  DateUtils.timeFormat.format(timeStamp).replace("-", ":");
                    }catch (Exception ex){
                        displayJogo.mStatusText = KnApplication.getInstance().getString(StatusJogo.INDEFINIDO.getStringId());
                    }
                }
                break;
            case FINALIZADO:
                displayJogo.mStatusText = KnApplication.getInstance().getString(StatusJogo.FINALIZADO.getStringId());
                break;
            case INDEFINIDO:
                displayJogo.mStatusText = KnApplication.getInstance().getString(StatusJogo.INDEFINIDO.getStringId());
                // An empty date, an all-zero date or a time of 00:00:00 keeps the INDEFINIDO
                // label; only a real time replaces it.
                if (TextUtils.isEmpty(displayJogo.mData) || "0000-00-00 00:00:00".equals(displayJogo.mData) || displayJogo.mData.endsWith("00:00:00")){
                    break;
                }

                try{
                    long timeStamp = DateUtils.dateTimeFormat.parse(displayJogo.mData).getTime();
                    displayJogo.mStatusText =  DateUtils.timeFormat.format(timeStamp).replace("-", ":");
                }catch (Exception ex){
                    displayJogo.mStatusText = KnApplication.getInstance().getString(StatusJogo.INDEFINIDO.getStringId());
                }
                break;
            case DEFINIDO:
                // A midnight time shows the INDEFINIDO label while mStatus stays DEFINIDO. mData
                // must be non-null here, because endsWith runs outside the try.
                if (displayJogo.mData.endsWith("00:00:00")){
                    displayJogo.mStatusText = KnApplication.getInstance().getString(StatusJogo.INDEFINIDO.getStringId());
                    break;
                }
                try{
                    long timeStamp = DateUtils.dateTimeFormat.parse(displayJogo.mData).getTime();
                    displayJogo.mStatusText =  DateUtils.timeFormat.format(timeStamp).replace("-", ":");
                }catch (Exception ex){
                    displayJogo.mStatusText = KnApplication.getInstance().getString(StatusJogo.INDEFINIDO.getStringId());
                }
                break;
            default:
                displayJogo.mStatusText = KnApplication.getInstance().getString(StatusJogo.INDEFINIDO.getStringId());
                break;
        }
    }

    /**
     * mModalidadeNome joins the modality and the sex display name with a space, and Java writes
     * any null part as null. mDivisaoName comes from DivisaoHelper when the id is known. mFaseName
     * is either the group label or the phase name for mNivel.
     */
    private static void setTitle(final DisplayJogo displayJogo) {

        displayJogo.mModalidadeNome = displayJogo.mModalidade + " " + displayJogo.mSexoNomeExibicao;

        if (!TextUtils.isEmpty(displayJogo.mDivisaoId)) {
            final Divisao divisao = DivisaoHelper.getInstance().getDivisaoById(displayJogo.mDivisaoId);
            if (divisao != null) {
                displayJogo.mDivisaoName = divisao.mNome;
            }
        }
        // A group takes precedence over the level. The literal text null is excluded because
        // getString can return a JSON null as that text.
        if (!TextUtils.isEmpty(displayJogo.mGrupo) && !"null".equals(displayJogo.mGrupo)) {
            displayJogo.mFaseName = KnApplication.getInstance().getString(R.string.grupo);
        }
        else if (!TextUtils.isEmpty(displayJogo.mNivel)) {
            final Fase fase = FaseHelper.getInstance().getFaseById(displayJogo.mNivel);
            // An unknown level leaves mFaseName unset.
            if (fase == null) {
                return;
            }
            displayJogo.mFaseName = fase.mName;
        }
    }

    /**
     * Returns null and logs the error when mData is missing or cannot be parsed.
     */
    public Date getDate() {
        try {
            return DateUtils.dateTimeFormat.parse(mData);
        } catch (ParseException e) {
            Log.e(TAG, e.toString());
        } catch (Exception e) {
            Log.e(TAG, e.toString());
        }
        return null;
    }

    /**
     * mModalidadeEvtId is set only by fromSpecial. A record not found in the FULL page gives
     * false.
     */
    public boolean hasSpecialUI() {
        Modalidade modalidade = ModalidadeHelper.getInstanceForPage(ModalidadeHelper.PageSelector.FULL).getModalidadeByRecordId(mModalidadeEvtId);
        if (modalidade != null)
            return modalidade.mHasSpecialUI;
        return false;
    }
}
