package com.solvavik.activity.tabela;

import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.Transformation;

/**
 * Grows the view linearly to the measured target height, then switches to WRAP_CONTENT so later content
 * changes can resize it.
 */
class ExpandAnimation extends Animation {
    final TabelaFragment fragment;
    final View v;
    final int targetHeight;

    ExpandAnimation(TabelaFragment fragment, View view, int targetHeight) {
        this.fragment = fragment;
        this.v = view;
        this.targetHeight = targetHeight;
    }

    @Override
    protected void applyTransformation(float interpolatedTime, Transformation t) {
        v.getLayoutParams().height = interpolatedTime == 1
                ? ViewGroup.LayoutParams.WRAP_CONTENT
                : (int) (targetHeight * interpolatedTime);
        v.requestLayout();
    }

    @Override
    public boolean willChangeBounds() {
        return true;
    }
}
