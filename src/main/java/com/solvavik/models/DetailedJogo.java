/*
 * Describes one match with the details a match screen shows, built by one of three factories.
 * fromJSON parses a response holding a jogo object plus adv1 and adv2 opponents. It then fills the
 * display fields through helper lookups in setGinasioNome, setModalidadeDisplay and
 * setJogoStatusText, which must run last because they read the parsed ids, names, date and status.
 * fromDisplayJogo copies an already prepared list item, and fromJogoEspecifico builds a partial
 * object from cached modality, division and sex lookups.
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

import java.io.Serializable;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class DetailedJogo implements Serializable {
    private static final String TAG = DetailedJogo.class.getSimpleName();
    // Dados do jogo
    private static final String FIELD_JOGO = "jogo";
    private static final String FIELD_ID = "ID";
    private static final String FIELD_NOME = "nome";
    private static final String FIELD_DATA = "data";
    private static final String FIELD_RESULTADO_ID = "resultado";
    private static final String FIELD_VENCEDOR_ID = "vencedorID";
    private static final String FIELD_PERDEDOR_ID = "perdedorID";
    private static final String FIELD_GINASIO_ID = "pracaesportivaID";
    private static final String FIELD_EVT_UNI1_ID = "evento_universidade_1ID";
    private static final String FIELD_EVT_UNI2_ID = "evento_universidade_2ID";
    private static final String FIELD_STREAMING = "linkStreaming";

    // Dados da modalidade
    private static final String FIELD_MODALIDADE_ID = "modalidadeID";
    private static final String FIELD_MODALIDADE_NOME = "modalidadeNome";
    private static final String FIELD_MODALIDADE_EVT_ID = "evento_modalidadeID";
    private static final String FIELD_DIVISAO_ID = "divisaoID";
    private static final String FIELD_DIVISAO_NAME = "divisaoNome";
    private static final String FIELD_GRUPO = "grupoNome";
    private static final String FIELD_FASE_ID = "fase";
    private static final String FIELD_SEXO = "sexo";
    private static final String FIELD_TIPO_MARCACAO_ID = "tipoMarcacao";
    private static final String FIELD_TEMPOS_ID = "tempos";
    private static final String FIELD_ADV1_ID = "adv1";
    private static final String FIELD_ADV2_ID = "adv2";

    // Dados do jogo
    public String mJogoId;
    public int mModalidadeId;
    public String mEvtModId;
    public String mNome;
    public String mData;
    public Resultado mJogoResultado;
    public String mEventoUniversidadeId1;
    public String mEventoUniversidadeId2;
    public String vencedorId;
    public String perdedorId;
    public String mGinasioId;
    public String mGinasioNome;
    /**
     * Set from the result's status in fromJSON; it decides which label setJogoStatusText chooses.
     */
    public StatusJogo mStatus;
    public String mStatusText;

    // Dados adicionais
    public String mSexo;
    public String mModalidadeNome;
    public String mModalidadeDisplay;
    public String mDivisaoId;
    public String mDivisaoName;
    public String mDivisaoNome;
    public String mGrupoId;
    public List<TipoMarcacao> mTipoMarcacao;
    public List<Tempos> mTempos;
    public List<Adversario> mTimes;
    public String mFaseId;
    public String mFaseName;
    public String mResponsavel;
    /**
     * Null unless the JSON carried linkStreaming; read through getStreaming.
     */
    private String mStreamingUrl;

    /**
     * Conversor a partir de DisplayJogo
     *
     * @param jogo Jogo a ser convertido
     */
    public static DetailedJogo fromDisplayJogo(DisplayJogo jogo) {
        DetailedJogo detailedJogo;
        try {
            // Any exception while copying gives null instead of a partly filled object. Examples
            // are a non-numeric server modality id or a missing opponent.
            if (jogo != null) {
                detailedJogo = new DetailedJogo();
                detailedJogo.mJogoResultado = jogo.mJogoResultado;
                detailedJogo.mData = jogo.mData;
                detailedJogo.mFaseName = jogo.mFaseName;
                detailedJogo.mGinasioNome = jogo.mGinasioNome;
                detailedJogo.mGinasioId = jogo.mGinasioId;
                // The status text is copied as the list item prepared it; setJogoStatusText does
                // not recompute it here.
                detailedJogo.mStatusText = jogo.mStatusText;
                detailedJogo.mSexo = jogo.mSexoNomeExibicao;
                detailedJogo.mModalidadeNome = jogo.mModalidade;
                detailedJogo.mEvtModId = jogo.mModalidadeEvtId;
                detailedJogo.mModalidadeId = Integer.parseInt(jogo.mModalidadeIdFromServer);
                detailedJogo.mEventoUniversidadeId1 = jogo.mJogoAdv1.mEvtUniId;
                detailedJogo.mEventoUniversidadeId2 = jogo.mJogoAdv2.mEvtUniId;
                detailedJogo.mTimes = new ArrayList<>();
                detailedJogo.mTimes.add(jogo.mJogoAdv1);
                detailedJogo.mTimes.add(jogo.mJogoAdv2);
                // Maps the status by ordinal, so the source status enum must declare its constants
                // in the same order as StatusJogo. An ordinal past the end of StatusJogo throws,
                // and the catch below returns null.
                detailedJogo.mStatus = StatusJogo.values()[jogo.mStatus.ordinal()];
            } else {
                detailedJogo = null;
            }
        } catch (Exception e) {
            detailedJogo = null;
        }
        return detailedJogo;
    }

    public static DetailedJogo fromJSON(JSONObject response) {
        DetailedJogo detailedJogo = new DetailedJogo();

        try {
            // Each getter below that has no has() check reads a required key. A single missing key
            // throws JSONException, and the whole match becomes null.
            JSONObject jogoJson = response.getJSONObject(FIELD_JOGO);

            if (jogoJson.has(FIELD_STREAMING))
                detailedJogo.mStreamingUrl = jogoJson.getString(FIELD_STREAMING);

            // Parse do jogo
            detailedJogo.mJogoId = jogoJson.getString(FIELD_ID);
            detailedJogo.mNome = jogoJson.getString(FIELD_NOME);
            detailedJogo.mData = jogoJson.getString(FIELD_DATA);
            detailedJogo.mGinasioId = jogoJson.getString(FIELD_GINASIO_ID);
            detailedJogo.mEventoUniversidadeId1 = jogoJson.getString(FIELD_EVT_UNI1_ID);
            detailedJogo.mEventoUniversidadeId2 = jogoJson.getString(FIELD_EVT_UNI2_ID);
            detailedJogo.vencedorId = jogoJson.getString( FIELD_VENCEDOR_ID );
            detailedJogo.perdedorId = jogoJson.getString( FIELD_PERDEDOR_ID );
            detailedJogo.mModalidadeNome = jogoJson.getString(FIELD_MODALIDADE_NOME);
            detailedJogo.mModalidadeId = jogoJson.getInt(FIELD_MODALIDADE_ID);
            detailedJogo.mEvtModId = jogoJson.getString(FIELD_MODALIDADE_EVT_ID);
            detailedJogo.mSexo = jogoJson.getString(FIELD_SEXO);
            detailedJogo.mJogoResultado = Resultado.fromJson(jogoJson.getJSONObject
                    (FIELD_RESULTADO_ID));
            // The match status comes from the nested result, so Resultado.fromJson must have
            // produced it first.
            detailedJogo.mStatus = StatusJogo.fromString(detailedJogo.mJogoResultado.mStatus);

            if (jogoJson.has(FIELD_GRUPO))
                detailedJogo.mGrupoId = jogoJson.getString(FIELD_GRUPO);

            if (jogoJson.has(FIELD_TIPO_MARCACAO_ID))
                detailedJogo.mTipoMarcacao = TipoMarcacao.listFromJson(jogoJson.getString(FIELD_TIPO_MARCACAO_ID));
            else
                detailedJogo.mTipoMarcacao = new ArrayList<>();

            detailedJogo.mTempos = Tempos.listFromJson(jogoJson.getJSONObject(FIELD_TEMPOS_ID));
            detailedJogo.mTimes = new ArrayList<>();

            // Parse dos adversarios
            final Adversario adv1 = Adversario.fromJson(response.getJSONObject(FIELD_ADV1_ID));
            detailedJogo.mTimes.add(adv1);

            final Adversario adv2 = Adversario.fromJson(response.getJSONObject(FIELD_ADV2_ID));
            detailedJogo.mTimes.add(adv2);

            if (jogoJson.has(FIELD_DIVISAO_NAME))
                detailedJogo.mDivisaoName = jogoJson.getString(FIELD_DIVISAO_NAME);

            detailedJogo.mDivisaoId = jogoJson.getString(FIELD_DIVISAO_ID);
            detailedJogo.mFaseId = jogoJson.getString(FIELD_FASE_ID);

            // These calls read the fields parsed above, so they must stay after them. The gym
            // title needs mGinasioId. The display text needs the modality, sex, division, group
            // and phase. The status text needs mStatus and mData.
            setGinasioNome(detailedJogo);
            setModalidadeDisplay(detailedJogo);
            setJogoStatusText(detailedJogo);
        } catch (JSONException e) {
            detailedJogo = null;
            Log.d(TAG, "Erro ao parsear JOGO: " + e);
        }

        return detailedJogo;
    }

    public static DetailedJogo fromJogoEspecifico(JogoEspecifico especifico) {
        DetailedJogo jogoDetalhado = new DetailedJogo();

        // Uses the calendar page's modality cache. An unknown id leaves the name empty rather than
        // null.
        Modalidade mod = ModalidadeHelper.getInstanceForPage(ModalidadeHelper.PageSelector.CALENDARIO)
                .getModalidadeById(especifico.mModalidadeId);

        jogoDetalhado.mEvtModId = especifico.mEvtModId;
        jogoDetalhado.mModalidadeNome = mod != null ? mod.mNome : "";

        Divisao div = DivisaoHelper.getInstance().getDivisaoById(especifico.mDivisaoId);
        // The division id is tried first as a local id and then as a server id.
        if(div == null)
            div = DivisaoHelper.getInstance().getDivisaoByServerId(especifico.mDivisaoId);
        jogoDetalhado.mDivisaoName = div != null ? div.mNome : "";

        Sexo s = SexoHelper.getInstance().getSexoById(especifico.mSexoId);
        jogoDetalhado.mSexo = s != null ? s.mNomeExibicao : "";

        jogoDetalhado.mData = especifico.getData();
        jogoDetalhado.mGinasioNome = especifico.getGinasioNome();
        jogoDetalhado.mStatus = especifico.getStatus();
        // Only display names, date, gym name and status are filled here; the status text, ids and
        // mTimes stay unset.
        jogoDetalhado.mFaseName = "";

        return jogoDetalhado;
    }

    private static void setGinasioNome(DetailedJogo detailedJogo) {
        detailedJogo.mGinasioNome = GinasioHelper.getInstance().getGinasioTitle(detailedJogo
                .mGinasioId);
    }

    /**
     * Public so a caller can recompute the label after changing mStatus or mData.
     */
    public static void setJogoStatusText(DetailedJogo detailedJogo) {
        switch (detailedJogo.mStatus) {
            // INDEFINIDO shows its label unless mData holds a real time. An all-zero date, or any
            // value ending in 00:00:00, counts as having no time. A value ending in 14:30:00 shows
            // that time instead, with any "-" in the formatter's output turned into ":". A parse
            // failure keeps the label.
            case INDEFINIDO:
                //define label
                detailedJogo.mStatusText = KnApplication.getInstance().getString( StatusJogo.INDEFINIDO.getStringId() );
                //define subtitulo
                if (!TextUtils.isEmpty(detailedJogo.mData) && !"0000-00-00 00:00:00".equals(detailedJogo.mData) && !detailedJogo.mData.endsWith("00:00:00")) {
                    try {
                        Date date = DateUtils.dateTimeFormat.parse( detailedJogo.mData );
                        detailedJogo.mStatusText = DateUtils.timeFormat.format( date.getTime() ).replace( "-", ":" );
                    } catch (Exception ignored) {
                    }
                }
                break;
            case DEFINIDO:
                // mData is read without a null check here, so it must be set. A midnight time
                // falls back to the INDEFINIDO label, the same as an undefined match.
                if(!detailedJogo.mData.endsWith("00:00:00"))
                    detailedJogo.mStatusText = DateUtils.formatTimeString(detailedJogo.mData);
                else
                    detailedJogo.mStatusText = KnApplication.getInstance().getString( StatusJogo.INDEFINIDO.getStringId() );
                break;
            case ANDAMENTO:
                detailedJogo.mStatusText = KnApplication.getInstance().getString( StatusJogo
                        .ANDAMENTO.getStringId() );
                break;
            case FINALIZADO:
                detailedJogo.mStatusText = KnApplication.getInstance().getString( StatusJogo
                        .FINALIZADO.getStringId() );
                break;
            // Any other status constant also shows the INDEFINIDO label.
            default:
                detailedJogo.mStatusText = KnApplication.getInstance().getString( StatusJogo.INDEFINIDO.getStringId() );
        }
    }

    private static void setModalidadeDisplay(DetailedJogo detailedJogo) {
        // For example, modality "Futsal" and sex "Masculino" give "Futsal Masculino". A null part
        // appears as the text "null".
        detailedJogo.mModalidadeDisplay = detailedJogo.mModalidadeNome + " " + detailedJogo.mSexo;

        Divisao div = DivisaoHelper.getInstance().getDivisaoById(detailedJogo.mDivisaoId);

        // A division name sent by the server takes precedence; the cached division only fills an
        // empty one.
        if (div != null && TextUtils.isEmpty(detailedJogo.mDivisaoName)) {
            detailedJogo.mDivisaoName = div.mNome;
        }

        // org.json's getString turns a JSON null into the text "null", so that text counts as no
        // group. A real group shows the generic group label instead of a phase name.
        if (!TextUtils.isEmpty(detailedJogo.mGrupoId) && !"null".equals(detailedJogo.mGrupoId)) {
            detailedJogo.mFaseName = KnApplication.getInstance().getString(R.string.grupo);
        } else if (!TextUtils.isEmpty(detailedJogo.mFaseId)) {
            Fase baseFase = FaseHelper.getInstance().getFaseById(detailedJogo.mFaseId);
            // With neither a group nor a known phase, mFaseName keeps its previous value, which is
            // null after fromJSON.
            if (baseFase != null) {
                detailedJogo.mFaseName = baseFase.mName;
            }
        }
    }

    /**
     * Parsea a String do campo mData e retorna um objeto Date.
     *
     * @return Date parseada a partir do campo mData
     */
    public Date getDate() {
        // When parsing throws, for example on text in another format, the method logs the error
        // and returns null, so callers must check the result.
        try {
            return DateUtils.dateTimeFormat.parse(this.mData);
        } catch (ParseException e) {
            Log.e(TAG, e.toString());
            return null;
        } catch (Exception e) {
            Log.e(TAG, e.toString());
            return null;
        }
    }

    public String getStreaming() {
        return mStreamingUrl;
    }
}
