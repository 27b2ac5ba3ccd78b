package com.solvavik.models;

import android.text.TextUtils;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;
import com.activeandroid.query.Select;

import java.util.List;

/**
 * A division of an event. Rows are built by Modalidade.fromJson and saved by Modalidade.insertAll;
 * mId holds the division "nome" (the local key), mNome its "nomeExibicao" and mDivServerId the
 * server "ID".
 */
@Table(name = "Divisao")
public class Divisao extends Model {

    /**
     * Local key: the division "nome", not the server id. getDivisaoById and equals both use this
     * value.
     */
    @Column(name = "div_id")
    public String mId;
    @Column(name = "nome")
    public String mNome;
    /**
     * Server id of the division; SpecialGame.mDivId holds this value, not mId.
     */
    @Column(name = "div_server_id")
    public String mDivServerId;
    /**
     * mId followed by the event id, so the same division in two events gets two rows.
     */
    @Column(name = "unique_id", unique = true)
    public String mUniqueId;
    @Column(name = "evento_id")
    public String eventoId;

    public Divisao() {
        super();
    }

    /**
     * Every division saved for the event; the list is empty when there are none.
     */
    public static List<Divisao> getAllFromDatabase(final String eventoId) {
        return new Select().from(Divisao.class).where("evento_id = ?", eventoId).execute();
    }

    /**
     * Looks up by the local key mId within one event; the list normally holds at most one row.
     */
    public static List<Divisao> getDivisaoById(final String divisaoId, final String eventoId) {
        return new Select().from(Divisao.class).where("div_id = ? AND evento_id = ?", divisaoId, eventoId)
                .execute();
    }

    /**
     * Two divisions are equal when their mId (the division key) is the same, also for objects that
     * were never saved.
     */
    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof Divisao)) {
            return false;
        }
        return TextUtils.equals(mId, ((Divisao) obj).mId);
    }

    @Override
    public int hashCode() {
        // Hashes mId only, to match equals; a null mId hashes to 0.
        return mId != null ? mId.hashCode() : 0;
    }
}
