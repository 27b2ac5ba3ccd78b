package com.solvavik.activity.tabela;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Transformation;

/**
 * Shrinks the view linearly from its starting height, then hides it with GONE at the end instead
 * of leaving it at 0 height.
 */
class CollapseAnimation extends Animation {
    final TabelaFragment fragment;
    final View v;
    final int initialHeight;

    CollapseAnimation(TabelaFragment fragment, View v, int initialHeight) {
        this.fragment = fragment;
        this.v = v;
        this.initialHeight = initialHeight;
    }

    @Override
    protected void applyTransformation(float interpolatedTime, Transformation t) {
        if (interpolatedTime == 1) {
            v.setVisibility(View.GONE);
        } else {
            // For example, with initialHeight=200 and time 0.25 the height is 200 - 50 = 150.
            v.getLayoutParams().height = initialHeight - (int) (initialHeight * interpolatedTime);
            v.requestLayout();
        }
    }

    @Override
    public boolean willChangeBounds() {
        return true;
    }
}
