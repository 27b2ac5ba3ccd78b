/*
 * Runs when the divisao filter row is clicked: resolves the current modalidade, has
 * ModalidadeHelper.selectOtherDivisao adjust it, then resolves the id again so the label and
 * Accept button match. A null result shows sem_modalidade and disables Accept.
 */
package com.solvavik.activity.tabela;

import android.view.View;

import com.solvavik.helper.ModalidadeHelper;
import com.solvavik.helper.ModalidadeHelper.PageSelector;
import com.solvavik.models.Modalidade;

class PreviousModalidadeListener implements View.OnClickListener {
    final TabelaFragment fragment;

    PreviousModalidadeListener(TabelaFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        Modalidade m =
                ModalidadeHelper.getInstanceForPage(PageSelector.TABELA).getModalidadeByRecordId(fragment.getSelectedModalidadeId());
        ModalidadeHelper.getInstanceForPage(PageSelector.TABELA).selectOtherDivisao(m);
        m = ModalidadeHelper.getInstanceForPage(PageSelector.TABELA).getModalidadeByRecordId(fragment.getSelectedModalidadeId());
        fragment.refreshModalidade(m);
    }
}
