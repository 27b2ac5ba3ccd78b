/*
 * Defines marking types, each with a name, an abbreviation and point values, read from a JSON
 * object keyed by id and stored in the ActiveAndroid "TipoMarcacao" table. listFromJson builds the
 * list from raw text through fromJson. insertAll swaps the whole table for that list inside one
 * transaction, and the two Select helpers read it back.
 */
package com.solvavik.models;

import android.text.TextUtils;
import android.util.Log;

import com.activeandroid.ActiveAndroid;
import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;
import com.activeandroid.query.Delete;
import com.activeandroid.query.Select;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

@Table(name = "TipoMarcacao")
public class TipoMarcacao extends Model implements Serializable {
    private static final String TAG = TipoMarcacao.class.getSimpleName();

    private static final String FIELD_ID = "ID";
    private static final String FIELD_NOME = "nome";
    private static final String FIELD_SIGLA = "sigla";
    private static final String FIELD_PONTOS = "pontos";
    private static final String FIELD_PONTOS_ADVERSARIO = "pontosAdversario";
    private static final String FIELD_FRASES = "frases";

    /**
     * Unique column holding the server id, kept apart from the row id that Model manages.
     */
    @Column(name = "tmarcacao_id", unique = true)
    public int ID;
    @Column(name = "nome")
    public String nome;
    @Column(name = "sigla")
    public String sigla;
    @Column(name = "pontos")
    public String pontos;
    @Column(name = "pontos_adversarios")
    public String pontosAdversario;

    public List<Frases> mFrases;

    public static void clearDatabase() {
        new Delete().from(TipoMarcacao.class).execute();
    }

    /**
     * Returns null for null input, when any of the five base keys is missing, or when ID is not an
     * integer; frases is optional.
     */
    public static TipoMarcacao fromJson(JSONObject json) {
        TipoMarcacao tipo = null;

        if (json != null) {
            try {
                tipo = new TipoMarcacao();
                tipo.ID = json.getInt(FIELD_ID);
                tipo.nome = json.getString(FIELD_NOME);
                tipo.sigla = json.getString(FIELD_SIGLA);
                tipo.pontos = json.getString(FIELD_PONTOS);
                tipo.pontosAdversario = json.getString(FIELD_PONTOS_ADVERSARIO);
                if (json.has(FIELD_FRASES)) {
                    tipo.mFrases = Frases.fromJson(json.getJSONObject(FIELD_FRASES));
                }
            } catch (JSONException e) {
                tipo = null;
                Log.e(TAG, e.toString());
            }
        }

        return tipo;
    }

    public static List<TipoMarcacao> getAllFromDatabase() {
        return new Select().from(TipoMarcacao.class).execute();
    }

    /**
     * Returns a list, which the unique tmarcacao_id column keeps to at most one row.
     */
    public static List<TipoMarcacao> getTipoMarcacaoById(String id) {
        return new Select().from(TipoMarcacao.class).where("tmarcacao_id = ?", id).execute();
    }

    /**
     * Clears the whole table before saving, all in one transaction; an exception before
     * setTransactionSuccessful lets endTransaction roll back, while a single failing save is
     * skipped.
     */
    public static void insertAll(List<TipoMarcacao> tipos) {
        ActiveAndroid.beginTransaction();
        try {
            clearDatabase();
            for (TipoMarcacao tipo : tipos) {
                try {
                    tipo.save();
                } catch (Exception e) {
                }
            }
            ActiveAndroid.setTransactionSuccessful();
        } finally {
            ActiveAndroid.endTransaction();
        }
    }

    /**
     * Text that is not valid JSON yields an empty list instead of an exception; a key whose value
     * is not an object still throws JSONException from getJSONObject.
     */
    public static List<TipoMarcacao> listFromJson(String json) throws JSONException {
        List<TipoMarcacao> list = new ArrayList<TipoMarcacao>();

        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject(json);
        } catch (JSONException e) {
            jsonObject = null;
        }

        if (jsonObject != null && jsonObject.length() > 0) {
            Iterator<String> keys = jsonObject.keys();

            for (int j = 0; j < jsonObject.length(); j++) {
                String key = keys.next();
                if (!TextUtils.isEmpty(key)) {
                    TipoMarcacao tipo = TipoMarcacao.fromJson(jsonObject.getJSONObject(key));
                    if (tipo != null) {
                        list.add(tipo);
                    }
                }
            }
        }

        return list;
    }
}
