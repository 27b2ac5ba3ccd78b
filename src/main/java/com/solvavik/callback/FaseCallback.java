/*
 * Receives a list of Fase objects once they have been loaded.
 */
package com.solvavik.callback;

import com.solvavik.models.Fase;

import java.util.List;

public interface FaseCallback {
    void onFasesLoaded(List<Fase> fases);
}
