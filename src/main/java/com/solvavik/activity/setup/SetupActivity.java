package com.solvavik.activity.setup;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.solvavik.general.KnActivity;
import com.solvavik.jjm2019.R;

/**
 * University choice screen (first run, or from the settings) holding a SetupFragment. It has no
 * use for the drawer, which stays locked, nor for an up button.
 */
public class SetupActivity extends KnActivity {
    private static final String TAG = SetupActivity.class.getSimpleName();

    private SetupFragment fragment;

    /**
     * Null activity is ignored. Extras are copied only when a bundle is given.
     */
    public static void start(Activity activity, Bundle bundle) {
        if (activity == null) return;

        Intent intent = new Intent(activity, SetupActivity.class);
        if (bundle != null) intent.putExtras(bundle);

        try {
            activity.startActivity(intent);
            // Called right after startActivity so the fade applies to this transition.
            activity.overridePendingTransition(R.anim.activity_fadein, R.anim.activity_fadeout);
        } catch (ActivityNotFoundException | SecurityException e) {
            Log.e(TAG, e.toString());
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Locking first: hiding the home button afterwards also drops the up arrow the locked
        // toggle puts in its place.
        drawerHelper.lockDrawer();
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(false);
            getSupportActionBar().setHomeButtonEnabled(false);
        }

        Log.d(TAG, "onCreate SetupActivity");

        // After a recreation the fragment manager has restored the fragment, so it is found by tag
        // and reused. A new one is made only on a fresh start.
        fragment = (SetupFragment) getSupportFragmentManager().findFragmentByTag("setup_tag");

        if (fragment == null) {
            fragment = SetupFragment.newInstance();
        }

        getSupportFragmentManager().beginTransaction()
                .replace(R.id.content_frame, fragment, "setup_tag")
                .commit();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // The drawer highlight sets a menu title; this screen has its own.
        setDrawerTitle(getString(R.string.setup_title));
    }
}
