/*
 * Callbacks fired by RoundedImageTarget: onImageLoaded after a fetched bitmap is shown,
 * onImageFailed after the error image is shown.
 */
package com.solvavik.util;

//==================================================
// ImageLoadListener
//==================================================

public interface ImageLoadListener {
  
  void onImageLoaded();
  
  void onImageFailed();
}
