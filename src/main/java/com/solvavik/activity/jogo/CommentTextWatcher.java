/*
 * Tints the send button while the user types a comment: the theme color when the field holds any
 * text, and a disabled-looking color when it is empty. JogoCommentsFragment attaches it to the
 * comment input and passes the same button that SendCommentClickListener later disables.
 */
package com.solvavik.activity.jogo;

import android.graphics.PorterDuff;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;

import com.solvavik.general.KnApplication;
import com.solvavik.jjm2019.R;
import com.solvavik.prefs.AppPreferences;
import com.solvavik.util.ColorUtils;

class CommentTextWatcher implements TextWatcher {

    final JogoCommentsFragment fragment;
    final ImageView sendButton;

    CommentTextWatcher(JogoCommentsFragment fragment, ImageView sendBtn) {
        this.fragment = fragment;
        this.sendButton = sendBtn;
    }

    @Override
    public void beforeTextChanged(final CharSequence s, final int start, final int count, final int after) {

    }

    @Override
    public void onTextChanged(final CharSequence s, final int start, final int before, final int count) {
        // TextUtils.isEmpty is true only for null or zero length, so a single space already counts
        // as text and gets the theme color.
        if (!TextUtils.isEmpty(s)) {
            int color = ColorUtils.getThemeColorFor(KnApplication.getInstance());
            sendButton.setColorFilter(color, PorterDuff.Mode.MULTIPLY);
        } else {
            sendButton.setColorFilter(ContextCompat.getColor(fragment.getContext(), R.color.blackDisabled), PorterDuff.Mode.MULTIPLY);
        }
    }

    @Override
    public void afterTextChanged(final Editable editable) {

    }
}
