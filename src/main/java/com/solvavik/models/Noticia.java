/*
 * Builds a news item from a JSON object whose seven fields are all required, keeping the time as a
 * long from DateUtils.parseMillis and the image flag as raw text. fromJSON fills a fresh instance
 * through the setters, and the getters then serve display values; getDia and getHour both format
 * the same stored time through DateUtils.
 */
package com.solvavik.models;

import com.solvavik.util.DateUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class Noticia {

    private String mId;
    private String mTitle;
    private String mDescricao;
    private String mImg;
    private String mResponsavelId;
    private long mDate;
    private String mEventoId;
    private static final String FIELD_RESP_ID = "responsavelID";
    private static final String FIELD_EVENTO_ID = "eventoID";
    private static final String FIELD_ID = "ID";
    private static final String FIELD_TITLE = "titulo";
    private static final String FIELD_IMAGEM = "imagem";
    private static final String FIELD_DATE = "hora";
    private static final String FIELD_DESCRIPTION = "texto";

    /**
     * Returns null for a null object or when any of the seven keys is absent, since each getString
     * throws JSONException and the catch discards the half-filled instance.
     */
    public static Noticia fromJSON(JSONObject json) {
        Noticia noticia = null;
        if (json != null) {
            noticia = new Noticia();
            try {
                noticia.setId(json.getString(FIELD_ID));
                noticia.setTitle(json.getString(FIELD_TITLE));
                noticia.setDescription(json.getString(FIELD_DESCRIPTION));
                // The "hora" text is parsed only once, here; its format must suit
                // DateUtils.parseMillis, because getDia and getHour only format the stored long.
                noticia.setDate(json.getString(FIELD_DATE));
                noticia.setEventoId(json.getString(FIELD_EVENTO_ID));
                noticia.setResponsavelId(json.getString(FIELD_RESP_ID));
                noticia.setImage(json.getString(FIELD_IMAGEM));
            } catch (JSONException e) {
                noticia = null;
            }
        }
        return noticia;
    }

    public Noticia() {

    }

    public String getDescricao() {
        return mDescricao;
    }

    public String getDia() {
        return DateUtils.formatDayMonth(mDate);
    }

    public String getEventoId() {
        return mEventoId;
    }

    public String getHour() {
        return DateUtils.formatTime(mDate);
    }

    public String getId() {
        return mId;
    }

    /**
     * Boolean.parseBoolean yields true only for "true" in any letter case; null, "1" or "sim" all
     * give false.
     */
    public boolean getImage() {
        boolean ret = false;
        try {
            ret = Boolean.parseBoolean(mImg);
        } catch (Exception e) {
            ret = false;
        }
        return ret;
    }

    public String getResponsavelId() {
        return mResponsavelId;
    }

    public String getTitle() {
        return mTitle;
    }

    public void setDate(String date) {
        mDate = DateUtils.parseMillis(date);
    }

    public void setDescription(String descricao) {
        mDescricao = descricao;
    }

    public void setEventoId(String eventoId) {
        mEventoId = eventoId;
    }

    public void setId(String id) {
        mId = id;
    }

    public void setImage(String image) {
        mImg = image;
    }

    public void setResponsavelId(String responsavelId) {
        mResponsavelId = responsavelId;
    }

    public void setTitle(String title) {
        mTitle = title;
    }
}
