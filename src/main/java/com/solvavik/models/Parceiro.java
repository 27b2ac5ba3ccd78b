/*
 * Stores partner places per event in the ActiveAndroid "Parceiro" table and supplies the label and
 * value pairs a detail screen shows for them. insertAll replaces an event's rows and
 * getAllFromDatabase reads them back. getTitle and getSubTitle share positions 1 to 4 so that each
 * label lines up with its value, and getButtonText supplies the action label.
 */
package com.solvavik.models;

import android.text.TextUtils;

import com.activeandroid.ActiveAndroid;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;
import com.activeandroid.query.Delete;
import com.activeandroid.query.Select;
import com.solvavik.general.KnApplication;
import com.solvavik.jjm2019.R;

import java.util.List;

@Table(name = "Parceiro")
public class Parceiro extends Local {
    @Column(name = "localIDR")
    public String mLocalIDR;
    @Column(name = "pedido")
    public String mPedido;
    @Column(name = "botao")
    public String mBotao;
    @Column(name = "categoria")
    public String mCategoria;
    @Column(name = "horarios")
    public String mHorarios;

    /**
     * Deletes partner rows for every event, unlike the overload below that filters on event_id.
     */
    public static void clearDatabase() {
        new Delete().from(Parceiro.class).execute();
    }

    public static void clearDatabase(String eventId) {
        new Delete().from(Parceiro.class).where("event_id = ?", eventId).execute();
    }

    public static List<Parceiro> getAllFromDatabase(String eventoId) {
        return new Select().from(Parceiro.class).where("event_id = ?", eventoId).orderBy("title ASC").execute();
    }

    /**
     * Runs as one transaction: the event's old rows are deleted, each item is tagged with eventoId
     * and saved, and only then is the transaction marked successful, so an exception from the
     * delete leaves endTransaction to roll everything back. A row whose save throws is skipped
     * while the rest still commit.
     */
    public static void insertAll(List<Parceiro> locais, String eventoId) {
        ActiveAndroid.beginTransaction();
        try {
            clearDatabase(eventoId);
            for (Parceiro local : locais) {
                local.eventId = eventoId;
                try {
                    local.save();
                } catch (Exception e) {
                }
            }
            ActiveAndroid.setTransactionSuccessful();
        } finally {
            ActiveAndroid.endTransaction();
        }
    }

    @Override
    public String getSubtitle() {
        return mCategoria;
    }

    /**
     * Position 1 is the address, 2 the hours, 3 the category and 4 the phone, matching the labels
     * from getTitle; any other position gives an empty string.
     */
    @Override
    public String getSubTitle(int pos) {
        String subTitle = "";

        switch (pos) {
            case 1:
                subTitle = mAddress;
                break;
            case 2:
                subTitle = mHorarios;
                break;
            case 3:
                subTitle = mCategoria;
                break;
            case 4:
                subTitle = mPhone;
                break;
            default:
                break;
        }

        return subTitle;
    }

    @Override
    public String getTitle(int pos) {
        String title = "";

        switch (pos) {
            case 1:
                title = "Endereço";
                break;
            case 2:
                title = "Horários";
                break;
            case 3:
                title = "Categoria";
                break;
            case 4:
                title = "Telefone";
                break;
            default:
                break;
        }

        return title;
    }

    public String getButtonText() {
        return TextUtils.isEmpty(mBotao) ? KnApplication.getStringById(R.string.local_pedir_btn) : mBotao;
    }
}
