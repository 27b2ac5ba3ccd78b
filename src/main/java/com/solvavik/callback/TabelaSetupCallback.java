/*
 * Receives a TabelaActivity.TabelaSetupType together with an int value paired with it.
 */
package com.solvavik.callback;

import com.solvavik.activity.tabela.TabelaActivity;

public interface TabelaSetupCallback {
    void onTabelaSetup(TabelaActivity.TabelaSetupType type, int value);
}
