package com.solvavik.activity.tabela;

import android.view.View;

/**
 * Discards the panel edits by restoring the saved fields, then closes the panel.
 */
class CancelListener implements View.OnClickListener {
    final TabelaFragment f;

    CancelListener( TabelaFragment f) {
        this. f = f;
    }

    @Override
    public void onClick(View v) {
        f.saveSelections();
        f.collapseView(f.filterRoot);
    }
}
