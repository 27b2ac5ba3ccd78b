/*
 * Stores sport modalities per event in ActiveAndroid tables, each row tied to a division and a sex
 * category. fromJson flattens a nested JSON tree of modalities, divisions and sex entries into one
 * Modalidade per sex entry, without touching the database. insertAll then replaces all rows of one
 * event inside a transaction, reusing division and sex rows that already exist for that event.
 * getAllFromDatabase reads them back by event id.
 */
package com.solvavik.models;

import com.activeandroid.ActiveAndroid;
import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;
import com.activeandroid.query.Delete;
import com.activeandroid.query.Select;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@Table(name = "Modalidade")
public class Modalidade extends Model {

    @Column(name = "nome")
    public String mNome;
    @Column(name = "modalidade_id")
    public String mModalidadeId;
    @Column(name = "mod_id")
    public String mId;
    @Column(name = "quadra_id")
    public String mQuadraId;

    @Column(name = "Divisao")
    public Divisao mDivisao;
    @Column(name = "Sexo")
    public Sexo mSexo;
    @Column(name = "evento_id")
    public String eventoId;
    /**
     * Default for modalities whose JSON has no tipo key; fromJson overwrites both flags when the
     * key is present.
     */
    @Column(name = "has_chaveamento")
    public boolean mHasChaveamento = true;

    @Column(name = "has_special_ui")
    public boolean mHasSpecialUI = false;

    /**
     * Marking type; fromJson falls back to MOD_RESULT when tipoMarcacao is absent.
     */
    @Column(name = "tipo_modalidade")
    public String mTipoMod;

    private static final String DIVISAO_ID = "ID";
    private static final String DIVISAO_NOME = "nome";
    private static final String DIVISAO_NOME_EXIBICAO = "nomeExibicao";
    private static final String SEXO_ID = "ID";
    private static final String SEXO_NOME = "nome";
    private static final String SEXO_NOME_EXIBICAO = "nomeExibicao";
    private static final String MODALIDADE_ID = "ID";
    private static final String MODALIDADE_NOME = "nome";
    private static final String MODALIDADE_DIVISOES = "divisoes";
    private static final String MODALIDADE_SEXO = "sexo";
    public static final String MOD_ESTATISTICA = "estatistica";
    public static final String MOD_RESULT = "resultado";
    private static final String EVENTO_MOD_ID = "evtModID";
    private static final String EVENTO_MOD_TIPO = "tipo";
    private static final String EVENTO_MARC_TIPO_MOD = "tipoMarcacao";
    private static final String TIPO_CHAVEAMENTO = "chaveamento";
    private static final String TIPO_GRUPO = "grupo";
    private static final String TIPO_INDIVIDUAL = "individual";
    private static final String MODALIDADE_QUADRA_IMG = "imagemQuadraID";

    public Modalidade() {
        super();
    }

    /**
     * Deletes every modality, sex and division row of all events.
     */
    public static void clearDatabase() {
        new Delete().from(Modalidade.class).execute();
        new Delete().from(Sexo.class).execute();
        new Delete().from(Divisao.class).execute();
    }

    /**
     * Same as above but limited to one event's rows; insertAll relies on it to replace an event's
     * data.
     */
    public static void clearDatabase(final String eventoId) {
        new Delete().from(Modalidade.class).where("evento_id = ?", eventoId).execute();
        new Delete().from(Sexo.class).where("evento_id = ?", eventoId).execute();
        new Delete().from(Divisao.class).where("evento_id = ?", eventoId).execute();
    }

