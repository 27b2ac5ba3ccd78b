package com.solvavik.models;

import java.io.Serializable;

/**
 * A player found by name (evento/getJogadores), built by Gson, so the field names are the JSON
 * keys. Serializable because it is passed in a Bundle.
 */
public class JogadorBusca implements Serializable {
    private static final long serialVersionUID = 7284511925361482016L;

    /**
     * The player id; must be an integer as text.
     */
    private String jogadorID;
    /**
     * Filled by Gson from the evtUniID key.
     */
    private String evtUniID;
    private String nome;

    /**
     * Gson builds instances through this constructor; the setters allow building one by hand.
     */
    public JogadorBusca() {

    }

    public String getEvtUniID() {
        return evtUniID;
    }

    public String getJogadorID() {
        return jogadorID;
    }

    public String getNome() {
        return nome;
    }

    public void setEvtUniID(String evtUniID) {
        this.evtUniID = evtUniID;
    }

    /**
     * The value must keep the integer-as-text form noted on the field.
     */
    public void setJogadorID(String jogadorID) {
        this.jogadorID = jogadorID;
    }

    public void setNome(String nome) {
        this.nome = nome;
    }
}
