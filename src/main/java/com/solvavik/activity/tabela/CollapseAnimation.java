package com.solvavik.activity.tabela;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Transformation;

/**
 * Shrinks the view linearly from its starting height i, then hides it with GONE at the end instead
 * of leaving it at 0 height.
 */
class CollapseAnimation extends Animation {
    final TabelaFragment f;
    final View v;
    final int i;

    CollapseAnimation(TabelaFragment f, View v, int i) {
        this. f = f;
        this.v = v;
        this.i = i;
    }

    @Override
    protected void applyTransformation(float interpolatedTime, Transformation t) {
        if (interpolatedTime == 1) {
            v.setVisibility(View.GONE);
        } else {
            // For example, with i=200 and time 0.25 the height is 200 - 50 = 150.
            v.getLayoutParams().height = i - (int) (i * interpolatedTime);
            v.requestLayout();
        }
    }

    @Override
    public boolean willChangeBounds() {
        return true;
    }
}
