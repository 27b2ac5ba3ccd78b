/*
 * Caches the Divisao records loaded from the database and keeps two separate selections among
 * them, one for the table and one for the calendar. Each selection is stored in AppPreferences as
 * the chosen record's mDivServerId. loadDivisoes refills the list and then resets either stored
 * selection to the first record when it no longer matches one. getSelectedIndex maps a stored id
 * back to a list position.
 */
package com.solvavik.helper;

import android.util.Log;

import com.solvavik.models.Divisao;
import com.solvavik.prefs.AppPreferences;

import java.util.ArrayList;
import java.util.List;

public class DivisaoHelper
{
    private static DivisaoHelper instance;
    private static final String LOG_TAG = "b";
    private List<Divisao> divisoes = new ArrayList<>();

    public static synchronized DivisaoHelper getInstance()
    {
        Log.d(LOG_TAG, "Get divisao helper");

        if (instance == null)
            instance = new DivisaoHelper();

        return instance;
    }

    public Divisao getDivisao(int idx)
    {
        if (divisoes != null && idx >= 0 && idx < divisoes.size())
            return divisoes.get(idx);

        return null;
    }

    /**
     * The boolean picks the preference key: true writes the table selection, false the calendar
     * one. An index out of range writes nothing, including 0 on an empty list.
     */
    public void selectDivisao(int idx, boolean tabela)
    {
        if (divisoes != null && idx >= 0 && idx<divisoes.size()) {

            String key = tabela ? "settings_div_tabela_selected" : "settings_div_calendar_selected";
            AppPreferences.putString(key, "" + divisoes.get(idx).mDivServerId);
        }
    }

    public void loadDivisoes(String dbVersion)
    {
        if(instance != null) {
            if(divisoes != null) {
                divisoes.clear();
                divisoes.addAll(Divisao.getAllFromDatabase(dbVersion));

                // The default "-1", or a saved id that is no longer loaded, yields null here, so
                // the selection falls back to index 0.
                Divisao selectedCalendar = getDivisaoByServerId(AppPreferences.getStringWithDefault("settings_div_calendar_selected", "-1"));
                if (selectedCalendar == null) {
                    selectDivisao(0, false);
                }

                Divisao selectedTabela = getDivisaoByServerId(AppPreferences.getStringWithDefault("settings_div_tabela_selected", "-1"));
                if (selectedTabela == null) {
                    selectDivisao(0, true);
                }
            }
        }
    }


    /**
     * With atLeastOne set this asks for one or more records, otherwise for more than one. For
     * example, two records give true in both modes, while one record gives true only for
     * atLeastOne.
     */
    public boolean hasDivisoes(boolean atLeastOne)
    {
        if (divisoes == null) return false;

        if (atLeastOne)
            return divisoes.size() >= 1;

        return divisoes.size() > 1;
    }

    public int getSelectedIndex(boolean tabela)
    {
        if (divisoes != null)
        {
            // If the saved id is absent or matches no record, the loop ends and index 0 is
            // returned, the same position loadDivisoes falls back to.
            String selectedId = AppPreferences.getStringWithDefault(tabela ? "settings_div_tabela_selected" : "settings_div_calendar_selected", "-1");
            int i = 0;
            for (Divisao divisao : divisoes)
            {
                if (selectedId.equals(divisao.mDivServerId))
                    return i;
                i++;
            }
        }

        return 0;
    }

    public Divisao getDivisaoById(String divisaoId)
    {
        for (Divisao div : divisoes)
            if (div.mId.equals(divisaoId)) return div;

        return null;
    }

    public List<Divisao> getDivisoes()
    {
        return divisoes;
    }

    public Divisao getDivisaoByServerId(String divisaoServerId)
    {
        for (Divisao div : divisoes)
            if (div.mDivServerId.equals(divisaoServerId)) return div;

        return null;
    }

    public List<String> getDivisaoNames()
    {
        List<String> list = new ArrayList<>();

        for (int i = 0; i < divisoes.size(); i++)
            list.add(divisoes.get(i).mNome);

        return list;
    }

    /**
     * Returns an empty string instead of null when no record has this mId.
     */
    public String getDivisaoName(String divisaoId)
    {
        Divisao div = getDivisaoById(divisaoId);
        if(div != null)    return div.mNome;
        else               return "";
    }
}
