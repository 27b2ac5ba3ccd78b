/*
 * Delivers a single EstatisticaUniversidade statistics object through one callback method.
 */
package com.solvavik.callback;

import com.solvavik.models.EstatisticaUniversidade;

public interface UniversidadeCallback {
    void onUniversidadeStats(EstatisticaUniversidade stats);
}
