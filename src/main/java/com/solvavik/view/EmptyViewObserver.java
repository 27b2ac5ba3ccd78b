/*
 * Switches between a recycler view and its empty view: zero adapter items shows the empty view and
 * hides the list, and any other count does the reverse.
 */
package com.solvavik.view;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

class EmptyViewObserver extends RecyclerView.AdapterDataObserver {

    final EmptyRecyclerView recyclerView;

    EmptyViewObserver(EmptyRecyclerView recyclerView) {
        this.recyclerView = recyclerView;
    }

    @Override
    public void onChanged() {
        RecyclerView.Adapter adapter = recyclerView.getAdapter();

        if (adapter != null && recyclerView.emptyView != null) {
            if (adapter.getItemCount() == 0) {
                recyclerView.emptyView.setVisibility(View.VISIBLE);
                recyclerView.setVisibility(View.GONE);
            } else {
                recyclerView.emptyView.setVisibility(View.GONE);
                recyclerView.setVisibility(View.VISIBLE);
            }
        }
    }
}
