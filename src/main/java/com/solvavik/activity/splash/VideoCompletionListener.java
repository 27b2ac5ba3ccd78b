/*
 * When the intro video reaches its end, stops playback, ignoring any exception, and still tells
 * the splash activity the animation has finished.
 */
package com.solvavik.activity.splash;

import android.media.MediaPlayer;

class VideoCompletionListener implements MediaPlayer.OnCompletionListener {
    final SplashActivity activity;

    VideoCompletionListener(SplashActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        try
        {
            activity.videoView.stopPlayback();
        }
        catch (Exception ignored){}
        activity.onAnimationFinished();
    }
}
