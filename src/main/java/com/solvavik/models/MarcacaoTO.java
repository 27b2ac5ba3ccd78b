package com.solvavik.models;

/**
 * A mark type id (TipoMarcacao.ID as text) with its value or count, as shown in the statistics
 * grids.
 */
public class MarcacaoTO {

    public String id;
    /**
     * Text as sent, whether the JSON held a number or a string.
     */
    public String value;

    public MarcacaoTO() {

    }
}
