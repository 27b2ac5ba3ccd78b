package com.solvavik.util;

import android.app.Activity;
import android.graphics.Bitmap;
import android.widget.ImageView;

import java.util.concurrent.ExecutionException;

//==================================================
// ResourceImageTask
//==================================================

final class ResourceImageTask implements Runnable {
  
  /**
   * Target size for the final scaled bitmap; must be positive for scaling.
   */
  final int resourceId, width, height;
  final Activity activity;
  final ImageView view;
  
  ResourceImageTask(final Activity activity, final int resourceId,
    final int width, final int height,
    final ImageView imageView) {
    this.activity = activity;
    this.resourceId = resourceId;
    this.width = width;
    this.height = height;
    this.view = imageView;
  }
  
  public void run() {
    try {
      // Use the Glide API to access the image file
      final Bitmap bitmap = com.bumptech.glide.Glide.with(activity.getApplicationContext())
        .load(Integer.valueOf(resourceId))
        .asBitmap()
        .into(width, height)
        .get();
      // Scale the image according to the dimensions provided
      if (bitmap != null) {
        // Scaled without filtering, so upscaling looks blocky.
        final Bitmap scaledResize = Bitmap.createScaledBitmap(bitmap, width, height, false);
        // Inject the final scaled result
        // Skip it if the activity is finishing
        if (activity != null && !activity.isFinishing()) {
          activity.runOnUiThread(new ResourceImageUpdater(this, scaledResize));
        }
      }
    } catch (final InterruptedException e) {
      e.printStackTrace();
    } catch (final ExecutionException e) {
      e.printStackTrace();
    }
  }
}
