/*
 * Plain stand-in for the YouTube Android Player API (com.google.android.youtube.player, shipped by
 * Google only as YouTubeAndroidPlayerApi.jar, not served by any registry), written for this project.
 * As in the real API, initialize() may be called before the fragment is shown, and the listener is
 * called once the fragment's view exists; here it always succeeds with a StandInYouTubePlayer,
 * which plays nothing. The view is an empty black frame.
 */
package com.google.android.youtube.player;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;

public class YouTubePlayerSupportFragment extends Fragment implements YouTubePlayer.Provider {

    private YouTubePlayer.OnInitializedListener mListener;

    @Override
    public void initialize(String developerKey, YouTubePlayer.OnInitializedListener listener) {
        // The developer key is ignored, while the real fragment checks it and can fail with
        // DEVELOPER_KEY_INVALID.
        mListener = listener;
        if (getView() != null) {
            deliverPlayer();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        FrameLayout view = new FrameLayout(inflater.getContext());
        view.setBackgroundColor(Color.BLACK);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        deliverPlayer();
    }

    /**
     * Calls the pending listener once, with a new player that was not restored.
     */
    private void deliverPlayer() {
        if (mListener == null) {
            return;
        }
        YouTubePlayer.OnInitializedListener listener = mListener;
        mListener = null;
        listener.onInitializationSuccess(this, new StandInYouTubePlayer(), false);
    }
}
