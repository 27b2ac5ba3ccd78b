/*
 * Opens the event choice screen with a fade transition and, on creation, places a single fragment
 * in the content frame. When the activity is recreated, it reuses the fragment instance that the
 * fragment manager kept under its tag.
 */
package com.solvavik.activity.setup;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.solvavik.general.KnActivity;
import com.solvavik.jjm2019.R;

/**
 * Event choice screen holding a SetupSelectFragment; reached from the drawer footer, whose entry
 * (drawer_app) it highlights.
 */
public class SetupSelectActivity extends KnActivity {
    private static final String TAG = SetupSelectActivity.class.getSimpleName();

    private SetupSelectFragment fragment;

    /**
     * Does nothing for a null activity and copies any bundle extras into the intent. A launch
     * failure from a missing activity or a denied permission is only logged, so callers never see
     * the exception.
     */
    public static void start(Activity activity, Bundle bundle) {
        if (activity == null) return;

        Intent intent = new Intent(activity, SetupSelectActivity.class);
        if (bundle != null) intent.putExtras(bundle);

        try {
            activity.startActivity(intent);
            activity.overridePendingTransition(R.anim.activity_fadein, R.anim.activity_fadeout);
        } catch (ActivityNotFoundException | SecurityException e) {
            Log.e(TAG, e.toString());
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        resetToolbar();

        Log.d(TAG, "onCreate SetupSelectActivity");

        // After recreation the fragment manager has already restored the fragment under this tag;
        // looking it up first keeps that instance and its state instead of building a new one.
        fragment = (SetupSelectFragment) getSupportFragmentManager().findFragmentByTag("setup_select_tag");

        if (fragment == null) {
            fragment = new SetupSelectFragment();
        }

        getSupportFragmentManager().beginTransaction()
                .replace(R.id.content_frame, fragment, "setup_select_tag")
                .commit();
    }
}
