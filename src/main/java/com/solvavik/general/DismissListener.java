/*
 * Handles the negative button of the logoff dialog: a tap only closes the dialog. No logout runs
 * and the fragment's listener is never called.
 */
package com.solvavik.general;

import android.content.DialogInterface;

//==================================================
// DismissListener
//==================================================

class DismissListener implements DialogInterface.OnClickListener {
  
  final LogoffDialogFragment dialog;
  
  // Constructor
  DismissListener(final LogoffDialogFragment dialog) {
    this.dialog = dialog;
  }
  
  @Override
  public void onClick(final DialogInterface dialog, final int which) {
    // Dismiss the dialog window
    dialog.dismiss();
  }
}
