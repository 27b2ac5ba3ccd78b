package com.solvavik.dialog;

/**
 * Button and cancel outcomes for ConfirmDialogFragment.
 */
public interface DialogActionListener {
    void onCancelled();
    void onPositive();
    void onNeutralClick();
    void onNegative();
}
