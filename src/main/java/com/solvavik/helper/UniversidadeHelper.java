/*
 * Singleton holding the Universidade rows for one jjm id, with a synthetic "Neutro" entry appended
 * after every load. Lookups search by id, by evento id or by name, and the calendar selection is
 * persisted in AppPreferences as a Universidade id. getUniversidades and hasMultiple can exclude
 * the neutral entry, which they recognize by its "-999" id. Lookup results depend on
 * loadUniversidades having run first; before that the list is empty.
 */
package com.solvavik.helper;

import android.text.TextUtils;
import android.util.Log;

import com.solvavik.models.Universidade;
import com.solvavik.prefs.AppPreferences;

import java.util.ArrayList;
import java.util.List;

public class UniversidadeHelper {

    private static final String logTag = UniversidadeHelper.class.getSimpleName();

    private List<Universidade> universidades = new ArrayList<>();

    private static UniversidadeHelper instance;

    public static synchronized UniversidadeHelper getInstance() {
        if (instance == null) {
            instance = new UniversidadeHelper();
        }

        return instance;
    }

    public void loadUniversidades(String jjmId) {
        if (instance != null) {
            // Reload List

            if (universidades != null) {
                universidades.clear();
                // The list is cleared first, so each load ends with exactly one neutral entry,
                // placed last.
                universidades.addAll(Universidade.getAllFromDatabase(jjmId));

                // Add neutral universidade at the end

                Universidade neutro = new Universidade();
                // "-999" is the marker getUniversidades looks for when hiding this entry.
                neutro.mId = "-999";
                neutro.mEventoUniversidadeId = "-999";

                neutro.mNome = "Neutro";
                neutro.mLogoUrl = "neutro";
                neutro.mDivisaoId = "1";
                neutro.mCor = "#bdbdbd";
                // Not a participant, so getNomesParticipantes leaves it out.
                neutro.setIsParticipant(false);
                neutro.mShowChooser = false;

                universidades.add(neutro);
            }
        }
    }

    /**
     * Returns an empty new Universidade rather than null when nothing matches. The loop has no
     * break, so with duplicate ids the last match wins.
     */
    public Universidade getUniversidadeById(String universidadeId) {
        Log.d(logTag, "Looking for : " + universidadeId);

        Universidade toReturn = new Universidade();

        if (universidades != null) {
            for (Universidade universidade : universidades) {
                if (universidade.mId.equals(universidadeId)) {
                    toReturn = universidade;
                }
            }
        }

        return toReturn;
    }

    public List<Universidade> getAllUniversidades() {
        return new ArrayList<>(universidades);
    }

    /**
     * Same search as findByEventoId plus a log line; it returns the first match, or null.
     */
    public Universidade findByEventoIdLogged(String universidadeId) {
        Log.d(logTag, "Looking for : " + universidadeId);

        if (universidades != null) {
            for (Universidade universidade : universidades) {
                if (universidade.mEventoUniversidadeId.equals(universidadeId)) {
                    return universidade;
                }
            }
        }

        return null;
    }

    public List<String> getNomesParticipantes() {
        List<String> toReturn = new ArrayList<>();

        if (universidades != null) {
            for (int pos = 0; pos < universidades.size(); pos++) {
                if (!TextUtils.isEmpty(universidades.get(pos).mNome)) {
                    if (universidades.get(pos).isParticipant()) {
                        toReturn.add(universidades.get(pos).mNome);
                    }
                }
            }
        }

        return toReturn;
    }

    /**
     * Works on a copy, so removing the neutral entry never touches the cache. With 10 loaded rows
     * plus the neutral at index 10, index 10 is removed and 10 rows come back.
     */
    public List<Universidade> getUniversidades(boolean showNeutro) {
        List<Universidade> toReturn = new ArrayList<>(universidades);

        if (!showNeutro) {
            int neutroIdx = -1;

            for (Universidade uni : toReturn) {
                if ("-999".equals(uni.mId)) {
                    neutroIdx = toReturn.indexOf(uni);
                }
            }

            if (neutroIdx != -1) {
                toReturn.remove(neutroIdx);
            }
        }

        return toReturn;
    }

    public Universidade findByEventoId(String universidadeId) {
        if (universidades != null) {
            for (Universidade universidade : universidades) {
                if (universidade.mEventoUniversidadeId.equals(universidadeId)) {
                    return universidade;
                }
            }
        }

        return null;
    }

    /**
     * Counts without the neutral entry, so one real university plus the neutral gives false.
     */
    public boolean hasMultiple() {
        List<Universidade> data = getUniversidades(false);

        return data != null && data.size() > 1;
    }

    /**
     * Compares both names after toLowerCase, so "usp" matches "USP"; nome must not be null.
     */
    public Universidade getByNomeIgnoreCase(String nome) {
        if (universidades != null) {
            for (Universidade uni : universidades) {
                if (uni.mNome.toLowerCase().equals(nome.toLowerCase())) {
                    return uni;
                }
            }
        }

        return null;
    }

    /**
     * Returns 0 when no id is stored or the stored id is absent, so the first entry shows as
     * selected.
     */
    public int getSelectedIndex() {
        if (universidades != null) {
            String selectedId = AppPreferences.getStringWithDefault("settings_uni_calendar_selected",
                    "-1");

            int pos = 0;

            for (Universidade uni : universidades) {
                if (selectedId.equals(uni.mId)) {
                    return pos;
                }

                pos++;
            }
        }

        return 0;
    }

    /**
     * Stores the chosen id and returns that entry; an out-of-range index returns null and leaves
     * the preference unchanged.
     */
    public Universidade selectUniversidade(int index) {
        if (universidades != null && index >= 0 && index < universidades.size()) {
            Universidade selectedUniversidade = universidades.get(index);

            AppPreferences.putString("settings_uni_calendar_selected", selectedUniversidade.mId);

            return selectedUniversidade;
        }

        return null;
    }

    /**
     * Removes the entry from the cached list only; the next loadUniversidades brings it back.
     */
    public void removeUniversidade(Universidade universidade) {
        if (universidades != null) {
            universidades.remove(universidade);
        }
    }
}
