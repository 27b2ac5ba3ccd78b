/*
 * Opens the local-places screen. start launches this activity with optional extras and a fade
 * transition, and onCreate places a single LocalTabsFragment in the content frame.
 */
package com.solvavik.activity.local;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.solvavik.general.KnActivity;
import com.solvavik.jjm2019.R;

public class LocalActivity extends KnActivity {
    private static final String TAG = LocalActivity.class.getSimpleName();

    public static void start(Activity trigger, Bundle extras) {
        // A null trigger makes start do nothing, and launch failures below are only logged, so the
        // caller never sees an exception.
        if (trigger != null) {
            Intent intent = new Intent(trigger, LocalActivity.class);
            if (extras != null) {
                intent.putExtras(extras);
            }
            try {
                trigger.startActivity(intent);
                trigger.overridePendingTransition(R.anim.activity_fadein, R.anim.activity_fadeout);
            } catch (ActivityNotFoundException anfe) {
                Log.e(TAG, "Activity not found");
            } catch (SecurityException se) {
                Log.e(TAG, "Security exception");
            }
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        resetToolbar();


        String tag = "local_tag";
        // After recreation the fragment manager already holds the fragment under this tag, so that
        // instance is reused instead of a new one being built.
        LocalTabsFragment fragment = (LocalTabsFragment) getSupportFragmentManager().findFragmentByTag(tag);
        if (null == fragment)
            fragment = new LocalTabsFragment();


        getSupportFragmentManager().beginTransaction()
                .replace(R.id.content_frame, fragment, tag)
                .commit();

    }
}
