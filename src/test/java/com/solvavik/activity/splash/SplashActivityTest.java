package com.solvavik.activity.splash;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.VideoView;

import com.solvavik.jjm2019.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    @Test
    public void startsWithItsLayout() {
        SplashActivity activity = Robolectric.buildActivity(SplashActivity.class).setup().get();
        VideoView video = activity.findViewById(R.id.video_view);
        assertNotNull(video);
        assertTrue(video.getVisibility() == View.VISIBLE);
    }
}
