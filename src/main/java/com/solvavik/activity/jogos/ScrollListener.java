/*
 * Keeps the fragment's pull-to-refresh in step with scrolling, so a pull inside a scrolled list
 * scrolls it instead of refreshing.
 */
package com.solvavik.activity.jogos;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

class ScrollListener extends RecyclerView.OnScrollListener {
    final JogosFragment fragment;

    ScrollListener(JogosFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        super.onScrollStateChanged(recyclerView, newState);
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
        // Pull-to-refresh is only allowed while the list is at its top
        LinearLayoutManager llm = (LinearLayoutManager) recyclerView.getLayoutManager();
        // The position is 0 only when the first item is fully shown; it is -1 when no item is,
        // which also disables the swipe.
        fragment.swipeRefresh.setEnabled(llm.findFirstCompletelyVisibleItemPosition() == 0);
    }
}
