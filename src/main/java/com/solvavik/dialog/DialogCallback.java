package com.solvavik.dialog;

/**
 * Confirm, neutral and dismiss outcomes of a dialog.
 */
public interface DialogCallback {
    void onConfirm();
    void onNeutral();
    void onDismiss();
}
