/*
 * Negative-button handler of the update dialog. It dismisses the dialog and finishes the host
 * activity with result 2 for a critical update or RESULT_FIRST_USER otherwise. These are the codes
 * that KnActivity.onActivityResult reads for request 1.
 */
package com.solvavik.update;

import android.app.Activity;
import android.content.DialogInterface;

class CancelClickListener implements DialogInterface.OnClickListener {
    final UpdateDialogFragment dialog;
    final boolean critical ;

    CancelClickListener(UpdateDialogFragment updateDialogFragment, boolean isCritical) {
        dialog = updateDialogFragment;
        critical = isCritical;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        dialogInterface.dismiss();

        Activity activity = dialog.getActivity();
        // A null activity means the fragment is detached; in that case the dialog is only
        // dismissed.
        if (activity != null) {
            if (critical) {
                activity.setResult(2);
            } else {
                activity.setResult(Activity.RESULT_FIRST_USER);
            }

            activity.finish();
        }
    }
}
