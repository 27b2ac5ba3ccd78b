package com.solvavik.activity.splash;

import android.media.MediaPlayer;

// Implement On Prepare Listener
class VideoPreparedListener implements MediaPlayer.OnPreparedListener {
    final SplashActivity activity;

    VideoPreparedListener(SplashActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        // Play muted; if playback cannot start, continue as if the animation had finished
        mp.setVolume(0, 0);
        try {
            activity.videoView.start();

        } catch (Exception ex) {
            activity.onAnimationFinished();
        }
    }
}
