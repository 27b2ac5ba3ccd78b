/*
 * Checks that CustomLayoutManager's smooth scroll reaches the top of a long list. A RecyclerView
 * of 100 generated text rows is jumped to row 60, then smoothly scrolled to row 0, and the first
 * visible position must be 0 once the clock has run.
 */
package com.solvavik.activity;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.solvavik.AppHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TopSnapScrollerTest {

    /** A list scrolled down comes back to its first row, as a data refresh asks. */
    @Test
    public void smoothScrollGoesBackUpToTheFirstRow() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        RecyclerView list = new RecyclerView(activity);
        CustomLayoutManager manager = new CustomLayoutManager(activity);
        list.setLayoutManager(manager);
        list.setAdapter(new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                return new RecyclerView.ViewHolder(new TextView(parent.getContext())) { };
            }

            @Override
            public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
                ((TextView) holder.itemView).setText("Row " + position);
            }

            @Override
            public int getItemCount() {
                // With 100 rows, row 60 lies far below the first screen, so the smooth scroll has
                // a real distance to cover.
                return 100;
            }
        });
        activity.setContentView(list);
        list.scrollToPosition(60);
        AppHost.settle(300);

        list.smoothScrollToPosition(0);
        // A smooth scroll runs over animation frames, so the clock is advanced well past its
        // length before the check.
        AppHost.settle(3000);
        assertEquals(0, manager.findFirstVisibleItemPosition());
    }
}
