/*
 * Runs when the sexo filter row is clicked: resolves the current modalidade, has
 * ModalidadeHelper.selectOtherSexo adjust it, then resolves the selected id again and refreshes
 * the modalidade label and Accept button with the result.
 */
package com.solvavik.activity.tabela;

import android.view.View;

import com.solvavik.helper.ModalidadeHelper;
import com.solvavik.helper.ModalidadeHelper.PageSelector;
import com.solvavik.models.Modalidade;

class NextModalidadeListener implements View.OnClickListener {
    final TabelaFragment fragment;

    NextModalidadeListener(TabelaFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        Modalidade m =
                ModalidadeHelper.getInstanceForPage(PageSelector.TABELA).getModalidadeByRecordId(fragment.getSelectedModalidadeId());
        ModalidadeHelper.getInstanceForPage(PageSelector.TABELA).selectOtherSexo(m);
        m = ModalidadeHelper.getInstanceForPage(PageSelector.TABELA).getModalidadeByRecordId(fragment.getSelectedModalidadeId());
        fragment.refreshModalidade(m);
    }
}
