/*
 * Discards unaccepted filter changes by writing the fragment's last snapshot back to the helpers,
 * then hides the filter panel.
 */
package com.solvavik.activity.tabela;

import android.view.View;

class CancelListener implements View.OnClickListener {
    final TabelaFragment fragment;

    CancelListener(TabelaFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.saveSelections();
        fragment.collapseView(fragment.filterRoot);
    }
}
