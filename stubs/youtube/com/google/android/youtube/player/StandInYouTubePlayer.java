/*
 * Part of the plain stand-in for the YouTube Android Player API, written for this project (not a
 * class of the real API): the player handed out by YouTubePlayerSupportFragment. It plays nothing;
 * it only remembers the style and the video it was asked for.
 */
package com.google.android.youtube.player;

public final class StandInYouTubePlayer implements YouTubePlayer {

    private PlayerStyle mPlayerStyle = PlayerStyle.DEFAULT;
    private String mVideoId;

    @Override
    public void setPlayerStyle(PlayerStyle style) {
        mPlayerStyle = style;
    }

    @Override
    public void loadVideo(String videoId) {
        mVideoId = videoId;
    }

    public PlayerStyle getPlayerStyle() {
        return mPlayerStyle;
    }

    /**
     * The id of the last loadVideo call, or null.
     */
    public String getVideoId() {
        return mVideoId;
    }
}
