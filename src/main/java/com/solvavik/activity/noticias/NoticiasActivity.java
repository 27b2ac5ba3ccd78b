/*
 * Shows the news tabs screen. The static start method launches it with optional extras and a fade
 * transition. onCreate then places a single tabs fragment in the content frame, reusing the one
 * the fragment manager already holds under its tag when there is one.
 */
package com.solvavik.activity.noticias;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.solvavik.general.KnActivity;
import com.solvavik.jjm2019.R;

public class NoticiasActivity extends KnActivity {

    private static final String TAG = "NoticiasActivity";

    private NoticiasTabsFragment tabsFragment;

    /**
     * Nothing happens when activity is null, and a missing activity or a security exception is
     * logged rather than thrown to the caller.
     */
    public static void start(Activity activity, Bundle extras) {
        if (activity != null) {
            final Intent intent = new Intent(activity,
                    NoticiasActivity.class);

            if (extras != null) {
                intent.putExtras(extras);
            }

            try {
                activity.startActivity(intent);
                // This is called straight after startActivity so that the fade animations replace
                // the default transition.
                activity.overridePendingTransition(
                        R.anim.activity_fadein, R.anim.activity_fadeout);
            } catch (final ActivityNotFoundException e) {
                Log.e(TAG, e.toString());
            } catch (final SecurityException e) {
                Log.e(TAG, e.toString());
            }
        }
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        createShareIntent("www.eventhub.example/app/noticias");
        resetToolbar();

        Log.d(TAG, "onCreate " + TAG);

        // After the activity is recreated, the manager still holds the fragment under this tag, so
        // that instance is reused instead of building a second one.
        tabsFragment = (NoticiasTabsFragment) getSupportFragmentManager().findFragmentByTag("noticias_tag");
        if (tabsFragment == null) {
            tabsFragment = NoticiasTabsFragment.newInstance(null);
        }

        if (tabsFragment != null) {
            getSupportFragmentManager().beginTransaction().replace(R.id.content_frame, tabsFragment, "noticias_tag").commit();
        }
    }

}
