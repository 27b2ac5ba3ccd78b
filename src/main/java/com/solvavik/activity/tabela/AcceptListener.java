package com.solvavik.activity.tabela;

import android.view.View;

class AcceptListener implements View.OnClickListener {
    final TabelaFragment f;

    AcceptListener( TabelaFragment f) {
        this. f = f;
    }

    /**
     * Reads the selections before the load, so the saved fields and the loaded modalidade stay in
     * step.
     */
    @Override
    public void onClick(View v) {
        f.loadSelections();
        f.markFilterChanged();
        f.collapseView(f.filterRoot);
        f.startLoading(f.getSelectedModalidadeId());
        f.updateActionBarTitle();
    }
}
