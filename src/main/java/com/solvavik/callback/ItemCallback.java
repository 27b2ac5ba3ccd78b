/*
 * Generic listener reporting either a selected position or an item of type T.
 */
package com.solvavik.callback;

public interface ItemCallback<T> {
    void onPositionSelected(int position);
    void onItem(T t);
}
