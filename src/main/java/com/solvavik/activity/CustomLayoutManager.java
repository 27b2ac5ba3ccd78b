/*
 * LinearLayoutManager whose smooth scrolls end with a TopSnapScroller, which moves toward the
 * requested position at a fixed, density-scaled speed.
 */
package com.solvavik.activity;

import android.content.Context;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public class CustomLayoutManager extends LinearLayoutManager {

    private Context context;

    public CustomLayoutManager(Context context) {
        super(context);
        this.context = context;
    }

    @Override
    public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state, int position) {
        super.smoothScrollToPosition(recyclerView, state, position);

        TopSnapScroller topSnapScroller = new TopSnapScroller(this, context);
        topSnapScroller.setTargetPosition(position);
        // Replaces the scroller the superclass call began, since a layout manager runs only one
        // smooth scroller at a time.
        startSmoothScroll(topSnapScroller);
    }
}
