/*
 * Hosts the news tabs. onCreateView inflates a pager and a tab strip and colors the strip from
 * stored preferences. onActivityCreated then attaches a news pager adapter and links the strip to
 * the pager, which relies on the views that onCreateView has already found.
 */
package com.solvavik.activity.noticias;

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
import com.solvavik.prefs.AppPreferences;
import com.solvavik.util.ColorUtils;

public class NoticiasTabsFragment extends Fragment {

    private static final String TAG = "a";

    private ViewPager viewPager;
    private TabLayout tabLayout;
    private NoticiasPagerAdapter pagerAdapter;

    private void setupViewPager() {
        if (viewPager != null) {
            // The child fragment manager makes the tab fragments belong to this fragment rather
            // than to the activity.
            pagerAdapter = new NoticiasPagerAdapter(getChildFragmentManager());
            viewPager.setAdapter(pagerAdapter);

            // The tabs and their titles are taken from the adapter's count and page titles.
            tabLayout.setupWithViewPager(viewPager);
        }
    }

    /**
     * Arguments are set only when they are non-null.
     */
    public static NoticiasTabsFragment newInstance(final Bundle args) {
        Log.d(TAG, "Creating instance..");
        final NoticiasTabsFragment f = new NoticiasTabsFragment();
        if (args != null) {
            f.setArguments(args);
        }
        return f;
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container,
                             final Bundle savedInstanceState) {

        final View rootView = inflater.inflate(R.layout.noticias_fragment, container, false);

        viewPager = rootView.findViewById(R.id.noticias_view_pager);
        // A limit of 2 keeps both neighbours of the current page alive, so with at most three tabs
        // every tab stays loaded.
        viewPager.setOffscreenPageLimit(2);

        final int fontColor = AppPreferences.getSelectedTextColor(getActivity());
        final String selectedColor = AppPreferences.getSelectedColor(getActivity().getApplicationContext());
        final int backgroundColor = ColorUtils.parseColorOrDefault(selectedColor);

        tabLayout = rootView.findViewById(R.id.sliding_tabs);
        tabLayout.setBackgroundColor(backgroundColor);
        tabLayout.setSelectedTabIndicatorColor(fontColor);
        // Unselected tabs use the disabled white color and the selected tab uses the preferred
        // text color.
        tabLayout.setTabTextColors(ContextCompat.getColor(getContext(), R.color.whiteDisabled), fontColor);

        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        setupViewPager();
    }

}
