package com.solvavik.util;

import android.app.Activity;
import android.graphics.Bitmap;
import android.widget.ImageView;

import java.util.concurrent.ExecutionException;

//==================================================
// UrlImageTask
//==================================================

final class UrlImageTask implements Runnable {
  
  /**
   * Same flow as the resource task but fetched from a URL.
   */
  final String url;
  final int width, height;
  final Activity activity;
  final ImageView view;
  
  UrlImageTask(final Activity activity, final String url,
    final int width, final int height,
    final ImageView imageView) {
    this.activity = activity;
    this.url = url;
    this.width = width;
    this.height = height;
    this.view = imageView;
  }
  
  public void run() {
    try {
      // Use the Glide API to access the image file
      final Bitmap bitmap = com.bumptech.glide.Glide.with(activity.getApplicationContext())
        .load(url)
        .asBitmap()
        .into(width, height)
        .get();
      // Scale the image according to the dimensions provided
      if (bitmap != null) {
        // Width and height must be positive or scaling throws.
        final Bitmap scaledResize = Bitmap.createScaledBitmap(bitmap, width, height, false);
        // Inject the final scaled result
        // Skip it if the activity is finishing
        if (activity != null && !activity.isFinishing()) {
          activity.runOnUiThread(new UrlImageUpdater(this, scaledResize));
        }
      }
    } catch (final InterruptedException e) {
      e.printStackTrace();
    } catch (final ExecutionException e) {
      e.printStackTrace();
    }
  }
}
