/*
 * Stores lodging places per event in the Alojamento table through ActiveAndroid; each place lists
 * the ids of the universities lodged there. The ids are held in memory as mIds and saved as the
 * mCsvIds column. insertAll joins the list before saving, and getAllFromDatabase splits the column
 * back into the list after loading. getDelegacoes turns those ids into university names, which
 * feed both the subtitle and the second detail row.
 */
package com.solvavik.models;

import android.text.TextUtils;

import com.activeandroid.ActiveAndroid;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;
import com.activeandroid.query.Delete;
import com.activeandroid.query.Select;
import com.solvavik.helper.UniversidadeHelper;
import com.solvavik.util.DataUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@Table(name = "Alojamento")
public class Alojamento extends Local {
    /**
     * Comma-separated form of mIds. Only this column is saved, not the list, so it has to be
     * rebuilt from mIds before every save.
     */
    @Column(name = "ids")
    public String mCsvIds;

    @Column(name = "delegacao")
    public String mDelegacao;

    public List<String> mIds;

    public Alojamento() {
        super();
        mIds = new ArrayList<>();
    }

    public Alojamento(String id, String type, String title, String address, String coordinate,
                      String description, String image, String subtitle) {
        super(id, type, title, address, coordinate, description, image, subtitle);
        mIds = new ArrayList<>();

        // The type argument is passed to Local and also kept as the delegation.
        mDelegacao = type;
    }

    public static void clearDatabase() {
        new Delete().from(Alojamento.class).execute();
    }

    public static void clearDatabase(String eventId) {
        // Deletes only the rows of one event and leaves other events' lodgings in place.
        new Delete().from(Alojamento.class).where("event_id = ?", eventId).execute();
    }

    public static List<Alojamento> getAllFromDatabase(final String eventId) {
        List<Alojamento> aList = new Select().from(Alojamento.class).where("event_id = ?", eventId).orderBy
                ("title ASC").execute();

        for(Alojamento a: aList) {
            if (!TextUtils.isEmpty(a.mCsvIds)) {
                // The regex also strips spaces around the commas, so "12, 7 ,3" gives ["12", "7",
                // "3"]. Arrays.asList returns a fixed-size list backed by that array. Rows with an
                // empty column keep the list the constructor created.
                String idArray[] = a.mCsvIds.split("\\s*,\\s*");
                a.mIds = Arrays.asList(idArray);
            }
        }

        return aList;
    }

    public static void insertAll(List<Alojamento> alojamentos, String eventId) {
        ActiveAndroid.beginTransaction();

        try {
            // The delete and the inserts share one transaction. The event's old rows are replaced
            // only if the block reaches setTransactionSuccessful; an exception before that point
            // makes endTransaction roll all of it back.
            clearDatabase(eventId);

            for(Alojamento a: alojamentos) {
                a.eventId = eventId;

                // mIds must be non-null here. The joined text is what getAllFromDatabase later
                // splits on commas.
                a.mCsvIds = DataUtils.joinWithCommas(a.mIds.toArray());

                // Problemas ao salvar um item não devem impedir as demais inserções
                try {
                    a.save();
                } catch (Exception e) {
                }
            }
            ActiveAndroid.setTransactionSuccessful();
        } finally {
            ActiveAndroid.endTransaction();
        }
    }

    public void addId(String id) {
        if (mIds != null)
            mIds.add(id);
    }

    public String getDelegacoes() {
        final StringBuilder str = new StringBuilder();

        if (mIds != null) {
            int i = 0;
            for(String id: mIds) {
                // Ids with no matching university are skipped: if ids 1 and 3 resolve to A and C
                // and id 2 resolves to nothing, the result is "A, C".
                final Universidade u =
                        UniversidadeHelper.getInstance().getUniversidadeById(id);
                if (u != null) {
                    // The index counts only found names, so each name after the first is
                    // preceded by ", ".
                    if (i > 0)
                        str.append(", ");
                    str.append(u.mNome);
                    i++;
                }
            }
        }

        // The result is empty when mIds is null or empty, or when none of its ids resolve to a
        // university.
        final String collectedStr = str.toString().trim();

        if (TextUtils.isEmpty(collectedStr))
            return "";
        else
            return collectedStr;
    }

    @Override
    public String getSubtitle() {
        return getDelegacoes();
    }

    @Override
    public String getTitle(int index) {
        // Indexes 1 and 2 pair with the address and team rows of getSubTitle; any other index
        // gives empty text.
        switch (index) {
            case 1:
                return "Endereço";
            case 2:
                return "Equipes";
            default:
                return "";
        }
    }

    @Override
    public String getSubTitle(int index) {
        switch (index) {
            case 1:
                return mAddress;
            case 2:
                return getDelegacoes();
            default:
                return "";
        }
    }
}
