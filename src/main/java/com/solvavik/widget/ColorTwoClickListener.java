/*
 * Picks the dark scheme: it previews the scheme on the finalize button with the widget background
 * color and white text, and stores setting 2, which the provider draws with that background and
 * white text.
 */
package com.solvavik.widget;

import android.graphics.Color;
import android.view.View;
import android.widget.Button;

import com.solvavik.helper.JogoCache;
import com.solvavik.jjm2019.R;

class ColorTwoClickListener implements View.OnClickListener {

    final AoVivoConfigureActivity activity;
    final Button button;

    ColorTwoClickListener(AoVivoConfigureActivity activity, Button button) {
        this.activity = activity;
        this.button = button;
    }

    @Override
    public void onClick(View view) {
        if (button != null) {
            button.setBackgroundColor(androidx.core.content.ContextCompat.getColor(activity, R.color.aovivo_widget_background));
            button.setTextColor(Color.WHITE);
            JogoCache.getInstance().saveIntSetting(activity.widgetId, 2);
        }
    }
}
