/*
 * Handles a pick from the modalidade popup: finds the title's position in the list the menu was
 * built from, selects that modalidade in the TABELA helper and shows the title in the label. A
 * null list ignores the pick.
 */
package com.solvavik.activity.tabela;

import android.view.MenuItem;

import androidx.appcompat.widget.PopupMenu;

import com.solvavik.helper.ModalidadeHelper;
import com.solvavik.helper.ModalidadeHelper.PageSelector;

import java.util.List;

class ModalidadeMenuListener implements PopupMenu.OnMenuItemClickListener {
    final TabelaFragment fragment;
    final List modalidadeOptions;

    ModalidadeMenuListener(TabelaFragment fragment, final List modalidadeOptions) {
        this.fragment = fragment;
        this.modalidadeOptions = modalidadeOptions;
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        if (modalidadeOptions != null) {
            // With duplicate names the first match wins.
            int index = modalidadeOptions.indexOf(item.getTitle().toString());
            ModalidadeHelper.getInstanceForPage(PageSelector.TABELA).selectModalidade(index);
            fragment.setModalidadeText(item.getTitle().toString());
        }
        return true;
    }
}
