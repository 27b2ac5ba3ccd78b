/*
 * Positive-button handler that sends DialogInterface.BUTTON_POSITIVE as the result code to the
 * target fragment, along with the target request code and the activity's intent, then dismisses
 * the dialog. BUTTON_POSITIVE has the value -1, the same as RESULT_OK.
 */
package com.solvavik.activity.settings;

import android.content.DialogInterface;

class ConfirmClickListener implements DialogInterface.OnClickListener {
    final SettingsDialogFragment fragment;

    ConfirmClickListener(SettingsDialogFragment _fragment) {
        this.fragment = _fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        fragment.getTargetFragment().onActivityResult(
                fragment.getTargetRequestCode(),
                DialogInterface.BUTTON_POSITIVE,
                fragment.getActivity().getIntent());

        dialog.dismiss();
    }
}
