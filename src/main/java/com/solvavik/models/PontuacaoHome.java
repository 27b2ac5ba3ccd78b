package com.solvavik.models;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The user's university score shown on the home screen ("pontuacao" object of evento/home).
 */
public class PontuacaoHome {

    private static final String FIELD_CLASSIFICACAO = "classificacao";
    private static final String FIELD_TOTAL = "total";
    private static final String FIELD_PORCENTAGEM = "porcentagem";

    private String mClassificacao;
    private String mTotal;
    /**
     * Read from "porcentagem" and kept as text. No scale or percent sign is assumed here.
     */
    private String mPercentage;

    public PontuacaoHome() {

    }

    /**
     * All three fields are required; a missing one throws JSONException.
     */
    public static PontuacaoHome fromJson(JSONObject json) throws JSONException {
        // A null json throws NullPointerException rather than JSONException.
        PontuacaoHome pontuacao = new PontuacaoHome();
        // Each value is read as text, so a numeric JSON value arrives as its string form.
        pontuacao.mClassificacao = json.getString(FIELD_CLASSIFICACAO);
        pontuacao.mTotal = json.getString(FIELD_TOTAL);
        pontuacao.mPercentage = json.getString(FIELD_PORCENTAGEM);
        return pontuacao;
    }

    public String getClassificacao() {
        return mClassificacao;
    }

    public String getPercentage() {
        return mPercentage;
    }

    public String getTotal() {
        return mTotal;
    }
}
