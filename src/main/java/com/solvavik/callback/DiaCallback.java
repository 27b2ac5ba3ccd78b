/*
 * Receives a list of Dia objects once they have been loaded.
 */
package com.solvavik.callback;

import com.solvavik.models.Dia;

import java.util.List;

public interface DiaCallback {
    void onDiasLoaded(List<Dia> dias);
}
