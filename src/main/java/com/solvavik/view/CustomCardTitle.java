/*
 * Styles a text view as a card title: one bold, all-caps line at 14sp in the theme color, left
 * aligned and ended with an ellipsis when it runs too long.
 */
package com.solvavik.view;

import android.content.Context;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;

import androidx.appcompat.widget.AppCompatTextView;

import com.solvavik.util.ColorUtils;

public class CustomCardTitle extends AppCompatTextView {

    public CustomCardTitle(Context context, AttributeSet attrs) {
        super(context, attrs);

        applyStyle();
    }

    /**
     * Runs after the superclass has applied the XML attributes, so these values replace any set in
     * the layout.
     */
    private void applyStyle() {
        setTextColor(ColorUtils.getThemeColor());
        setAllCaps(true);
        setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        setMaxLines(1);
        setEllipsize(TextUtils.TruncateAt.END);
        setGravity(Gravity.LEFT);
        setTypeface(Typeface.DEFAULT_BOLD);
    }
}
