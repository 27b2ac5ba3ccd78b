/*
 * Holds a row's checkable label so recycled rows skip findViewById.
 */
package com.solvavik.activity.tabela;

import android.widget.CheckedTextView;

class ViewHolder {
	CheckedTextView label;
}
