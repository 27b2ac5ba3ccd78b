package com.solvavik.sync;

import android.graphics.Bitmap;

import androidx.collection.LruCache;

public class BitmapCache extends LruCache<String, Bitmap>
{

	/**
	 * Constructor for bitmap cache
	 */
	public BitmapCache()
	{
		this(defaultCacheSize());
	}

	/**
	 * Constructor for bitmap cache
	 * @param sizeKb The cache's max size in kilobytes.
	 */
	public BitmapCache(int sizeKb)
	{
		super(sizeKb);
	}

	/**
	 * Determines the default cache size based on the application's max available memory.
	 * @return The default size of the cache in kilobytes
	 */
	public static int defaultCacheSize()
	{
		// The long is reduced to kilobytes before the int cast so it cannot overflow; e.g. 256 MB
		// max memory gives 262144 KB.
		final int maxMemKb = (int) (Runtime.getRuntime().maxMemory() / 1024);
		// One eighth of the heap goes to bitmaps; 262144 KB yields 32768 KB.
		return maxMemKb / 8;
	}

	/**
	 * Returns the size of a bitmap in kilobytes.
	 * @param key The cache's key. Unused, but needs to be here to be able to override method correctly.
	 * @param value The cache's value.
	 * @return The size of the bitmap in kilobytes.
	 */
	@Override
	protected int sizeOf(String key, Bitmap value)
	{
		// Units must match the constructor's kilobyte limit; a bitmap under 1024 bytes counts as 0
		// and never adds to the size.
		return value.getRowBytes() * value.getHeight() / 1024;
	}
}
