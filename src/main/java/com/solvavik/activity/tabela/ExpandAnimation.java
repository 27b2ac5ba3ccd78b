package com.solvavik.activity.tabela;

import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.Transformation;

/**
 * Grows the view linearly to the measured height i, then switches to WRAP_CONTENT so later content
 * changes can resize it.
 */
class ExpandAnimation extends Animation {
    final TabelaFragment f;
    final View v;
    final int i;

    ExpandAnimation(TabelaFragment f, View view, int i) {
        this. f = f;
        this.v = view;
        this.i = i;
    }

    @Override
    protected void applyTransformation(float interpolatedTime, Transformation t) {
        v.getLayoutParams().height = interpolatedTime == 1
                ? ViewGroup.LayoutParams.WRAP_CONTENT
                : (int) (i * interpolatedTime);
        v.requestLayout();
    }

    @Override
    public boolean willChangeBounds() {
        return true;
    }
}
