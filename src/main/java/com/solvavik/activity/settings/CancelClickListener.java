/*
 * Negative-button handler that sends RESULT_CANCELED to the target fragment, together with the
 * dialog's target request code and the host activity's intent, then dismisses the dialog. It needs
 * a target fragment and an attached activity.
 */
package com.solvavik.activity.settings;

import android.app.Activity;
import android.content.DialogInterface;

class CancelClickListener implements DialogInterface.OnClickListener {
    final SettingsDialogFragment fragment;

    CancelClickListener(SettingsDialogFragment _fragment) {
        this.fragment = _fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        fragment.getTargetFragment().onActivityResult(
                fragment.getTargetRequestCode(),
                Activity.RESULT_CANCELED,
                fragment.getActivity().getIntent());

        dialog.dismiss();
    }
}
