/*
 * Process-wide singleton with two jobs: it keeps DisplayJogo objects in a SparseArray keyed by int
 * position, and it saves and reads per-key int and string settings through AppPreferences. Those
 * settings are stored as widget color and widget universidade entries under the key's decimal
 * string.
 */
package com.solvavik.helper;

import android.util.SparseArray;

import com.solvavik.general.KnApplication;
import com.solvavik.models.DisplayJogo;
import com.solvavik.prefs.AppPreferences;

public class JogoCache {

    private static final JogoCache instance = new JogoCache();

    private SparseArray<DisplayJogo> cache;


    private JogoCache() {
        cache = new SparseArray<DisplayJogo>();
    }


    public static synchronized JogoCache getInstance() {
        return instance;
    }

    public synchronized void putJogo(int index, DisplayJogo jogo) {
        cache.put(index, jogo);
    }


    /**
     * Returns null for a position that putJogo never filled.
     */
    public DisplayJogo getJogo(int position) {
        return cache.get(position);
    }

    /**
     * The int key becomes its decimal string, so key 5 is stored under "5"; each getter converts
     * the same way, so reads match writes.
     */
    public void saveIntSetting(int key, int value) {
        AppPreferences.setWidgetColor(KnApplication.getInstance(), value, "" + key);
    }

    public void saveStringSetting(int key, String value) {
        AppPreferences.setWidgetUniversidade(KnApplication.getInstance(), value, "" + key);
    }

    public String getStringSetting(int key) {
        return AppPreferences.getWidgetUniversidade(KnApplication.getInstance(), "" + key);
    }

    public int getIntSetting(int key) {
        return AppPreferences.getWidgetColor(KnApplication.getInstance(), "" + key);
    }

}
