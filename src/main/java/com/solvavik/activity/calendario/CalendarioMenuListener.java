/*
 * Routes the calendar filter popup to the activity's fragment: each known item id maps to a tab
 * index from 0 to 4, which is passed to onTabSelected. Clicks are ignored while the activity has
 * no fragment yet.
 */
package com.solvavik.activity.calendario;

import android.view.MenuItem;

import androidx.appcompat.widget.PopupMenu;

import com.solvavik.jjm2019.R;

class CalendarioMenuListener implements PopupMenu.OnMenuItemClickListener {

    final CalendarioActivity activity;

    CalendarioMenuListener(CalendarioActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {

        switch (item.getItemId()) {
            case R.id.calendar_universidade:
                // The field is read at click time, so a fragment set after this listener was
                // created is still found.
                if (activity.calendarioFragment != null) {
                    activity.calendarioFragment.onTabSelected(0);
                }
                break;
            case R.id.calendar_modalidade:
                if (activity.calendarioFragment != null) {
                    activity.calendarioFragment.onTabSelected(1);
                }
                break;
            case R.id.calendar_local:
                if (activity.calendarioFragment != null) {
                    activity.calendarioFragment.onTabSelected(2);
                }
                break;
            case R.id.calendar_sem_filtro:
                if (activity.calendarioFragment != null) {
                    activity.calendarioFragment.onTabSelected(3);
                }
                break;
            case R.id.calendar_div:
                if (activity.calendarioFragment != null) {
                    activity.calendarioFragment.onTabSelected(4);
                }
                break;
        }

        // Returns true for every item, unknown ids included, so the click always counts as
        // handled.
        return true;
    }
}
