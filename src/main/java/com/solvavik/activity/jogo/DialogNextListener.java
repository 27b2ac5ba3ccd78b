/*
 * On a tap, calls onShow on the dialog's navigation listener, which in PlayerRowAdapter moves to
 * the next player; with no listener set, nothing happens.
 */
package com.solvavik.activity.jogo;

import android.view.View;

class DialogNextListener implements View.OnClickListener {
    final PlayerStatsDialog dialog;

    DialogNextListener(PlayerStatsDialog dialog) {
        this.dialog = dialog;
    }

    public void onClick(View v) {
        if (dialog.navigationListener != null) {
            dialog.navigationListener.onShow();
        }
    }
}
