package com.solvavik.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * RecyclerView that swaps visibility with a separate empty view, depending on whether the adapter
 * has items.
 */
public class EmptyRecyclerView extends RecyclerView {
    View emptyView;

    /**
     * A single observer per view. It is moved from the previous adapter to each adapter that is
     * passed in.
     */
    private RecyclerView.AdapterDataObserver dataObserver = new EmptyViewObserver(this);

    public EmptyRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setAdapter(RecyclerView.Adapter adapter) {
        if (getAdapter() != null) {
            getAdapter().unregisterAdapterDataObserver(dataObserver);
        }

        super.setAdapter(adapter);

        if (adapter != null) {
            // Registers the observer so that later data changes toggle the empty view again.
            adapter.registerAdapterDataObserver(dataObserver);
        }

        // Evaluates the state right away, because a newly set adapter may already hold zero items
        // before any change is reported.
        dataObserver.onChanged();
    }

    /**
     * Takes effect only on the next observer callback. Call it before setAdapter, or the initial
     * state is not applied.
     */
    public void setEmptyView(View emptyView) {
        this.emptyView = emptyView;
    }
}
