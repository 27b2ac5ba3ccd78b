package com.solvavik.activity;

import android.content.Context;
import android.graphics.PointF;
import android.util.DisplayMetrics;

import androidx.recyclerview.widget.LinearSmoothScroller;

/**
 * Smooth scroller used by CustomLayoutManager; it always scrolls downward at a fixed,
 * density-scaled speed.
 */
class TopSnapScroller extends LinearSmoothScroller {

    final CustomLayoutManager layoutManager;

    TopSnapScroller(CustomLayoutManager layoutManager, Context context) {
        super(context);
        this.layoutManager = layoutManager;
    }

    // The target is always treated as lying below the current position
    @Override
    public PointF computeScrollVectorForPosition(int targetPosition) {
        return new PointF(0, 1);
    }

    // Fixed scroll speed, scaled by the screen density
    @Override
    protected float calculateSpeedPerPixel(DisplayMetrics displayMetrics) {
        // 50 ms per inch: at 160 dpi one pixel takes about 0.31 ms, at 480 dpi about 0.10 ms.
        return 50f / displayMetrics.densityDpi;
    }
}
