/*
 * A Glide bitmap target that draws every state as a circle in a second ImageView: the placeholder
 * resource at start, the loaded bitmap on success and the error resource on failure. Unlike
 * RoundedImageTarget it reports to no listener. ImageLoader.loadUrlWithPlaceholder passes the same
 * view for both ImageView arguments.
 */
package com.solvavik.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.solvavik.general.KnApplication;

//==================================================
// RoundedPlaceholderTarget
//==================================================

final class RoundedPlaceholderTarget extends com.bumptech.glide.request.target.BitmapImageViewTarget {
  
  private final ImageView imageView;
  private final int placeholderResId;
  private final int errorResId;
  
  // Constructor
  RoundedPlaceholderTarget(final ImageView imageView, final ImageView view, final int placeholder, final int error) {
    // Glide tracks the first view, while drawing goes to the second, stored as imageView.
    super(imageView);
    this.imageView = view;
    this.placeholderResId = placeholder;
    this.errorResId = error;
  }
  
  // Loaded bitmap
  @Override
  protected void setResource(final Bitmap resource) {
    // Set the Bitmap into a rounded Bitmap Drawable
    final androidx.core.graphics.drawable.RoundedBitmapDrawable circularBitmapDrawable =
      androidx.core.graphics.drawable.RoundedBitmapDrawableFactory.create(KnApplication.getInstance().getApplicationContext().getResources(), resource);
    // The circular clip uses half the bitmap's smaller side as its radius.
    circularBitmapDrawable.setCircular(true);
    imageView.setImageDrawable(circularBitmapDrawable);
  }
  
  // Load failed: show the error resource
  @Override
  public void onLoadFailed(final Exception e, final Drawable errorDrawable) {
    // The super call sets Glide's own error drawable, which is then replaced by a decoded circular
    // copy of errorResId.
    super.onLoadFailed(e, errorDrawable);
    final Bitmap orig = BitmapFactory.decodeResource(KnApplication.getInstance().getResources(), errorResId);
    final androidx.core.graphics.drawable.RoundedBitmapDrawable circularBitmapDrawable =
      androidx.core.graphics.drawable.RoundedBitmapDrawableFactory.create(KnApplication.getInstance().getApplicationContext().getResources(), orig);
    circularBitmapDrawable.setCircular(true);
    imageView.setImageDrawable(circularBitmapDrawable);
  }
  
  // Load started: show the placeholder resource
  @Override
  public void onLoadStarted(final Drawable placeholderDrawable) {
    // The super call shows the given placeholder drawable. The circular placeholder resource then
    // replaces it.
    super.onLoadStarted(placeholderDrawable);
    final Bitmap orig = BitmapFactory.decodeResource(KnApplication.getInstance().getResources(), placeholderResId);
    final androidx.core.graphics.drawable.RoundedBitmapDrawable circularBitmapDrawable =
      androidx.core.graphics.drawable.RoundedBitmapDrawableFactory.create(KnApplication.getInstance().getApplicationContext().getResources(), orig);
    circularBitmapDrawable.setCircular(true);
    imageView.setImageDrawable(circularBitmapDrawable);
  }
}
