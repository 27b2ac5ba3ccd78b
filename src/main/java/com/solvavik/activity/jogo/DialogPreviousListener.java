/*
 * On a tap, calls onHide on the dialog's navigation listener, which in PlayerRowAdapter moves to
 * the previous player; with no listener set, nothing happens.
 */
package com.solvavik.activity.jogo;

import android.view.View;

class DialogPreviousListener implements View.OnClickListener {
    final PlayerStatsDialog dialog;

    DialogPreviousListener(PlayerStatsDialog dialog) {
        this.dialog = dialog;
    }

    public void onClick(View v) {
        if (dialog.navigationListener != null) {
            dialog.navigationListener.onHide();
        }
    }
}
