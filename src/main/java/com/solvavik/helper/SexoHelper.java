/*
 * Singleton holding the Sexo rows for one jjm id, plus two independent selections, calendar and
 * tabela. Each selection is persisted in AppPreferences as a Sexo id string. loadSexos reloads the
 * rows and repairs any stored selection whose id is no longer present, then starts a game reload
 * through JogoHelper. getSelectedIndex and setSelected translate between list positions and stored
 * ids.
 */
package com.solvavik.helper;

import android.util.Log;

import com.solvavik.models.Sexo;
import com.solvavik.prefs.AppPreferences;

import java.util.ArrayList;
import java.util.List;

public class SexoHelper {

    private static final String logTag = SexoHelper.class.getSimpleName();

    private List<Sexo> sexos = new ArrayList<>();

    private static SexoHelper instance;

    public static synchronized SexoHelper getInstance() {
        Log.d(logTag, "Get sexos helper");

        if (instance == null) {
            instance = new SexoHelper();
        }

        return instance;
    }

    public void loadSexos(String jjmId) {
        if (instance != null) {
            // Reload List

            if (sexos != null) {
                sexos.clear();
                sexos.addAll(Sexo.getAllFromDatabase(jjmId));
            }

            // Make sure we have a default value selection

            String selectedCalendar = AppPreferences.getStringWithDefault("settings_sex_calendar_selected", "-1");
            // "-1" means no stored choice. Either a missing or a stale id falls back to the first
            // Sexo; with an empty list setSelected stores nothing.
            Sexo sexo = getSexoById(selectedCalendar);

            if (sexo == null) {
                // Set default
                setSelected(0, false);
            }

            String selectedTabela = AppPreferences.getStringWithDefault("settings_sex_tabela_selected", "-1");
            Sexo sexoTabela = getSexoById(selectedTabela);

            if (sexoTabela == null) {
                // Set default
                setSelected(0, true);
            }

            // Runs only after both selections have been settled.
            JogoHelper.getInstance().refresh();
        }
    }

    public Sexo getSexoById(String sexoId) {
        for (Sexo sexo : sexos) {
            if (sexo.mId.equals(sexoId)) {
                return sexo;
            }
        }

        return null;
    }

    public List<Sexo> getSexos() {
        return sexos;
    }

    public List<String> getNomesExibicao() {
        List<String> sexosNames = new ArrayList<String>();
        for (Sexo sexo : sexos) {
            sexosNames.add(sexo.mNomeExibicao);
        }

        return sexosNames;
    }

    /**
     * Returns the position of the stored id. For ids ["2","5"] with "5" stored, it returns 1. It
     * returns 0 when nothing matches, which is the same position loadSexos falls back to.
     */
    public int getSelectedIndex(boolean tabela) {
        if (sexos != null) {
            String key = tabela ? "settings_sex_tabela_selected" : "settings_sex_calendar_selected";
            String selectedId = AppPreferences.getStringWithDefault(key, "-1");

            int pos = 0;

            for (Sexo sexo : sexos) {
                if (selectedId.equals(sexo.mId)) {
                    return pos;
                }

                pos++;
            }
        }

        return 0;
    }

    public void setSelected(int index, boolean tabela) {
        // An out-of-range index is ignored and leaves the stored preference unchanged.
        if (sexos != null && index >= 0 && index < sexos.size()) {
            String key = tabela ? "settings_sex_tabela_selected" : "settings_sex_calendar_selected";

            AppPreferences.putString(key, "" + sexos.get(index).mId);
        }
    }

    public boolean hasMultiple() {
        return sexos != null && sexos.size() > 1;
    }

}
