/*
 * Keeps one process-wide, in-memory list of Alojamento records, refilled from the database for a
 * given version and read back by callers. getInstance must run first, because loadAlojamentos does
 * nothing while the singleton is unset.
 */
package com.solvavik.helper;

import android.util.Log;

import com.solvavik.models.Alojamento;

import java.util.ArrayList;
import java.util.List;

public class AlojamentoHelper
{
    private static AlojamentoHelper instance;
    private static final String LOG_TAG = "a";
    private List<Alojamento> alojamentos = new ArrayList<>();

    public static synchronized AlojamentoHelper getInstance()
    {
        Log.d(LOG_TAG, "Get AlojamentoHelper ");

        if (instance == null) instance = new AlojamentoHelper();
        return instance;
    }

    /**
     * Clears and refills the same list object instead of replacing it, so a list returned earlier
     * by getAlojamentos shows the reloaded records.
     */
    public void loadAlojamentos(String dbVersion)
    {
        if(instance != null) {
            if(alojamentos != null) {
                alojamentos.clear();
                alojamentos.addAll(Alojamento.getAllFromDatabase(dbVersion));
            }
        }
    }


    public List<Alojamento> getAlojamentos()
    {
        return alojamentos;
    }

    public boolean hasAlojamentos()
    {
        if (alojamentos != null && alojamentos.size() > 0) return true;
        return false;
    }

}
