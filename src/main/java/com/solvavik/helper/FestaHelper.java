/*
 * Keeps one shared list of Festa records that loadFestas refills from the database for a given
 * version. Callers read it through getFestas and hasFestas after getting the instance.
 */
package com.solvavik.helper;

import android.util.Log;

import com.solvavik.models.Festa;

import java.util.ArrayList;
import java.util.List;

public class FestaHelper
{
    private static FestaHelper instance;
    private static final String LOG_TAG = "i";
    private List<Festa> festas = new ArrayList<>();
    private List<String> festaNames = new ArrayList<>();
    private List<String> festaIds = new ArrayList<>();

    public static synchronized FestaHelper getInstance()
    {
        Log.d(LOG_TAG, "Get festas helper");

        if (instance == null) instance = new FestaHelper();
        return instance;
    }

    /**
     * Clears and refills the same list object, so references returned earlier by getFestas show
     * the reload. Nothing happens unless getInstance has already run.
     */
    public void loadFestas(String dbVersion)
    {
        if(instance != null) {
            if(festas != null) {
                festas.clear();
                festas.addAll(Festa.getAllFromDatabase(dbVersion));
            }
        }
    }

    public List<Festa> getFestas()
    {
        return festas;
    }

    public boolean hasFestas()
    {
        if (festas != null && festas.size() > 0) return true;
        return false;
    }


}
