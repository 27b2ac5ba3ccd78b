/*
 * Supplies the calendar pager's pages from a list of days: each page is a new
 * CalendarioItemFragment holding that day's games, titled with a day-month date or a "today"
 * string. refreshFragments finds the page fragments already attached, by the tag format
 * FragmentPagerAdapter gives them, and pushes each day's current game list into them. It reads the
 * same list reference passed to the constructor, so new data reaches the pages only through that
 * list.
 */
package com.solvavik.activity.calendario;

import android.util.Log;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.solvavik.jjm2019.R;
import com.solvavik.models.Dia;
import com.solvavik.util.DateUtils;

import java.util.List;

public class CalendarPagerAdapter extends FragmentPagerAdapter {

    /**
     * Log tag for getItem; kept as it stands.
     */
    private static final String TAG = "h";

    private FragmentManager fragmentManager;

    private List<Dia> items;
    private CalendarioTabFragment tabFragment;
    /**
     * Position of today's page, or -1 when no page is today.
     */
    int todayIndex;

    public CalendarPagerAdapter(FragmentManager fm, List<Dia> items, CalendarioTabFragment tabFragment, int todayIndex) {
        super(fm);
        this.fragmentManager = fm;
        this.items = items;
        this.tabFragment = tabFragment;
        this.todayIndex = todayIndex;
    }

    /**
     * Builds the tag FragmentPagerAdapter assigns to the fragment at index, e.g. pager id 7 and
     * index 2 give "android:switcher:7:2".
     */
    private String makeFragmentTag(int index) {
        if (tabFragment != null) {
            return "android:switcher:" + tabFragment.viewPager.getId() +
                    ":" + index;
        } else {
            return "";
        }
    }

    @Override
    public Fragment getItem(int position) {
        Log.d(TAG, "Get item : " + position);

        Fragment retorno = null;

        // Out-of-range positions return null instead of a fragment.
        if (position >= 0 && position < items.size()) {
            CalendarioItemFragment item = CalendarioItemFragment.newInstance();
            item.setJogos(items.get(position).mJogos);

            retorno = item;
        }

        return retorno;
    }

    @Override
    public int getCount() {
        if (items != null) {
            return items.size();
        } else {
            return 0;
        }
    }

    @Override
    public CharSequence getPageTitle(int position) {
        String retorno = "";

        if (items != null && position >= 0 && position < items.size()) {
            // With todayIndex -1 every page shows its date; only the matching position shows the
            // localized "today" text.
            if (todayIndex == -1 || position != todayIndex) {
                retorno = DateUtils.formatMillis(items.get(position).mDateLong, DateUtils.dayMonthFormat);
            } else {
                retorno = tabFragment.getString(R.string.calendario_today);
            }
        }

        return retorno;
    }

    /**
     * Updates only fragments the manager already holds; pages not yet created get fresh data when
     * getItem builds them.
     */
    public void refreshFragments() {
        for (int i = 0; i < getCount(); i++) {
            String tag = makeFragmentTag(i);
            if (fragmentManager != null) {
                CalendarioItemFragment fragment = (CalendarioItemFragment) fragmentManager.findFragmentByTag(tag);
                if (fragment != null) {
                    fragment.updateJogos(items.get(i).mJogos);
                }
            }
        }
    }
}
