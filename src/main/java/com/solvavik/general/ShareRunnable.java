/*
 * Captures the activity's screen and offers it through a share chooser. The KnActivity builds the
 * share intent from the path the screenshot helper reports. Both steps run inside run(), and the
 * caller decides on which thread that happens.
 */
package com.solvavik.general;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

import com.solvavik.jjm2019.R;
import com.solvavik.util.ScreenshotHelper;

//==================================================
// ShareRunnable
//==================================================

class ShareRunnable implements Runnable {
  
  final KnActivity knActivity;
  final Activity activity;
  
  // Constructor
  ShareRunnable(final KnActivity knActivity, final Activity activity) {
    this.knActivity = knActivity;
    this.activity = activity;
  }
  
  @Override
  public void run() {
    // Capture the screenshot and share it through a chooser
    try {
      // The capture must come first, because the next line reads the path the helper holds after
      // capturing.
      ScreenshotHelper.getInstance().captureScreenshot(activity);
      final Intent share = knActivity.createShareIntent(ScreenshotHelper.getInstance().getScreenshotPath());
      // A null intent from createShareIntent means there is nothing to share, so no chooser is
      // shown.
      if (share != null)
        knActivity.startActivity(Intent.createChooser(share, knActivity.getResources().getText(R.string.share)));
    } catch (final Exception ex) {
      // Any failure, whether in capture, intent building or launch, is logged under the activity's
      // tag and swallowed, so run() never throws.
      Log.e(KnActivity.TAG, ex.toString());
    }
  }
}
