/*
 * Builds an empty-state panel by inflating an icon-and-message layout into itself. The icon and
 * text come from XML attributes, but when no network is available at construction the no-internet
 * icon and message are shown instead.
 */
package com.solvavik.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solvavik.util.AppUtils;
import com.solvavik.jjm2019.R;

public class EmptyView extends LinearLayout {
    private int errorIconRes;
    private String errorMessage;

    public EmptyView(Context context, AttributeSet attrs) {
        super(context, attrs);

        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.CustomEmptyView);
        if (a == null) {
            errorIconRes = R.drawable.ic_no_internet;
            errorMessage = context.getString(R.string.internet_error);
        } else {
            try {
                // A missing emptyIcon falls back to the no-internet drawable; a missing emptyText
                // leaves errorMessage null.
                errorIconRes = a.getResourceId(R.styleable.CustomEmptyView_emptyIcon, R.drawable.ic_no_internet);
                errorMessage = a.getString(R.styleable.CustomEmptyView_emptyText);
            } finally {
                a.recycle();
            }
            // The child views exist only after this call, which runs only when the attribute array
            // was obtained.
            bindViews();
        }
    }

    private void bindViews() {
        inflate(getContext(), R.layout.empty_view, this);
        TextView errorMessageText = findViewById(R.id.empty_text);
        ImageView errorIcon = findViewById(R.id.empty_img);

        // Connectivity is checked once, here; a later change in network state does not refresh the
        // panel.
        if (AppUtils.isNetworkAvailable(getContext())) {
            errorMessageText.setText(errorMessage);
            errorIcon.setImageResource(errorIconRes);
        } else {
            errorIcon.setImageResource(R.drawable.ic_no_internet);
            errorMessageText.setText(R.string.internet_error);
        }
    }

    public void setText(int stringResId) {
        TextView text = findViewById(R.id.empty_text);
        // The text view is absent when bindViews has not run, and the call then does nothing.
        if (text != null) {
            text.setText(stringResId);
        }
    }
}
