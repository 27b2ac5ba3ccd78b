/*
 * Holds the fields of one comment as plain strings set through setters. getData and getHour format
 * the stored date string through DateUtils for display.
 */
package com.solvavik.models;

import com.solvavik.util.DateUtils;

/**
 * Model para Comentário
 */
public class Comment {

    public static final String HEADER_ID = "comment_header_ID";

    private String ID;
    private String fbuserid;
    private String nomeCompleto;
    private String comentario;
    /**
     * Raw date string as received. Only getData and getHour reformat it; the other two date
     * getters return it unchanged.
     */
    private String data;
    private String eventoID;
    private String universidadeID;
    private String jogoID;

    public Comment() {

    }

    public String getComentario() {
        return comentario;
    }

    public String getData() {
        // Parses the raw string to milliseconds and then formats the day and month from them, so
        // the result depends on parseMillis accepting the stored format.
        return DateUtils.formatDayMonth(DateUtils.parseMillis(data));
    }

    public String getDataCompleta() {
        // Returns the same unformatted value as getDataRaw.
        return data;
    }

    public String getDataRaw() {
        return data;
    }

    public String getEventoID() {
        return eventoID;
    }

    public String getFbuserid() {
        return fbuserid;
    }

    /**
     * Retorna o horário do comentário
     *
     * @return Horário formatado
     */
    public String getHour() {
        return DateUtils.formatTimeString(this.data);
    }

    public String getID() {
        return ID;
    }

    public String getJogoID() {
        return jogoID;
    }

    public String getNomeCompleto() {
        return nomeCompleto;
    }

    public String getUniversidadeID() {
        return universidadeID;
    }

    public void setComentario(String comentario) {
        this.comentario = comentario;
    }

    public void setData(String data) {
        // The string is stored as given; it is not parsed until a formatting getter runs.
        this.data = data;
    }

    public void setEventoID(String eventoID) {
        this.eventoID = eventoID;
    }

    public void setFbuserid(String fbuserid) {
        this.fbuserid = fbuserid;
    }

    public void setID(String ID) {
        this.ID = ID;
    }

    public void setJogoID(String jogoID) {
        this.jogoID = jogoID;
    }

    public void setNomeCompleto(String nomeCompleto) {
        this.nomeCompleto = nomeCompleto;
    }

    public void setUniversidadeID(String universidadeID) {
        this.universidadeID = universidadeID;
    }
}
