/*
 * Caches Ginasio records loaded from the database, where one record can hold several ids in mIds,
 * and tracks the calendar's selected record in AppPreferences. Lookups by id match any entry of
 * mIds. selectGinasio saves a record's first id, so getSelectedIndex finds that record again by
 * the same membership test.
 */
package com.solvavik.helper;

import com.solvavik.models.Ginasio;
import com.solvavik.prefs.AppPreferences;

import java.util.ArrayList;
import java.util.List;

public class GinasioHelper
{
    private static GinasioHelper instance;
    private List<Ginasio> ginasios = new ArrayList<>();

    public static synchronized GinasioHelper getInstance()
    {
        if (instance == null) {
            instance = new GinasioHelper();
        }

        return instance;
    }

    public void selectGinasio(int index)
    {
        if (ginasios != null && index >= 0 && index < ginasios.size()) {

            // mIds.get(0) needs the chosen record to hold at least one id. An empty mIds throws
            // here.
            AppPreferences.putString("settings_gin_calendar_selected", "" + ginasios.get(index).mIds.get(0));
        }
    }

    public void loadGinasios(String dbVersion)
    {
        if(instance != null) {
            if(ginasios != null) {
                ginasios.clear();
                ginasios.addAll(Ginasio.getAllFromDatabase(dbVersion));
            }
        }
    }

    /**
     * Two records satisfy both modes, one record satisfies only atLeastOne, and an empty or null
     * list gives false.
     */
    public boolean hasGinasios(boolean atLeastOne)
    {
        if (ginasios == null) return false;

        if (atLeastOne)
            return ginasios.size() >= 1;

        return ginasios.size() > 1;
    }

    public String getGinasioTitle(String ginasioId)
    {
        if (ginasios != null)
        {
            for (Ginasio ginasio : ginasios)
            {
                if (ginasio.mIds.contains(ginasioId))
                    return ginasio.mTitle;
            }
        }

        return "";
    }

    public List<Ginasio> getGinasios()
    { return ginasios; }

    public Ginasio getGinasioById(String ginasioId)
    {
        if (ginasios != null)
        {
            for (Ginasio ginasio : ginasios)
            {
                if (ginasio.mIds.contains(ginasioId)) return ginasio;
            }
        }

        return null;
    }

    public List<String> getGinasioTitles()
    {
        List<String> list = new ArrayList<>();

        if (ginasios != null)
        {
            for (int i = 0; i < ginasios.size(); i++)
                list.add(ginasios.get(i).mTitle);
        }

        return list;
    }

    /**
     * Falls back to 0 both when nothing was saved (the default "-1") and when no loaded record
     * holds the saved id.
     */
    public int getSelectedIndex()
    {
        if (ginasios != null)
        {
            String selectedId = AppPreferences.getStringWithDefault("settings_gin_calendar_selected", "-1");

            int i = 0;
            for (Ginasio gin : ginasios)
            {
                if (gin.mIds.contains(selectedId)) return i;
                ++i;
            }
        }

        return 0;
    }
}
