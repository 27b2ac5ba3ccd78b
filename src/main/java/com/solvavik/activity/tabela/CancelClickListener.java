/*
 * Dismisses the setup dialog when its cancel button is pressed, changing no selection and not
 * notifying the fragment's listener.
 */
package com.solvavik.activity.tabela;

import android.content.DialogInterface;

// Cancel button of dialog
class CancelClickListener implements DialogInterface.OnClickListener {
    final SetupDialogFragment dialog;

    CancelClickListener(SetupDialogFragment dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        this.dialog.getDialog().dismiss();
    }
}
