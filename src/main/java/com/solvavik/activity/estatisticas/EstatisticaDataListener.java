package com.solvavik.activity.estatisticas;

import org.json.JSONArray;

/**
 * Callback for EstatisticaLoadTask, delivered on the main thread.
 */
public interface EstatisticaDataListener {
    /**
     * Called once loading has finished.
     *
     * @param data json array with the loaded stats, may be null
     */
    void onDataLoaded(JSONArray data);
}
