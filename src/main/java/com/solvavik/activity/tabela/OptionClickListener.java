/*
 * Applies a tap in the setup dialog's list to the helper for the dialog's setup type. It then
 * tells the dialog's listener which type and row were chosen, doing so for every type, including
 * those with no selection logic here. The row index points into the options list that
 * SetupDialogFragment built for the same type and page.
 */
package com.solvavik.activity.tabela;

import android.content.DialogInterface;

import com.solvavik.helper.DivisaoHelper;
import com.solvavik.helper.GinasioHelper;
import com.solvavik.helper.ModalidadeHelper;
import com.solvavik.helper.SexoHelper;
import com.solvavik.helper.UniversidadeHelper;
import com.solvavik.models.Modalidade;
import com.solvavik.models.Universidade;
import com.solvavik.prefs.AppPreferences;

/**
 * Custom Listener for single choice selection
 */
class OptionClickListener implements DialogInterface.OnClickListener {
    final SetupDialogFragment dialog;

    OptionClickListener(SetupDialogFragment dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {

        switch (this.dialog.setupType) {
            case MODALIDADE:
                ModalidadeHelper.getInstanceForPage(this.dialog.pageSelector).selectModalidade(which);
                break;
            case SEXO: {
                // Reads the modality stored for the calendar, defaulting to "-1". After the new
                // sexo is set, selectOtherSexo is called with that modality.
                String id = AppPreferences.getStringWithDefault("settings_mod_calendar_selected", "-1");

                Modalidade mod = ModalidadeHelper.getInstanceForPage(this.dialog.pageSelector).getModalidadeById(id);
                SexoHelper.getInstance().setSelected(which, false);
                ModalidadeHelper.getInstanceForPage(this.dialog.pageSelector).selectOtherSexo(mod);
                break;
            }
            case DIVISAO: {
                // Same pattern as SEXO: the division is updated first, then selectOtherDivisao is
                // called with the stored modality.
                String id = AppPreferences.getStringWithDefault("settings_mod_calendar_selected", "-1");

                Modalidade mod = ModalidadeHelper.getInstanceForPage(this.dialog.pageSelector).getModalidadeById(id);
                DivisaoHelper.getInstance().selectDivisao(which, false);
                ModalidadeHelper.getInstanceForPage(this.dialog.pageSelector).selectOtherDivisao(mod);
                break;
            }
            case UNIVERSIDADE:
                Universidade uni = UniversidadeHelper.getInstance().selectUniversidade(which);
                // Falls back to row 0 when the chosen row yields no university or one that is not
                // a participant.
                if (uni == null || !uni.isParticipant()) UniversidadeHelper.getInstance().selectUniversidade(0);
                break;
            case GINASIO:
                GinasioHelper.getInstance().selectGinasio(which);
                break;
            default:
                break;
        }
        if (this.dialog.listener != null) this.dialog.listener.onTabelaSetup(this.dialog.setupType, which);
    }
}
