/*
 * Treats any intro video playback error as the end of the animation; returning true keeps
 * MediaPlayer from also calling the completion listener.
 */
package com.solvavik.activity.splash;

import android.media.MediaPlayer;

class VideoErrorListener implements MediaPlayer.OnErrorListener {
    final SplashActivity activity;

    VideoErrorListener(SplashActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        activity.onAnimationFinished();
        return true;
    }
}
