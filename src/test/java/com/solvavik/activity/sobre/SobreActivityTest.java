/*
 * Opens Settings and taps the app name there, which starts the About screen. The test then
 * launches that screen from the captured intent and reads the version text it shows.
 */
package com.solvavik.activity.sobre;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.TextView;

import com.solvavik.AppHost;
import com.solvavik.activity.settings.SettingsActivity;
import com.solvavik.jjm2019.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** J18 About: reached from the app name in Settings, it shows the version name. */
@RunWith(RobolectricTestRunner.class)
public class SobreActivityTest {

    @Test
    public void aboutShowsTheVersionName() {
        SettingsActivity settings = AppHost.launch(new Intent(RuntimeEnvironment.getApplication(), SettingsActivity.class));
        settings.findViewById(R.id.settings_about_app_name).performClick();
        // The tap only requests the next screen. The activity is built from the intent that tap
        // started, waiting up to one second for it to appear.
        SobreActivity sobre = AppHost.launch(AppHost.awaitStartedActivity(1000));

        assertEquals("1.0", ((TextView) sobre.findViewById(R.id.sobre_versao)).getText().toString());
    }
}
