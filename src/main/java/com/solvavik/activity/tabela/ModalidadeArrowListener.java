package com.solvavik.activity.tabela;

import android.view.View;

/**
 * Opens the modalidade popup when the modalidade row is clicked.
 */
class ModalidadeArrowListener implements View.OnClickListener {
    final TabelaFragment f;

    ModalidadeArrowListener( TabelaFragment f) {
        this. f = f;
    }

    @Override
    public void onClick(View v) {
        f.showModalidadeMenu();
    }
}
