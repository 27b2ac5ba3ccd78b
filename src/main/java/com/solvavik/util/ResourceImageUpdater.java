/*
 * Posted with runOnUiThread by ResourceImageTask, it sets the already scaled bitmap on the
 * ImageView held by that task.
 */
package com.solvavik.util;

import android.graphics.Bitmap;

//==================================================
// ResourceImageUpdater
//==================================================

class ResourceImageUpdater implements Runnable {
  
  final ResourceImageTask task;
  final Bitmap bitmap;
  
  ResourceImageUpdater(final ResourceImageTask task, final Bitmap bitmap) {
    this.task = task;
    this.bitmap = bitmap;
  }
  
  @Override
  public void run() {
    task.view.setImageBitmap(bitmap);
  }
}
