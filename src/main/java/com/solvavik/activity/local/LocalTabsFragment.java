/*
 * Shows the place categories as tabs over a ViewPager, or an empty view when no category has data.
 * onCreateView inflates and colors the tab strip and stores the pager and tabs in fields.
 * onActivityCreated then builds the pager adapter, so setupPager can rely on both fields and on
 * getView() being set.
 */
package com.solvavik.activity.local;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.solvavik.jjm2019.R;
import com.solvavik.util.ColorUtils;

public class LocalTabsFragment extends Fragment {

    private static final String TAG = "c";

    private ViewPager viewPager;
    private TabLayout tabLayout;

    private void setupPager() {

        if (getActivity() != null) {
            // The child fragment manager makes the page fragments children of this one.
            LocalPagerAdapter adapter = new LocalPagerAdapter(getChildFragmentManager());
            // getCount counts only the categories that have data, so 0 means none has any.
            if (adapter.getCount() == 0) {
                getView().findViewById(R.id.local_empty).setVisibility(View.VISIBLE);
                viewPager.setVisibility(View.GONE);
                tabLayout.setVisibility(View.GONE);
            } else {

                getView().findViewById(R.id.local_empty).setVisibility(View.GONE);
                viewPager.setVisibility(View.VISIBLE);
                tabLayout.setVisibility(View.VISIBLE);
                viewPager.setAdapter(adapter);
                tabLayout.setupWithViewPager(viewPager);
            }
        }


    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        Log.d(TAG, "onCreateView");
        View v = inflater.inflate(R.layout.local_fragment, container, false);

        viewPager = v.findViewById(R.id.local_view_pager);
        // The pager's getCount reaches at most three, so a limit of 3 keeps every page alive while
        // switching tabs.
        viewPager.setOffscreenPageLimit(3);


        int accentColor = ColorUtils.getAccentColor();


        tabLayout = v.findViewById(R.id.local_sliding_tabs);
        tabLayout.setBackgroundColor(ColorUtils.getThemeColor());
        tabLayout.setSelectedTabIndicatorColor(accentColor);
        // Unselected tabs use the disabled white, and the selected tab uses the accent color.
        tabLayout.setTabTextColors(ContextCompat.getColor(getContext(), R.color.whiteDisabled), accentColor);


        return v;
    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        setupPager();

    }
}
