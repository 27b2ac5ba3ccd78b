/*
 * Tints the chat send icon as the user types: with the user's saved color when the field has text,
 * and with the disabled gray from onCreateView when it is empty. Only onTextChanged acts; the
 * other TextWatcher callbacks are left empty.
 */
package com.solvavik.activity.chat;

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

class ChatInputWatcher implements TextWatcher {

    final ChatFragment fragment;
    final ImageView imageView;

    ChatInputWatcher(ChatFragment chatFragment, ImageView imageView) {
        this.fragment = chatFragment;
        this.imageView = imageView;
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        int color;

        // A null or zero-length sequence counts as empty and keeps the icon gray.
        if (!TextUtils.isEmpty(s)) {
            color = ColorUtils.parseColorOrDefault(AppPreferences.getSelectedColor(KnApplication.getInstance()));
            imageView.setColorFilter(color, PorterDuff.Mode.MULTIPLY);
        } else {
            color = ContextCompat.getColor(fragment.getContext(), R.color.blackDisabled);
            imageView.setColorFilter(color, PorterDuff.Mode.MULTIPLY);
        }
    }

    @Override
    public void afterTextChanged(Editable s) {
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }
}
