package com.solvavik.update;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

/**
 * Update opens the app's store page (the web page when no store app is present) and closes the
 * host activity with RESULT_CANCELED, which KnActivity.onActivityResult answers by finishing the
 * screen that asked for the update.
 */
class UpdateClickListener implements DialogInterface.OnClickListener {
    final UpdateDialogFragment dialog;

    UpdateClickListener(UpdateDialogFragment updateDialogFragment) {
        dialog = updateDialogFragment;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        // The dialog is dismissed first, whatever happens to the activity below.
        dialogInterface.dismiss();

        // The fragment may already be detached, so a null activity just dismisses.
        Activity activity = dialog.getActivity();
        if (activity != null) {
            String packageName = activity.getPackageName();

            try {
                // The market scheme needs a store app; without one, startActivity throws
                // ActivityNotFoundException.
                activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName)));
            } catch (ActivityNotFoundException e) {
                // Falls back to the web page, which a browser opens.
                activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + packageName)));
            }

            // Set before finish so that the caller receives RESULT_CANCELED.
            activity.setResult(Activity.RESULT_CANCELED);
            activity.finish();
        }
    }
}
