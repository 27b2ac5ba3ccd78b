/*
 * Handles the positive button of the logoff dialog: it closes the dialog, logs out through the
 * Facebook helper and then tells the fragment's listener, if one is set.
 */
package com.solvavik.general;

import android.content.DialogInterface;

import com.solvavik.helper.FacebookLoginHelper;

//==================================================
// LogoffConfirmListener
//==================================================

class LogoffConfirmListener implements DialogInterface.OnClickListener {
  
  final LogoffDialogFragment dialog;
  
  // Constructor
  LogoffConfirmListener(final LogoffDialogFragment dialog) {
    this.dialog = dialog;
  }
  
  /**
   * The parameter dialog shadows the field, so this.dialog is the fragment. Its listener is read
   * at click time, so a listener set after the dialog was built still fires.
   */
  @Override
  public void onClick(final DialogInterface dialog, final int which) {
    // Dismiss the dialog window
    dialog.dismiss();
    // Run the Logoff
    FacebookLoginHelper.getInstance().logout();
    // Notify the listener, if any
    if (this.dialog.listener != null)
      this.dialog.listener.onTriggered();
  }
}
