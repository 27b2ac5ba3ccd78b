/*
 * Plain stand-in for the YouTube Android Player API (com.google.android.youtube.player, shipped by
 * Google only as YouTubeAndroidPlayerApi.jar, not served by any registry), written for this project:
 * only the members jogo/YouTubeFragment uses.
 */
package com.google.android.youtube.player;

public interface YouTubePlayer {

    void setPlayerStyle(PlayerStyle style);

    void loadVideo(String videoId);

    enum PlayerStyle {
        DEFAULT,
        MINIMAL,
        CHROMELESS
    }

    interface Provider {
        void initialize(String developerKey, OnInitializedListener listener);
    }

    interface OnInitializedListener {
        void onInitializationSuccess(Provider provider, YouTubePlayer player, boolean wasRestored);

        void onInitializationFailure(Provider provider, YouTubeInitializationResult result);
    }
}
