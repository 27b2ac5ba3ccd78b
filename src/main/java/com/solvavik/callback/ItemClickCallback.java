/*
 * Click listener receiving the clicked View together with its adapter position.
 */
package com.solvavik.callback;

import android.view.View;

public interface ItemClickCallback {
    void onItemClick(View view, int position);
}
