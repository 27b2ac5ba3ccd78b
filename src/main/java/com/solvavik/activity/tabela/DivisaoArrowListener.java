package com.solvavik.activity.tabela;

import android.view.View;

/**
 * Opens the divisao popup when the divisao list row is clicked.
 */
class DivisaoArrowListener implements View.OnClickListener {
    final TabelaFragment f;

    DivisaoArrowListener( TabelaFragment f) {
        this. f = f;
    }

    @Override
    public void onClick(View v) {
        f.showDivisaoMenu();
    }
}
