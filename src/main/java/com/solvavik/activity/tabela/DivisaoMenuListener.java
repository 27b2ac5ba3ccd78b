/*
 * Handles a pick from the divisao popup: maps the title back to its position in the list the menu
 * was built from, selects that divisao, has ModalidadeHelper.selectOtherDivisao adjust the current
 * modalidade, then updates the divisao label, modalidade label and Accept button. A null list
 * ignores the pick.
 */
package com.solvavik.activity.tabela;

import android.view.MenuItem;

import androidx.appcompat.widget.PopupMenu;

import com.solvavik.helper.DivisaoHelper;
import com.solvavik.helper.ModalidadeHelper;
import com.solvavik.helper.ModalidadeHelper.PageSelector;
import com.solvavik.models.Modalidade;

import java.util.List;

class DivisaoMenuListener implements PopupMenu.OnMenuItemClickListener {
    final TabelaFragment fragment;
    final List divisaoOptions;

    DivisaoMenuListener(TabelaFragment fragment, final List divisaoOptions) {
        this.fragment = fragment;
        this.divisaoOptions = divisaoOptions;
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        if (divisaoOptions != null) {
            // With duplicate names indexOf returns the first match.
            int index = divisaoOptions.indexOf(item.getTitle().toString());
            DivisaoHelper.getInstance().selectDivisao(index, true);

            Modalidade modalidade =
                    ModalidadeHelper.getInstanceForPage(PageSelector.TABELA).getModalidadeByRecordId(fragment.getSelectedModalidadeId());
            ModalidadeHelper.getInstanceForPage(PageSelector.TABELA).selectOtherDivisao(modalidade);
            fragment.setDivisaoText(item.getTitle().toString());
            // Looked up again after the switch so the refresh uses the id as it then resolves.
            modalidade = ModalidadeHelper.getInstanceForPage(PageSelector.TABELA).getModalidadeByRecordId(fragment.getSelectedModalidadeId());
            fragment.refreshModalidade(modalidade);
        }
        return true;
    }
}
