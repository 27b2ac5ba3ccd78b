/*
 * Shows an AlertDialog with an optional icon, a title, a message and three buttons, and forwards
 * each button press or a cancel to a DialogActionListener. configure must be called before the
 * dialog is created, because onCreateDialog reads the fields it sets and the click and cancel
 * handlers call the listener without a null check. The instance is retained across configuration
 * changes, so the values and listener set by configure survive activity recreation rather than
 * being rebuilt from arguments.
 */
package com.solvavik.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;

import androidx.fragment.app.DialogFragment;

public class ConfirmDialogFragment extends DialogFragment
        implements DialogInterface.OnCancelListener, DialogInterface.OnClickListener {

    private int iconRes;
    private String title;
    private String message;
    private String positiveText;
    private String neutralText;
    private String negativeText;
    private DialogActionListener listener;

    public void configure(int iconRes, String title, String message,
                          String positiveText, String neutralText, String negativeText,
                          DialogActionListener listener) {
        this.iconRes = iconRes;
        this.title = title;
        this.message = message;
        this.positiveText = positiveText;
        this.neutralText = neutralText;
        this.negativeText = negativeText;
        this.listener = listener;

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps this object, and with it the values from configure, alive when the hosting
        // activity is recreated.
        setRetainInstance(true);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        // An icon resource of 0 means the dialog shows no icon.
        if (iconRes != 0) {
            builder.setIcon(iconRes);
        }
        builder.setTitle(title);
        builder.setMessage(message);
        // All three buttons share this fragment as their click listener; onClick tells them apart
        // by the which value.
        builder.setPositiveButton(positiveText, this);
        builder.setNeutralButton(neutralText, this);
        builder.setNegativeButton(negativeText, this);
        builder.setOnCancelListener(this);
        return builder.create();
    }


    @Override
    public void onDestroyView() {
        // A retained dialog drops its dismiss message so it is not dismissed along with the view
        final Dialog dialog = getDialog();
        if ((dialog != null) && getRetainInstance()) {
            dialog.setDismissMessage(null);
        }
        super.onDestroyView();
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        this.listener.onCancelled();
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // which is one of the three DialogInterface button constants; any other value is ignored.
        switch (which) {
            case DialogInterface.BUTTON_POSITIVE: {
                listener.onPositive();
                break;
            }
            case DialogInterface.BUTTON_NEUTRAL: {
                listener.onNeutralClick();
                break;
            }
            case DialogInterface.BUTTON_NEGATIVE: {
                listener.onNegative();
                break;
            }
        }
    }

}
