package com.solvavik.models;

/**
 * A highlighted player of a team in one modality; built by Gson from the "destaques" array of
 * evento/getEstatisticasEquipe, so the field names are the JSON keys.
 */
public class Destaque {

    /**
     * The player's name as the server sends it; Gson leaves it null when the key is absent.
     */
    private String jogador;
    private String eficiencia;

    public Destaque() {

    }

    public String getEficiencia() {
        return eficiencia;
    }

    /**
     * The player's full name.
     */
    public String getJogador() {
        return jogador;
    }
}
