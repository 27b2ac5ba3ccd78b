/*
 * Plays a YouTube video inside a support fragment. initPlayer reads the URL from the
 * "streaming_url_key" argument and starts initialization with this fragment as the listener. On
 * success the fragment stores the player and sets the default style; unless the player was
 * restored, it also loads the video id taken from the URL. Failures are only logged.
 */
package com.solvavik.activity.jogo;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import com.google.android.youtube.player.YouTubeInitializationResult;
import com.google.android.youtube.player.YouTubePlayer;
import com.google.android.youtube.player.YouTubePlayerSupportFragment;
import com.solvavik.general.KnApplication;

public class YouTubeFragment extends YouTubePlayerSupportFragment implements YouTubePlayer.OnInitializedListener {

    private final static String TAG = "ag";
    private String streamingUrl;
    private YouTubePlayer player;

    /**
     * Leaves streamingUrl unchanged when there are no arguments.
     */
    private void readStreamingUrl() {

        Bundle bundle = getArguments();
        if (bundle != null) {
            this.streamingUrl = bundle.getString("streaming_url_key");
        }
    }

    public void initPlayer() {

        Log.d(TAG, "Init");
        readStreamingUrl();
        initialize("YOUR_YOUTUBE_API_KEY", this);

    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        Activity a = getActivity();
        if (a != null && !a.isFinishing()) {
            ((KnApplication) a.getApplication()).logEvent(getActivity(), "JogoStreamingYouTube");
        }

        super.onViewCreated(view, savedInstanceState);
    }


    @Override
    public void onInitializationFailure(YouTubePlayer.Provider provider, YouTubeInitializationResult result) {
        Log.d(TAG, "Failed : " + result.toString());
    }

    @Override
    public void onInitializationSuccess(YouTubePlayer.Provider provider, YouTubePlayer youTubePlayer, boolean wasRestored) {

        Log.d(TAG, "Success!");
        this.player = youTubePlayer;
        player.setPlayerStyle(YouTubePlayer.PlayerStyle.DEFAULT);
        if (!wasRestored) {
            // The id is the text after the only "=" in the URL: "watch?v=abc123" splits into two
            // parts and loads "abc123". A URL with no "=" or with more than one loads nothing.
            String[] split = streamingUrl.split("=");
            if (split != null && split.length == 2) {
                youTubePlayer.loadVideo(split[1]);
            }
        }
    }
}
