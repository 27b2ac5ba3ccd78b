/*
 * Builds the logoff confirmation dialog. OK goes to LogoffConfirmListener and Cancel goes to
 * DismissListener, and each is given this fragment. Callers register an ActionCallback with
 * setListener, and the confirm handler calls it only after logging out.
 */
package com.solvavik.general;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;

import com.solvavik.callback.ActionCallback;
import com.solvavik.jjm2019.R;

//==================================================
// LogoffDialogFragment
//==================================================

public class LogoffDialogFragment extends androidx.fragment.app.DialogFragment {
  
  /**
   * Package-private so LogoffConfirmListener can read it. It may stay null, in which case a
   * confirmed logoff notifies no one.
   */
  ActionCallback listener;
  
  public void setListener(ActionCallback listener) {
    this.listener = listener;
  }
  
  @Override
  public Dialog onCreateDialog(final Bundle savedInstanceState) {
    // With cancelable off, a back press or a tap outside cannot close the dialog, so only the two
    // buttons do.
    setCancelable(false);
    
    // Create the dialog
    return new AlertDialog.Builder(getActivity())
      .setTitle(R.string.facebook_logoff_title)
      .setMessage(R.string.facebook_logoff_desc)
      // Logoff Listener
      .setPositiveButton(R.string.dialog_ok, new LogoffConfirmListener(this))
      // Dialog Dismiss Listener
      .setNegativeButton(R.string.dialog_cancel, new DismissListener(this))
      // Create Target Dialog
      .create();
  }
}
