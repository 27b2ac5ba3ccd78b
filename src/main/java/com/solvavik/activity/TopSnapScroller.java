package com.solvavik.activity;

import android.content.Context;
import android.graphics.PointF;
import android.util.DisplayMetrics;

import androidx.recyclerview.widget.LinearSmoothScroller;

/**
 * Smooth scroller used by CustomLayoutManager; it scrolls toward the target row at a fixed,
 * density-scaled speed.
 */
class TopSnapScroller extends LinearSmoothScroller {

    final CustomLayoutManager layoutManager;

    TopSnapScroller(CustomLayoutManager layoutManager, Context context) {
        super(context);
        this.layoutManager = layoutManager;
    }

    // Up or down, as the layout manager sees the target from the rows on screen
    @Override
    public PointF computeScrollVectorForPosition(int targetPosition) {
        return layoutManager.computeScrollVectorForPosition(targetPosition);
    }

    // Fixed scroll speed, scaled by the screen density
    @Override
    protected float calculateSpeedPerPixel(DisplayMetrics displayMetrics) {
        // 50 ms per inch: at 160 dpi one pixel takes about 0.31 ms, at 480 dpi about 0.10 ms.
        return 50f / displayMetrics.densityDpi;
    }
}
