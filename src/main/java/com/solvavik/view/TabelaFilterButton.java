/*
 * A filter button that inflates its own layout and shows a title. When selected it marks its inner
 * root as selected and colors the title with the theme color; otherwise it uses the accent color.
 */
package com.solvavik.view;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solvavik.jjm2019.R;
import com.solvavik.util.ColorUtils;

public class TabelaFilterButton extends LinearLayout {

    private String title;
    private boolean selected = false;

    public TabelaFilterButton(Context context, String title) {
        super(context);
        this.title = title;

        init();
    }

    private void init() {
        inflate(getContext(), R.layout.tabela_filter_custom_btn, this);
        refreshState();
    }

    private void refreshState() {
        View root = findViewById(R.id.tabela_filter_btn_root);
        if (root != null) {
            root.setSelected(selected);

            TextView titleText = findViewById(R.id.tabela_filter_btn_title);
            if (titleText != null) {
                titleText.setText(title);
                titleText.setTextColor(root.isSelected() ? ColorUtils.getThemeColor() : ColorUtils.getAccentColor());
            }

        }
    }

    @Override
    public void setSelected(boolean selected) {
        this.selected = selected;
        refreshState();
    }
}
