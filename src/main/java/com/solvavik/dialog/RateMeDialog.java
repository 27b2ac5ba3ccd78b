/*
 * Each show() call updates the launch counter and the count start. It then compares them with the
 * first thresholds or the next ones, depending on the prompted flag. The button handler only ever
 * sets the never flag, so prompts stop for good only through it.
 */
package com.solvavik.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.util.Log;

import java.util.concurrent.TimeUnit;

/**
 * "Rate this app" prompt. Each show() counts one launch; the dialog appears once enough launches
 * and days have passed since counting started, first with the initial minimums, after a "later"
 * with the next-prompt minimums. Rating or "never" stops it for good. State is kept in its own
 * SharedPreferences file.
 */
public class RateMeDialog implements DialogInterface.OnClickListener {
    private static final String TAG = RateMeDialog.class.getSimpleName();

    private static final String PREFS_NAME = "rate_me";
    private static final String KEY_LAUNCHES = "launches";
    private static final String KEY_COUNT_START = "count_start";
    private static final String KEY_PROMPTED = "prompted";
    private static final String KEY_NEVER = "never";

    private final Activity activity;
    private final SharedPreferences prefs;

    /**
     * Zero until setConditions runs; with every threshold at zero, the first show() call prompts.
     */
    private int launchesUntilFirstPrompt;
    private int daysUntilFirstPrompt;
    private int launchesUntilNextPrompt;
    private int daysUntilNextPrompt;

    private String title;
    private String message;
    private String positiveText;
    private String negativeText;
    private String neverText;

    public RateMeDialog(Activity activity) {
        this.activity = activity;
        this.prefs = activity.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    /**
     * Launches and days before the first prompt, then launches and days between later prompts.
     */
    public void setConditions(int launchesUntilFirstPrompt, int daysUntilFirstPrompt,
                              int launchesUntilNextPrompt, int daysUntilNextPrompt) {
        this.launchesUntilFirstPrompt = launchesUntilFirstPrompt;
        this.daysUntilFirstPrompt = daysUntilFirstPrompt;
        this.launchesUntilNextPrompt = launchesUntilNextPrompt;
        this.daysUntilNextPrompt = daysUntilNextPrompt;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setPositiveText(String positiveText) {
        this.positiveText = positiveText;
    }

    public void setNegativeText(String negativeText) {
        this.negativeText = negativeText;
    }

    public void setNeverText(String neverText) {
        this.neverText = neverText;
    }

    /**
     * Counts this launch and shows the dialog when the conditions are met.
     */
    public void show() {
        if (prefs.getBoolean(KEY_NEVER, false)) {
            return;
        }

        final long now = System.currentTimeMillis();
        // The stored count is incremented before the check, so the current launch counts: with
        // launchesUntilFirstPrompt 3, the third show() call can prompt.
        final int launches = prefs.getInt(KEY_LAUNCHES, 0) + 1;
        // On the first call nothing is stored, so the start defaults to now and the days are
        // measured from this launch; writing it back fixes that start for later calls.
        final long countStart = prefs.getLong(KEY_COUNT_START, now);

        prefs.edit()
                .putInt(KEY_LAUNCHES, launches)
                .putLong(KEY_COUNT_START, countStart)
                .apply();

        // With conditions (5, 3, 10, 7), the first prompt needs 5 launches and 3 days, and each
        // later one needs 10 launches and 7 days, counted from the previous prompt.
        final boolean prompted = prefs.getBoolean(KEY_PROMPTED, false);
        final int minLaunches = prompted ? launchesUntilNextPrompt : launchesUntilFirstPrompt;
        final int minDays = prompted ? daysUntilNextPrompt : daysUntilFirstPrompt;

        // minDays 3 needs at least 259200000 ms since countStart. A finishing activity skips the
        // dialog but keeps the launch just counted.
        if (launches >= minLaunches && now - countStart >= TimeUnit.DAYS.toMillis(minDays)
                && !activity.isFinishing()) {
            // Counting starts over from this prompt; "later" just leaves it that way.
            prefs.edit()
                    .putInt(KEY_LAUNCHES, 0)
                    .putLong(KEY_COUNT_START, now)
                    .putBoolean(KEY_PROMPTED, true)
                    .apply();

            // One listener serves all three buttons; the negative one only dismisses, leaving the
            // reset counters so that the next-prompt thresholds apply.
            new AlertDialog.Builder(activity)
                    .setTitle(title)
                    .setMessage(message)
                    .setPositiveButton(positiveText, this)
                    .setNegativeButton(negativeText, this)
                    .setNeutralButton(neverText, this)
                    .show();
        }
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (which == DialogInterface.BUTTON_POSITIVE) {
            // The flag is saved before the store is opened, so prompts stop even when no app can
            // show the store page.
            prefs.edit().putBoolean(KEY_NEVER, true).apply();

            try {
                // The market scheme needs an installed store app; without one, the
                // ActivityNotFoundException is only logged.
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + activity.getPackageName()));
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                activity.startActivity(intent);
            } catch (ActivityNotFoundException e) {
                Log.e(TAG, e.toString());
            }
        } else if (which == DialogInterface.BUTTON_NEUTRAL) {
            prefs.edit().putBoolean(KEY_NEVER, true).apply();
        }

        dialog.dismiss();
    }
}
