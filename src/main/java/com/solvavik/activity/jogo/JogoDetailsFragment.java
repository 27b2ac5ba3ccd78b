/*
 * Hosts the tabbed pager with a game's detail pages and fills it once the game arrives through
 * setJogo. onCreateView builds the pager and the theme-colored tabs and attaches
 * JogoPageChangeListener, which reads and writes adapter, currentPage and tabLayout directly.
 * setJogo stores the game in a static field shared by every instance. Only while the fragment is
 * added does it build JogoDetailsAdapter, bind it to the pager and tabs, and hide the loading
 * view.
 */
package com.solvavik.activity.jogo;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.solvavik.jjm2019.R;
import com.solvavik.models.DetailedJogo;
import com.solvavik.prefs.AppPreferences;
import com.solvavik.util.ColorUtils;

public class JogoDetailsFragment extends Fragment {

    private static DetailedJogo jogo;
    private ViewPager viewPager;
    JogoDetailsAdapter adapter;
    int currentPage = 0;
    TabLayout tabLayout;

    /**
     * The bundle is ignored. The returned fragment has no arguments and gets its game only through
     * setJogo.
     */
    public static JogoDetailsFragment newInstance(Bundle arguments) {
        return new JogoDetailsFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.jogo_especifico_second_part, container, false);
        viewPager = view.findViewById(R.id.jogo_especifico_second_fragment_view_pager);
        // Keeps up to four pages on each side of the current one alive, so switching tabs does not
        // rebuild them.
        viewPager.setOffscreenPageLimit(4);

        int textColor = AppPreferences.getSelectedTextColor(getActivity());
        int selectedColor = ColorUtils.getThemeColorFor(getActivity());
        tabLayout = view.findViewById(R.id.sliding_tabs);
        tabLayout.setBackgroundColor(selectedColor);
        tabLayout.setSelectedTabIndicatorColor(textColor);
        tabLayout.setTabTextColors(ContextCompat.getColor(getContext(), R.color.whiteDisabled), textColor);
        // Looks up the activity's fragment tagged "jogo_tag"; the listener switches refresh on and
        // off on it.
        JogoEspecificoFragment fragment = (JogoEspecificoFragment) getActivity().getSupportFragmentManager().findFragmentByTag("jogo_tag");
        viewPager.addOnPageChangeListener(new JogoPageChangeListener(this, fragment));

        return view;
    }

    private void createAdapter() {
        if (getActivity() != null) {
            adapter = new JogoDetailsAdapter(getChildFragmentManager(), jogo);
        }
    }

    private void setupViewPager() {
        if (viewPager != null && adapter != null) {
            // The current page is saved before the new adapter is set and restored afterwards, so
            // a repeated setJogo keeps the user on the same tab. The tabs are linked again so
            // their titles follow the new adapter.
            int selectedPosition = viewPager.getCurrentItem();
            viewPager.setAdapter(adapter);
            if (tabLayout != null) {
                tabLayout.setupWithViewPager(viewPager);
            }
            viewPager.setCurrentItem(selectedPosition);
        }
    }

    /**
     * Before isAdded() is true the game is only stored; the pager stays empty and the loading view
     * stays visible.
     */
    public void setJogo(DetailedJogo jogo) {
        JogoDetailsFragment.jogo = jogo;
        if (isAdded()) {
            createAdapter();
            setupViewPager();
            hideLoading();
        }
    }

    private void hideLoading() {
        View allView = getView();
        if (allView != null) {
            View progressBar = allView.findViewById(R.id.jogo_especifico_loading);
            if (progressBar != null) {
                progressBar.setVisibility(View.GONE);
            }
        }
    }
}
