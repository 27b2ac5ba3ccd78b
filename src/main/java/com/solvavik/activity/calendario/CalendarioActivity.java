/*
 * Calendar screen that hosts a CalendarioTabFragment and a filter popup. onCreate finds the
 * fragment by its tag or builds it from the launch extras. onPrepareOptionsMenu then either runs
 * the first-visit showcase or attaches the fragment directly, and the showcase listener attaches
 * it once the target is tapped. Filter choices go through CalendarioMenuListener to the fragment's
 * tab selection, so the fragment field must be set before the popup is used.
 */
package com.solvavik.activity.calendario;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.widget.PopupMenu;

import com.getkeepsafe.taptargetview.TapTarget;
import com.getkeepsafe.taptargetview.TapTargetView;
import com.solvavik.general.KnActivity;
import com.solvavik.helper.DivisaoHelper;
import com.solvavik.helper.GinasioHelper;
import com.solvavik.helper.ModalidadeHelper;
import com.solvavik.helper.UniversidadeHelper;
import com.solvavik.jjm2019.R;
import com.solvavik.prefs.AppPreferences;
import com.solvavik.util.ColorUtils;

public class CalendarioActivity extends KnActivity {

    private static final String logTag = "CalendarioActivity";

    /**
     * Starts this screen with the given extras. A null activity does nothing, and a failed start
     * is only logged, which also skips the fade transition.
     */
    public static void launch(Activity activity, Bundle bundle) {
        if (activity != null) {
            Intent intent = new Intent(activity, CalendarioActivity.class);
            if (bundle != null) {
                intent.putExtras(bundle);
            }

            try {
                activity.startActivity(intent);
                activity.overridePendingTransition(R.anim.activity_fadein, R.anim.activity_fadeout);
            } catch (ActivityNotFoundException ex) {
                Log.e(logTag, "Activity not found");
            } catch (SecurityException ex) {
                Log.e(logTag, "Security exception");
            }
        }
    }

    CalendarioTabFragment calendarioFragment;

    private void showFilterMenu() {
        //Creating the instance of PopupMenu
        View filterView = findViewById(R.id.action_filtrar);
        PopupMenu popup = new PopupMenu(this, filterView);

        //Inflating the Popup using xml file
        popup.setOnMenuItemClickListener(new CalendarioMenuListener(this));
        popup.inflate(R.menu.calendar_menu);

        // Positions 0 to 3 depend on the item order in calendar_menu, and each of these items is
        // shown only when its helper reports entries to filter by.
        popup.getMenu().getItem(0).setVisible(UniversidadeHelper.getInstance().hasMultiple());
        popup.getMenu().getItem(1).setVisible(ModalidadeHelper.getInstanceForPage(ModalidadeHelper.PageSelector.CALENDARIO).hasModalidades(false));
        popup.getMenu().getItem(2).setVisible(GinasioHelper.getInstance().hasGinasios(false));
        popup.getMenu().getItem(3).setVisible(DivisaoHelper.getInstance().hasDivisoes(false));

        //showing popup menu
        popup.show();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        createShareIntent("www.games-portal.example/calendario");
        resetToolbar();

        // Reuses the fragment kept under the same tag that showFragment commits with, so a
        // recreated activity does not build a second instance.
        calendarioFragment = (CalendarioTabFragment) getSupportFragmentManager().findFragmentByTag("calendario_tag");
        if (calendarioFragment == null) {
            calendarioFragment = CalendarioTabFragment.newInstance(getIntent().getExtras());
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_filtrar) {
            showFilterMenu();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // This runs on every menu preparation, so whenever the menu is invalidated the showcase
        // check or the replace transaction runs again.
        boolean isEnabled = isPageEnabled(ModalidadeHelper.PageSelector.CALENDARIO);

        if (menu != null) {
            MenuItem filterItem = menu.findItem(R.id.action_filtrar);
            filterItem.setVisible(isEnabled);
        }

        if (isEnabled) {
            maybeShowShowcase();
        } else {
            showFragment();
        }

        return super.onPrepareOptionsMenu(menu);
    }

    private void maybeShowShowcase() {
        if (!AppPreferences.isCalendarLearned(getApplicationContext())) {
            // The flag is saved before the showcase appears, so it is not shown again even if the
            // screen closes during it; because the showcase is not cancelable, it ends only
            // through a tap on the target.
            AppPreferences.setCalendarLearned(getApplicationContext(), true);

            TapTargetView.showFor(this,
                    TapTarget.forView(findViewById(R.id.showcase_view_notification_calendar),
                            getString(R.string.sc_calendar_desc)).transparentTarget(true).outerCircleColorInt(ColorUtils.getThemeColor()).cancelable(false),
                    new CalendarioShowcaseListener(this)
            );
        } else {
            showFragment();
        }
    }

    final void showFragment() {
        // Does nothing until onCreate has set the field.
        if (this.calendarioFragment != null) {
            getSupportFragmentManager().beginTransaction().replace(R.id.content_frame, this.calendarioFragment, "calendario_tag").commit();
        }
    }
}
