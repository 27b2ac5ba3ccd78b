/*
 * Opens the modalidade popup menu when the modalidade options row is tapped; the fragment builds
 * and shows it.
 */
package com.solvavik.activity.tabela;

import android.view.View;

class ModalidadeArrowListener implements View.OnClickListener {
    final TabelaFragment fragment;

    ModalidadeArrowListener(TabelaFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.showModalidadeMenu();
    }
}
