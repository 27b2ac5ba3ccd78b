/*
 * Posted with runOnUiThread by UrlImageTask, it puts the scaled bitmap into that task's ImageView,
 * since views must be touched on the UI thread.
 */
package com.solvavik.util;

import android.graphics.Bitmap;

//==================================================
// UrlImageUpdater
//==================================================

class UrlImageUpdater implements Runnable {
  
  final UrlImageTask task;
  final Bitmap bitmap;
  
  UrlImageUpdater(final UrlImageTask task, final Bitmap bitmap) {
    this.task = task;
    this.bitmap = bitmap;
  }
  
  @Override
  public void run() {
    task.view.setImageBitmap(bitmap);
  }
}
