/*
 * Singleton holding the Parceiro rows loaded from the database for one jjm id. loadParceiros
 * replaces the list contents, and the other methods read that same list.
 */
package com.solvavik.helper;

import android.util.Log;

import com.solvavik.models.Parceiro;

import java.util.ArrayList;
import java.util.List;

public class ParceiroHelper {

    private static final String logTag = ParceiroHelper.class.getSimpleName();

    private List<Parceiro> parceiros = new ArrayList<>();

    private static ParceiroHelper instance;

    public static synchronized ParceiroHelper getInstance() {
        Log.d(logTag, "Get parcerios helper");

        if (instance == null) {
            instance = new ParceiroHelper();
        }

        return instance;
    }

    public void loadParceiros(String jjmId) {
        if (instance != null) {
            // Reload List

            if (parceiros != null) {
                parceiros.clear();
                parceiros.addAll(Parceiro.getAllFromDatabase(jjmId));
            }
        }
    }

    /**
     * Returns the internal list itself, so a later loadParceiros call changes what callers already
     * hold.
     */
    public List<Parceiro> getParceiros() {
        return parceiros;
    }

    public boolean hasParceiros() {
        return parceiros != null && parceiros.size() > 0;
    }
}
