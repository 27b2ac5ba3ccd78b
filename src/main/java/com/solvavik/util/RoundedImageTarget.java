/*
 * A Glide bitmap target that shows every state as a circle in a second ImageView: the placeholder
 * resource while loading, the fetched bitmap on success and the error resource on failure. It
 * tells an optional ImageLoadListener about success or failure. ImageLoader.loadUrlWithCallback
 * creates it with the same view passed twice.
 */
package com.solvavik.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.solvavik.general.KnApplication;

//==================================================
// RoundedImageTarget
//==================================================

final class RoundedImageTarget extends com.bumptech.glide.request.target.BitmapImageViewTarget {
  
  private final ImageView imageView;
  private final ImageLoadListener listener;
  private final int placeholderResId;
  private final int errorResId;
  
  // Constructor
  RoundedImageTarget(final ImageView imageView, final ImageView view, final ImageLoadListener listener, final int placeholder, final int error) {
    // Glide binds the request to the first view, but every drawable here goes to the second view.
    // The two are the same only when the caller passes one view twice.
    super(imageView);
    this.imageView = view;
    this.listener = listener;
    this.placeholderResId = placeholder;
    this.errorResId = error;
  }
  
  // Loaded bitmap
  @Override
  protected void setResource(final Bitmap resource) {
    // Set the Bitmap into a rounded Bitmap Drawable
    final androidx.core.graphics.drawable.RoundedBitmapDrawable circularBitmapDrawable =
      androidx.core.graphics.drawable.RoundedBitmapDrawableFactory.create(KnApplication.getInstance().getApplicationContext().getResources(), resource);
    // setCircular clips the bitmap to a circle with a radius of half its smaller side, so
    // non-square images lose their edges.
    circularBitmapDrawable.setCircular(true);
    imageView.setImageDrawable(circularBitmapDrawable);
    // The listener is optional. It is called after the view already shows the circular image.
    if (listener != null)
      listener.onImageLoaded();
    
  }
  
  // Load failed: show the error resource
  @Override
  public void onLoadFailed(final Exception e, final Drawable errorDrawable) {
    // The base class shows Glide's error drawable first. The circular version of errorResId then
    // replaces it on the stored view.
    super.onLoadFailed(e, errorDrawable);
    final Bitmap orig = BitmapFactory.decodeResource(KnApplication.getInstance().getResources(), errorResId);
    final androidx.core.graphics.drawable.RoundedBitmapDrawable circularBitmapDrawable =
      androidx.core.graphics.drawable.RoundedBitmapDrawableFactory.create(KnApplication.getInstance().getApplicationContext().getResources(), orig);
    circularBitmapDrawable.setCircular(true);
    imageView.setImageDrawable(circularBitmapDrawable);
    // The failure callback runs only after the circular error image is set.
    if (listener != null)
      listener.onImageFailed();
  }
  
  // Load started: show the placeholder resource
  @Override
  public void onLoadStarted(final Drawable placeholderDrawable) {
    // As with failure, the base class placeholder is replaced at once by the circular placeholder
    // resource decoded from placeholderResId.
    super.onLoadStarted(placeholderDrawable);
    final Bitmap orig = BitmapFactory.decodeResource(KnApplication.getInstance().getResources(), placeholderResId);
    final androidx.core.graphics.drawable.RoundedBitmapDrawable circularBitmapDrawable =
      androidx.core.graphics.drawable.RoundedBitmapDrawableFactory.create(KnApplication.getInstance().getApplicationContext().getResources(), orig);
    circularBitmapDrawable.setCircular(true);
    imageView.setImageDrawable(circularBitmapDrawable);
  }
}
