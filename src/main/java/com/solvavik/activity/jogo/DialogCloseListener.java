/*
 * Dismisses the PlayerStatsDialog's window on a tap, and does nothing when the fragment has no
 * Dialog.
 */
package com.solvavik.activity.jogo;

import android.view.View;

class DialogCloseListener implements View.OnClickListener {
    final PlayerStatsDialog dialog;

    DialogCloseListener(PlayerStatsDialog dialog) {
        this.dialog = dialog;
    }

    public void onClick(View v) {
        if (dialog.getDialog() != null) {
            dialog.getDialog().dismiss();
        }
    }
}
