/*
 * Picks the light scheme: it previews the scheme on the finalize button as white with black text
 * and stores setting 1, which the provider draws in the same colors.
 */
package com.solvavik.widget;

import android.graphics.Color;
import android.view.View;
import android.widget.Button;

import com.solvavik.helper.JogoCache;

class ColorOneClickListener implements View.OnClickListener {

    final AoVivoConfigureActivity activity;
    final Button button;

    ColorOneClickListener(AoVivoConfigureActivity activity, Button button) {
        this.activity = activity;
        this.button = button;
    }

    @Override
    public void onClick(View view) {
        // Nothing is stored when the finalize button was not found.
        if (button != null) {
            button.setBackgroundColor(Color.WHITE);
            button.setTextColor(Color.BLACK);
            JogoCache.getInstance().saveIntSetting(activity.widgetId, 1);
        }
    }
}
