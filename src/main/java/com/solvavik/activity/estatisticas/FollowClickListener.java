/*
 * Toggles whether this athlete is followed by writing or clearing three preference entries (id,
 * name and university), then relabels the button from the newly stored state.
 */
package com.solvavik.activity.estatisticas;

import android.view.View;
import android.widget.TextView;

import com.solvavik.prefs.AppPreferences;

class FollowClickListener implements View.OnClickListener {
    final AtletaItemFragment fragment;
    final TextView followButton;

    FollowClickListener(AtletaItemFragment fragment, TextView button) {
        this.fragment = fragment;
        this.followButton = button;
    }

    @Override
    public void onClick(View v) {
        // The state is read once before writing, so all three entries flip together; unfollowing
        // stores "-1" and two empty strings.
        final boolean isFollowing = fragment.isFollowing();
        AppPreferences.putString("atleta_acompanhar", isFollowing ? "-1" : fragment.getAthleteId());
        AppPreferences.putString("atleta_acompanhar_name", isFollowing ? "" : fragment.getAthleteName());
        AppPreferences.putString("atleta_acompanhar_uni", isFollowing ? "" : fragment.getUniName());
        // Re-read after writing so the label matches what was stored.
        this.followButton.setText(fragment.isFollowing() ? "Atleta sendo acompanhado" : "Acompanhar atleta");
    }
}
