package com.solvavik.models;

import android.text.TextUtils;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;
import com.activeandroid.query.Select;

import java.util.List;

/**
 * A sex category of an event. Rows are built by Modalidade.fromJson and saved by
 * Modalidade.insertAll; mId holds the server "ID".
 */
@Table(name = "Sexo")
public class Sexo extends Model {

    /**
     * Server ID, unlike Divisao.mId, which holds the division name.
     */
    @Column(name = "sexo_id")
    public String mId;
    @Column(name = "nome")
    public String mNome;
    @Column(name = "nome_exibicao")
    public String mNomeExibicao;
    /**
     * mId followed by the event id, so the same sex in two events gets two rows.
     */
    @Column(name = "unique_id", unique = true)
    public String mUniqueId;
    @Column(name = "evento_id")
    public String eventoId;

    public Sexo() {
        super();
    }

    /**
     * Every sex saved for the event; the list is empty when there are none.
     */
    public static List<Sexo> getAllFromDatabase(final String eventoId) {
        return new Select().from(Sexo.class).where("evento_id = ?", eventoId).execute();
    }

    /**
     * Looks up by the server id within one event; the list normally holds at most one row.
     */
    public static List<Sexo> getSexoById(final String sexoId, final String eventoId) {
        return new Select().from(Sexo.class).where("sexo_id = ? AND evento_id = ?", sexoId, eventoId).execute();
    }

    /**
     * Two sexes are equal when their mId is the same, also for objects that were never saved.
     */
    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof Sexo)) {
            return false;
        }
        return TextUtils.equals(mId, ((Sexo) obj).mId);
    }

    @Override
    public int hashCode() {
        // Hashes mId only, to match equals; a null mId hashes to 0.
        return mId != null ? mId.hashCode() : 0;
    }
}
