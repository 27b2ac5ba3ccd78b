/*
 * Captures the current activity's whole window as a JPEG under the external storage root. Each
 * capture deletes the file written by the previous capture, then writes screenshotN.jpeg using the
 * next index. A lazily created singleton holds both index counters, so getScreenshotPath after a
 * capture names the file just written. During capture the root view is remeasured to the full
 * display size, and its old measured size is restored afterward.
 */
package com.solvavik.util;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Environment;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;

public class ScreenshotHelper {
    /**
     * Resolved once at class load, so every path uses the storage root as it was at that moment.
     */
    private static final String screenshotDir = Environment.getExternalStorageDirectory().toString();
    private static final String TAG = "m";
    /**
     * Both counters start at 0, so the first capture deletes screenshot0.jpeg if it exists and
     * writes screenshot1.jpeg.
     */
    private int screenshotIndex = 0;
    private int previousIndex = 0;
    private static ScreenshotHelper instance;

    private ScreenshotHelper() {

    }

    public synchronized static ScreenshotHelper getInstance() {
        if (instance == null) {
            instance = new ScreenshotHelper();
        }

        return instance;
    }

    /**
     * Writes JPEG at quality 90 to the current index path, then recycles the bitmap, so the bitmap
     * cannot be drawn after this call. Failures are logged and never thrown.
     */
    private void saveBitmap(Bitmap bitmap) {
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(getScreenshotPath());
            Log.d(TAG, getScreenshotPath());
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        } catch (Exception e) {
            Log.e(TAG, e.toString());
            e.printStackTrace();
        } finally {
            try {
                if (out != null) {
                    out.close();
                }

                if (bitmap != null && !bitmap.isRecycled()) {
                    bitmap.recycle();
                }
            } catch (Exception e) {
                Log.e(TAG, e.toString());
                e.printStackTrace();
            }
        }
    }

    private void deletePreviousScreenshot() {
        File f = new File(getPreviousScreenshotPath());
        if (f.exists()) {
            try {
                f.delete();
            } catch (Exception e) {
                Log.e(TAG, e.toString());
                e.printStackTrace();
            }
        }
    }

    public void captureScreenshot(Activity activity) {
        try {
            // The index is copied before it is incremented, so the delete targets the file from
            // the last capture.
            previousIndex = screenshotIndex;
            deletePreviousScreenshot();

            try {
                Thread.sleep(300);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }

            ++screenshotIndex;
            View screen = activity.findViewById(android.R.id.content).getRootView();
            int originalHeight = screen.getMeasuredHeight();
            int originalWidth = screen.getMeasuredWidth();
            DisplayMetrics dm = screen.getResources().getDisplayMetrics();
            // OR-ing the pixel size with EXACTLY makes a measure spec that forces the root view to
            // the full display size, so the bitmap covers the whole screen.
            screen.measure(dm.widthPixels | View.MeasureSpec.EXACTLY, dm.heightPixels | View.MeasureSpec.EXACTLY);
            screen.layout(0, 0, screen.getMeasuredWidth(), screen.getMeasuredHeight());
            Bitmap bitmap = Bitmap.createBitmap(screen.getMeasuredWidth(), screen.getMeasuredHeight(), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            screen.draw(canvas);
            saveBitmap(bitmap);
            // Restores the size measured before the capture, so the live layout does not stay at
            // display size.
            screen.measure(originalWidth | View.MeasureSpec.EXACTLY, originalHeight | View.MeasureSpec.EXACTLY);
            screen.layout(0, 0, originalWidth, originalHeight);

            // saveBitmap has usually recycled it already. The isRecycled check skips the second
            // release in that case.
            if (bitmap != null && !bitmap.isRecycled()) {
                bitmap.recycle();
            }
        } catch (Exception e) {
            Log.e(TAG, e.toString());
        }
    }

    /**
     * Rebuilt from the current counter on every call, so the result changes after each capture.
     */
    public String getPreviousScreenshotPath() {
        return screenshotDir + "/screenshot" + previousIndex + ".jpeg";
    }

    public String getScreenshotPath() {
        return screenshotDir + "/screenshot" + screenshotIndex + ".jpeg";
    }
}