    public static List<Modalidade> fromJson(final JSONObject jsonObject) throws JSONException {

        List<Modalidade> modalidades = new ArrayList<Modalidade>();

        if (jsonObject != null) {
            // The outer object and every nested level are maps keyed by arbitrary names, so the
            // loops walk names() by index instead of arrays.
            JSONArray modArray = jsonObject.names();
            for (int j = 0; j < jsonObject.length(); j++) {
                JSONObject m = jsonObject.getJSONObject(String.valueOf(modArray.get(j)));

                // A modality without divisoes yields nothing, and neither does a division without
                // sexo.
                if (!m.has(MODALIDADE_DIVISOES)) {
                    continue;
                }

                JSONObject divisoes = m.getJSONObject(MODALIDADE_DIVISOES);

                for (int z = 0; z < divisoes.length(); z++) {
                    JSONObject d = divisoes.getJSONObject(String.valueOf(divisoes.names().get(z)));

                    // One Divisao instance is shared by all modalities built under this division.
                    // Its mId takes the nome key, and its mNome takes the nomeExibicao key.
                    Divisao divisao = new Divisao();
                    divisao.mId = d.getString(DIVISAO_NOME);
                    divisao.mNome = d.getString(DIVISAO_NOME_EXIBICAO);
                    divisao.mDivServerId = d.getString(DIVISAO_ID);

                    if (!d.has(MODALIDADE_SEXO)) {
                        continue;
                    }

                    JSONObject sexoObj = d.getJSONObject(MODALIDADE_SEXO);

                    for (int x = 0; x < sexoObj.length(); x++) {
                        JSONObject s = sexoObj.getJSONObject(String.valueOf(sexoObj.names().get(x)));

                        Sexo sexo = new Sexo();
                        sexo.mId = s.getString(SEXO_ID);
                        sexo.mNome = s.getString(SEXO_NOME);
                        sexo.mNomeExibicao = s.getString(SEXO_NOME_EXIBICAO);

                        // One Modalidade is created per sex entry. Its mId is the evtModID from
                        // that entry, while mModalidadeId is the sport's own ID. So one sport with
                        // two divisions of two sexes each gives four entries sharing
                        // mModalidadeId.
                        Modalidade modalidade = new Modalidade();
                        modalidade.mId = s.getString(EVENTO_MOD_ID);
                        modalidade.mNome = m.getString(MODALIDADE_NOME);
                        if (m.has(MODALIDADE_QUADRA_IMG)) {
                            modalidade.mQuadraId = m.getString(MODALIDADE_QUADRA_IMG);
                        }
                        modalidade.mModalidadeId = m.getString(MODALIDADE_ID);
                        modalidade.mSexo = sexo;
                        modalidade.mDivisao = divisao;

                        // chaveamento or grupo means a bracket without special UI; individual
                        // means no bracket but special UI; any other tipo clears both flags.
                        if (s.has(EVENTO_MOD_TIPO)) {
                            if (TIPO_CHAVEAMENTO.equals(s.getString(EVENTO_MOD_TIPO)) ||
                                    TIPO_GRUPO.equals(s.getString(EVENTO_MOD_TIPO))) {
                                modalidade.mHasChaveamento = true;
                                modalidade.mHasSpecialUI = false;
                            } else {
                                modalidade.mHasChaveamento = false;
                                modalidade.mHasSpecialUI = TIPO_INDIVIDUAL.
                                        equals(s.getString(EVENTO_MOD_TIPO));
                            }
                        }
                        if (s.has(EVENTO_MARC_TIPO_MOD)) {
                            modalidade.mTipoMod = s.getString(EVENTO_MARC_TIPO_MOD);
                        } else {
                            modalidade.mTipoMod = MOD_RESULT;
                        }
                        modalidades.add(modalidade);
                    }
                }
            }
        }

        return modalidades;
    }

    public static List<Modalidade> getAllFromDatabase(final String eventoId) {
        return new Select().from(Modalidade.class).where("evento_id = ?", eventoId).execute();
    }

    /**
     * The clear and all inserts run in one transaction. An exception escaping the loop skips
     * setTransactionSuccessful, so endTransaction rolls back and the old rows remain.
     */
    public static void insertAll(final List<Modalidade> modalidadeList, final String eventoId) {
        ActiveAndroid.beginTransaction();
        try {

            clearDatabase(eventoId);
            for (Modalidade mod : modalidadeList) {

                Divisao divisao;
                String divisaoId = mod.mDivisao.mId;
                // Divisions are deduplicated per event. If a row already matches this id and
                // event, the first match is reused. Otherwise this one is saved with mUniqueId set
                // to id plus event, e.g. id "sub20" and event "7" give "sub207".
                List<Divisao> divisoes = Divisao.getDivisaoById(divisaoId, eventoId);

                if (divisoes == null || divisoes.size() <= 0) {

                    divisao = mod.mDivisao;
                    divisao.mUniqueId = divisao.mId.concat(eventoId);
                    divisao.eventoId = eventoId;

                    // Save errors are swallowed, so one bad division does not stop the remaining
                    // modalities or the transaction's success.
                    try {
                        divisao.save();
                    } catch (Exception e) {
                    }
                } else {
                    divisao = divisoes.get(0);
                }
                mod.mDivisao = divisao;

                Sexo sexoFM;
                String sexoId = mod.mSexo.mId;
                // Sex categories follow the same lookup-or-save rule as divisions.
                List<Sexo> sexos = Sexo.getSexoById(sexoId, eventoId);
                if (sexos == null || sexos.size() <= 0) {

                    sexoFM = mod.mSexo;
                    sexoFM.mUniqueId = sexoFM.mId.concat(eventoId);
                    sexoFM.eventoId = eventoId;

                    try {
                        sexoFM.save();
                    } catch (Exception e) {
                    }
                } else {
                    sexoFM = sexos.get(0);
                }
                mod.mSexo = sexoFM;

                // The event id is set only here, so modalities from fromJson carry none until
                // inserted.
                mod.eventoId = eventoId;
                try {
                    mod.save();
                } catch (Exception e) {
                }
            }
            ActiveAndroid.setTransactionSuccessful();

        } finally {
            ActiveAndroid.endTransaction();
        }
    }
}
