/*
 * Hosts SettingsFragment in content_frame. launch opens the screen with optional extras and a fade
 * transition. onCreate reuses the fragment already registered under "settings_tag", as after
 * recreation, or creates a new one, then places it. getSettingsFragment lets
 * SettingsDialogFragment refresh those views when a dialog closes.
 */
package com.solvavik.activity.settings;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.solvavik.general.KnActivity;
import com.solvavik.jjm2019.R;

public class SettingsActivity extends KnActivity {
    private static final String TAG = SettingsActivity.class.getSimpleName();
    private SettingsFragment settingsFragment;

    /**
     * A null activity makes launch do nothing.
     */
    public static void launch(Activity activity, Bundle extras) {
        if (activity == null) {
            return;
        }

        Intent i = new Intent(activity, SettingsActivity.class);

        if (extras != null) {
            i.putExtras(extras);
        }

        activity.startActivity(i);
        // Must come right after startActivity so the fade applies to this transition.
        activity.overridePendingTransition(R.anim.activity_fadein, R.anim.activity_fadeout);
    }

    protected SettingsFragment getSettingsFragment() {
        return settingsFragment;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        resetToolbar();

        settingsFragment = (SettingsFragment) getSupportFragmentManager().findFragmentByTag("settings_tag");

        if (settingsFragment == null) {
            settingsFragment = SettingsFragment.newInstance();
        }

        if (settingsFragment != null) {
            getSupportFragmentManager().beginTransaction().replace(R.id.content_frame, settingsFragment, "settings_tag").commit();
        }
    }
}
