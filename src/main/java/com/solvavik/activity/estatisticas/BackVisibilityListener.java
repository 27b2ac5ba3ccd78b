/*
 * Image-load callback for the athlete photo: the backing view becomes visible once the image loads
 * and is set to GONE when loading fails.
 */
package com.solvavik.activity.estatisticas;

import android.view.View;

import com.solvavik.util.ImageLoadListener;

class BackVisibilityListener implements ImageLoadListener {
    final EstatisticaAtletaFragment fragment;
    final View backView;

    BackVisibilityListener(EstatisticaAtletaFragment fragment, View backView) {
        this.fragment = fragment;
        this.backView = backView;
    }

    @Override
    public void onImageLoaded() {
        backView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onImageFailed() {
        backView.setVisibility(View.GONE);
    }
}
