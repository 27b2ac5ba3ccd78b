/*
 * ActiveAndroid-backed event record in the "Eventos" table, looked up by the evento_id column.
 * Only evento_id, the DB version and the selected university ID are annotated columns, so only
 * those three persist through save() and reload. The other flags, names, colours and resource ints
 * live on the instance and come back from a Select with field defaults. The static helpers query
 * and delete rows by event ID. updateDbVersion asks EventoHelper for a version computed from the
 * stored row and writes it back.
 */
package com.solvavik.models;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;
import com.activeandroid.query.Delete;
import com.activeandroid.query.Select;
import com.solvavik.helper.EventoHelper;

import java.util.List;

@Table(name = "Eventos")
public class Evento extends Model {
    /**
     * A plain column with no uniqueness, so several rows may share one event ID. The helpers below
     * act on all such rows or only on the first.
     */
    @Column(name = "evento_id")
    private String mEvtId;
    @Column(name = "evento_db_version")
    private int mDbVersion;
    private boolean mHasEstatistica;
    private boolean mHasInfo;
    @Column(name = "select_uni_id")
    private String mSelectedUniId;
    private String mEventoData;
    private String mEventoLocal;
    private int mEventoLogo;
    private String mEventoName;
    private int mBackground;
    /**
     * Not a column, so rows loaded from the table always start with 0 here, the same as new
     * instances.
     */
    private int mInfoStringVersion = 0;
    private int mColor = 0;
    private boolean mHasUniversidadeEstatistica;
    private boolean mHasJogadorEstatistica;
    private boolean mHasDivisao;
    private boolean mHasTempoReal;
    private boolean mHasPontuacao;
    private int mBackgroundTroca;

    /**
     * Returns every row whose evento_id matches, in database order, since there is no ORDER BY.
     */
    public static List<Evento> getAllFromDatabase(String eventId) {
        return new Select()
                .from(Evento.class)
                .where("evento_id = ?", eventId)
                .execute();
    }

    /**
     * Removes every row for the event, not just one.
     */
    public static void clearDatabase(String eventId) {
        new Delete().from(Evento.class).where("evento_id = ?", eventId).execute();
    }

    public static void updateDbVersion(String eventId) {
        // Only the first matching row is updated; any other rows with the same ID keep their old
        // version.
        List<Evento> eventos = Evento.getAllFromDatabase(eventId);
        if (eventos != null && eventos.size() > 0) {
            // The row passed in was just loaded, so its non-column fields hold defaults at this
            // point.
            int dbVersion = EventoHelper.getInstance().getDbVersion(eventos.get(0));

            eventos.get(0).setDbVersion(dbVersion);
            // Save exceptions are caught here, so the method returns normally whether or not the
            // version was stored.
            try {
                eventos.get(0).save();
            } catch (Exception e) {

            }
        }
    }

    public int getBackground() {
        return mBackground;
    }

    public int getBackgroundTroca() {
        return mBackgroundTroca;
    }

    public int getColor() {
        return mColor;
    }

    public int getDbVersion() {
        return mDbVersion;
    }

    public String getEventoData() {
        return mEventoData;
    }

    public String getEventoLocal() {
        return mEventoLocal;
    }

    /**
     * Returns the int kept in mEventoLogo, the same value setEventoLogoName stores.
     */
    public int getEventoLogoName() {
        return mEventoLogo;
    }

    public String getEventoName() {
        return mEventoName;
    }

    public String getEvtId() {
        return mEvtId;
    }

    public String getSelectedUniId() {
        return mSelectedUniId;
    }

    /**
     * Paired with setmInfoStringVersion; the value is lost on reload because the field is not a
     * column.
     */
    public int getmInfoStringVersion() {
        return mInfoStringVersion;
    }

    public boolean hasDivisao() {
        return mHasDivisao;
    }

    public boolean hasEstatistica() {
        return mHasEstatistica;
    }

    public boolean hasInfo() {
        return mHasInfo;
    }

    public boolean hasJogadorEstatistica() {
        return mHasJogadorEstatistica;
    }

    public boolean hasPontuacao() {
        return mHasPontuacao;
    }

    public boolean hasTempoReal() {
        return mHasTempoReal;
    }

    public boolean hasUniversidadeEstatistica() {
        return mHasUniversidadeEstatistica;
    }

    public void setBackground(int background) {
        this.mBackground = background;
    }

    public void setBackgroundTroca(int backgroundTroca) {
        this.mBackgroundTroca = backgroundTroca;
    }

    public void setColor(int color) {
        this.mColor = color;
    }

    public void setDbVersion(int dbVersion) {
        this.mDbVersion = dbVersion;
    }

    public void setEventoData(String eventoData) {
        this.mEventoData = eventoData;
    }

    public void setEventoLocal(String eventoLocal) {
        this.mEventoLocal = eventoLocal;
    }

    public void setEventoLogoName(int eventoLogoName) {
        this.mEventoLogo = eventoLogoName;
    }

    public void setEventoName(String eventoName) {
        this.mEventoName = eventoName;
    }

    public void setEvtId(String evtId) {
        this.mEvtId = evtId;
    }

    public void setHasDivisao(boolean hasDivisao) {
        this.mHasDivisao = hasDivisao;
    }

    public void setHasEstatistica(boolean hasEstatistica) {
        this.mHasEstatistica = hasEstatistica;
    }

    public void setHasInfo(boolean hasInfo) {
        this.mHasInfo = hasInfo;
    }

    public void setHasJogadorEstatistica(boolean hasJogadorEstatistica) {
        this.mHasJogadorEstatistica = hasJogadorEstatistica;
    }

    public void setHasPontuacao(boolean hasPontuacao) {
        this.mHasPontuacao = hasPontuacao;
    }

    public void setHasTempoReal(boolean hasTempoReal) {
        this.mHasTempoReal = hasTempoReal;
    }

    public void setHasUniversidadeEstatistica(boolean hasUniversidadeEstatistica) {
        this.mHasUniversidadeEstatistica = hasUniversidadeEstatistica;
    }

    public void setSelectedUniId(String uniId) {
        this.mSelectedUniId = uniId;
    }

    public void setmInfoStringVersion(int infoStringVersion) {
        this.mInfoStringVersion = infoStringVersion;
    }

}
