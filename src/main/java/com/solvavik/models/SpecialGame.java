/*
 * Copies one JSON object into a holder whose fields are all text, ids and date included; fromJson
 * is the only code that fills them.
 */
package com.solvavik.models;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A game of a modality without opponents (one element of evento/getDisputas).
 */
public class SpecialGame {

    /**
     * Server keys, which differ from the field names: "modalidade" fills mModalidadeNome, and
     * "pracaesportivaID" fills mGinasioId.
     */
    private static final String FIELD_EVT_MOD_ID = "evtModID";
    private static final String FIELD_DATA = "data";
    private static final String FIELD_MODALIDADE = "modalidade";
    private static final String FIELD_SEXO_ID = "sexoID";
    private static final String FIELD_DIVISAO_ID = "divisaoID";
    private static final String FIELD_DIVISAO_NOME = "divisaoNome";
    private static final String FIELD_GINASIO_ID = "pracaesportivaID";
    private static final String FIELD_MODALIDADE_ID = "modalidadeID";

    public String mEvtModalidadeId;
    /**
     * "yyyy-MM-dd HH:mm:ss".
     */
    public String mData;
    public String mModalidadeNome;
    public String mSexoId;
    /**
     * The division server id (Divisao.mDivServerId).
     */
    public String mDivId;
    public String mDivNome;
    public String mGinasioId;
    public String mModalidadeId;

    public SpecialGame() {

    }

    /**
     * Returns null for null input. Every field is required; a missing one throws JSONException.
     */
    public static SpecialGame fromJson(JSONObject json) throws JSONException {
        SpecialGame game = null;

        // The JSONException is not caught here, unlike JogoEspecificoInfo, so the caller gets the
        // exception instead of null.
        if (json != null) {
            // A throw from any later getString discards this object, so the caller never receives
            // a half-filled game.
            game = new SpecialGame();
            // getString also turns a number into text, so an id sent as 12 is stored as "12", and
            // a JSON null is stored as "null".
            game.mEvtModalidadeId = json.getString(FIELD_EVT_MOD_ID);
            game.mData = json.getString(FIELD_DATA);
            game.mModalidadeNome = json.getString(FIELD_MODALIDADE);
            game.mSexoId = json.getString(FIELD_SEXO_ID);
            game.mDivId = json.getString(FIELD_DIVISAO_ID);
            game.mDivNome = json.getString(FIELD_DIVISAO_NOME);
            game.mGinasioId = json.getString(FIELD_GINASIO_ID);
            game.mModalidadeId = json.getString(FIELD_MODALIDADE_ID);
        }

        return game;
    }
}
