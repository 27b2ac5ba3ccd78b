/*
 * Opens the divisao popup menu when the divisao options trigger is tapped; the fragment builds and
 * shows it.
 */
package com.solvavik.activity.tabela;

import android.view.View;

class DivisaoArrowListener implements View.OnClickListener {
    final TabelaFragment fragment;

    DivisaoArrowListener(TabelaFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.showDivisaoMenu();
    }
}
