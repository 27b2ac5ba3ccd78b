package com.solvavik.util;

import android.app.Activity;
import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.solvavik.general.KnApplication;

//==================================================
// ImageLoader
//==================================================

public class ImageLoader {
  
  // Loads a local ImageView with a corresponding Resource Id
  // Utilizes Glide to display the bitmap
  public static void loadResourceImage(final int id, final ImageView view) {
    // A null view is ignored; the application context keeps loading beyond any activity's life.
    if (view != null) {
      com.bumptech.glide.Glide.with(KnApplication.getInstance().getApplicationContext())
        .load(Integer.valueOf(id))
        .diskCacheStrategy(DiskCacheStrategy.ALL)
        .into(view);
    }
  }
  
  // Loads a Resource Image into the ImageView asynchronously using the specified dimensions
  // The bitmap is fetched and scaled on a background thread
  public static void loadScaledResourceAsync(final Activity activity, final int resourceId,
    final int width, final int height, final ImageView imageView) {
    // Each call starts a new thread; the result is posted back to the UI thread.
    new Thread(new ResourceImageTask(activity, resourceId, width, height, imageView)).start();
  }
  
  public static void loadScaledUrlAsync(final Activity activity, final String url,
    final int width, final int height, final ImageView imageView) {
    new Thread(new UrlImageTask(activity, url, width, height, imageView)).start();
  }
  
  /**
   * A non-positive placeholder means none is set.
   */
  public static void loadUrlImage(final Context context, final String url, final ImageView imageView,
    final int placeholder) {
    
    (placeholder > 0
      ? com.bumptech.glide.Glide.with(context)
        .load(url)
        .placeholder(placeholder)
        .diskCacheStrategy(DiskCacheStrategy.ALL)
      : com.bumptech.glide.Glide.with(context)
        .load(url)
        .diskCacheStrategy(DiskCacheStrategy.ALL))
      .into(imageView);
  }
  
  // Loads a circular image from a given url
  public static void loadUrlWithPlaceholder(final String url, final ImageView view, final int error,
    final int placeholder) {
    // Load it using the application context
    com.bumptech.glide.Glide.with(KnApplication.getInstance().getApplicationContext())
      .load(url)
      .asBitmap()
      .error(error)
      .centerCrop()
      .diskCacheStrategy(DiskCacheStrategy.ALL)
      .into(new RoundedPlaceholderTarget(view, view, placeholder, error));
  }
  
  // Loads a circular image from a given url and reports the result to the listener
  public static void loadUrlWithCallback(final String url, final ImageView view, final int error,
    final int placeholder, final ImageLoadListener listener) {
    // Load it using the application context
    com.bumptech.glide.Glide.with(KnApplication.getInstance().getApplicationContext())
      .load(url)
      .asBitmap()
      .error(error)
      .centerCrop()
      .diskCacheStrategy(DiskCacheStrategy.ALL)
      .into(new RoundedImageTarget(view, view, listener, placeholder, error));
  }
}
