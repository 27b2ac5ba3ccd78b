/*
 * Commits the filter: snapshots the helper selections so Cancel returns here, marks setup done,
 * hides the filter panel, reloads the table and retitles.
 */
package com.solvavik.activity.tabela;

import android.view.View;

class AcceptListener implements View.OnClickListener {
    final TabelaFragment fragment;

    AcceptListener(TabelaFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.loadSelections();
        fragment.markFilterChanged();
        fragment.collapseView(fragment.filterRoot);
        fragment.startLoading(fragment.getSelectedModalidadeId());
        fragment.updateActionBarTitle();
    }
}
