/*
 * Dismisses the dialog that delivered the click, whichever button was pressed.
 */
package com.solvavik.activity.sobre;

import android.content.DialogInterface;

class DismissClickListener implements DialogInterface.OnClickListener {

    final LicencasDialogFragment owner;

    DismissClickListener(final LicencasDialogFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
