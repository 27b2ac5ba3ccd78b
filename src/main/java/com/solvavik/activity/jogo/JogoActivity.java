/*
 * Screen that shows one game through a JogoEspecificoFragment. Callers use the static start, which
 * builds the intent from optional extras. When a row view is given on Jelly Bean or later, start
 * animates the two team images as shared elements; otherwise it does a plain start with a fade.
 * onCreate reads a game id and a serialized DisplayJogo from the extras, reuses a fragment already
 * tagged "jogo_tag" or creates one, and finishes if none is available. The same DisplayJogo drives
 * the menu: it decides whether the add-to-calendar item shows and supplies the event's time, title
 * and place.
 */
package com.solvavik.activity.jogo;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.provider.CalendarContract;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import androidx.core.app.ActivityOptionsCompat;
import androidx.core.util.Pair;

import com.solvavik.general.KnActivity;
import com.solvavik.helper.GinasioHelper;
import com.solvavik.jjm2019.R;
import com.solvavik.models.DisplayJogo;
import com.solvavik.util.AppUtils;

import java.util.Calendar;

public class JogoActivity extends KnActivity {
    private static final String TAG = JogoActivity.class.getSimpleName();

    private JogoEspecificoFragment contentFragment;
    private DisplayJogo jogo = null;

    /**
     * Starts the target and applies the fade animation; a missing target activity or a security
     * refusal is only logged, so callers never see these two exceptions.
     */
    private static void startActivitySafely(final Activity fromActivity, Intent toActivity) {
        try {
            fromActivity.startActivity(toActivity);
            fromActivity.overridePendingTransition(R.anim.activity_fadein,R.anim.activity_fadeout);
        } catch (ActivityNotFoundException anfe) {
            Log.e(TAG, anfe.toString());
        } catch (SecurityException e) {
            Log.e(TAG, e.toString());
        }
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    private static void startWithSharedElements(final Activity activity, final Intent toActivity, final View view) {
        // Without a row view, or when it lacks either team image, there is nothing to animate, so
        // the plain fade start is used.
        if (view == null) {
            startActivitySafely(activity,toActivity);
            return;
        }
        View uni1 = view.findViewById(R.id.jogo_row_uni_1_img);
        View uni2 = view.findViewById(R.id.jogo_row_uni_2_img);
        if (uni1 == null || uni2 == null) {
            startActivitySafely(activity,toActivity);
            return;
        }
        // Each team image is paired with a transition name from resources, and the target layout
        // must use the same names for the shared transition to match up.
        ActivityOptionsCompat activityOptions = ActivityOptionsCompat.makeSceneTransitionAnimation(activity,
                    Pair.create(uni1,activity.getString(R.string.uni_1_shared)),
                    Pair.create(uni2,activity.getString(R.string.uni_2_shared)));
        activity.startActivity(toActivity,activityOptions.toBundle());
    }

    /**
     * A null activity makes this a no-op; extras are put on the intent only when given.
     */
    public static void start(final Activity fromActivity, final Bundle extras, final View view) {
        if (fromActivity != null) {
            Intent intent = new Intent(fromActivity, JogoActivity.class);
            if (extras != null) {
                intent.putExtras(extras);
            }

            // The shared-element path is tried only when a view is passed and the device runs API
            // 16 or later.
            if (view != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                startWithSharedElements(fromActivity,intent,view);
            } else {
                startActivitySafely(fromActivity,intent);
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Log.d(TAG, "onCreate JogoActivity");
        // Stays empty when the intent has no extras; with extras it takes whatever "jogo_id"
        // holds, which is null if the key is absent.
        String jogoId = "";

        // After a configuration change the fragment manager still holds the fragment under
        // "jogo_tag", so it is found here and reused.
        contentFragment = (JogoEspecificoFragment) getSupportFragmentManager().findFragmentByTag("jogo_tag");

        configureToolbar(true);

        jogo = null;

        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            jogoId = extras.getString("jogo_id");
            jogo = (DisplayJogo)extras.getSerializable("jogo_display");
        }
        // Only a newly created fragment receives the DisplayJogo; a reused one keeps the state it
        // already has.
        if (contentFragment == null) {
            contentFragment = JogoEspecificoFragment.newInstance(jogoId);
            if (contentFragment != null) {
                contentFragment.setDisplayJogo(jogo);
            }
        }
        // When no fragment is available the activity finishes instead of showing an empty content
        // frame.
        if (contentFragment != null) {
            getSupportFragmentManager().beginTransaction().replace(R.id.content_frame, contentFragment, "jogo_tag").commit();
        } else {
            finish();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {
            case R.id.action_add_calendar:
                // The event starts at the game time and ends one hour later, e.g. 20:00 gives
                // 20:00 to 21:00. onPrepareOptionsMenu hides this item whenever jogo is null, so
                // jogo is used here without a check.
                Calendar beginTime = Calendar.getInstance();
                beginTime.setTime(jogo.getDate());

                Calendar endTime = Calendar.getInstance();
                endTime.setTime(jogo.getDate());

                endTime.add(Calendar.HOUR, 1);

                // Hands the event to a calendar app's insert screen, with the location looked up
                // from the game's gym id and the time marked as free.
                Intent intent = new Intent(Intent.ACTION_INSERT)
                            .setData(CalendarContract.Events.CONTENT_URI)
                            .putExtra(CalendarContract.EXTRA_EVENT_BEGIN_TIME, beginTime.getTimeInMillis())
                            .putExtra(CalendarContract.EXTRA_EVENT_END_TIME, endTime.getTimeInMillis())
                            .putExtra(CalendarContract.Events.TITLE, AppUtils.buildGameTitle(jogo,null))
                            .putExtra(CalendarContract.Events.DESCRIPTION, AppUtils.buildCalendarDescription(jogo,null))
                            .putExtra(CalendarContract.Events.EVENT_LOCATION,GinasioHelper.getInstance().getGinasioTitle(jogo.mGinasioId))
                            .putExtra(CalendarContract.Events.AVAILABILITY, CalendarContract.Events.AVAILABILITY_FREE)
                            .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    // With no calendar app the tap does nothing, yet it is still reported as
                    // handled.
                    try {
                        startActivity(intent);
                    } catch (ActivityNotFoundException e) {
                        // no calendar app found
                    }
                return true;
        }


        // Every other item id goes to the base activity's handling.
        return super.onOptionsItemSelected(item);
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // Share is always made visible when the menu contains it.
        MenuItem item = menu.findItem(R.id.action_share);
        if (item != null) {
            item.setVisible(true);
        }
        item = menu.findItem(R.id.action_add_calendar);
        if (item != null) {
            boolean hasCal = AppUtils.hasCalendarApp(getApplicationContext());
            // The calendar item qualifies only for a known game that has not started, and only
            // when a calendar app exists.
            boolean show = jogo != null && jogo.mStatus != null && jogo.mStatus.isGameNotStarted() && hasCal;
            if (show) {
                // A qualifying game with a past date keeps the item's current visibility; only a
                // future date sets it visible.
                if (AppUtils.isFutureDate(jogo.getDate())) {
                    item.setVisible(true);
                }
            } else {
                item.setVisible(false);
            }

        }

        return super.onPrepareOptionsMenu(menu);
    }

}
