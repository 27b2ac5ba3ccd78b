package com.solvavik.models;

/**
 * Supporter count of one team (evento/getTorcidas), built by Gson, so the field names are the
 * JSON keys.
 */
public class Torcidometro {

    /**
     * The count as text.
     */
    private String torcida;
    /**
     * Filled by Gson from the evtUniID key; null when the key is absent.
     */
    private String evtUniID;

    public Torcidometro() {

    }

    public String getEvtUniID() {
        return evtUniID;
    }

    public String getTorcida() {
        return torcida;
    }
}
