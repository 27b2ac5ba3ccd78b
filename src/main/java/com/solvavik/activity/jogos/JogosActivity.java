/*
 * Hosts the live games list in a JogosFragment placed in the content frame. start is the entry
 * point for other screens. It opens this screen only when push is enabled and otherwise opens
 * CalendarioActivity, passing the same extras either way.
 */
package com.solvavik.activity.jogos;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.solvavik.activity.calendario.CalendarioActivity;
import com.solvavik.general.KnActivity;
import com.solvavik.jjm2019.R;
import com.solvavik.util.DeviceUtils;

public class JogosActivity extends KnActivity {
    private static final String TAG = "JogosActivity";

    public static void start(Activity srcActivity, Bundle bundle) {
        if (srcActivity != null) {
            Intent i;
            if (DeviceUtils.isPushEnabled())
                i = new Intent(srcActivity, JogosActivity.class);
            else
                i = new Intent(srcActivity, CalendarioActivity.class);

            if (bundle != null)
                i.putExtras(bundle);

            // A missing or forbidden target is only logged, so the calling screen stays open.
            try {
                srcActivity.startActivity(i);
                srcActivity.overridePendingTransition(R.anim.activity_fadein, R.anim.activity_fadeout);
            } catch (ActivityNotFoundException|SecurityException ex) {
                Log.e(TAG, ex.toString());
            }
        }
    }

    private void showJogosFragment(boolean closeDrawer) {
        if (drawerHelper != null && closeDrawer)
            drawerHelper.closeDrawer();

        // Reuses a fragment already registered under the tag, such as one the fragment manager
        // restored, and creates a new one only otherwise; replace keeps the same tag so the next
        // lookup finds it.
        JogosFragment jogosFragment = (JogosFragment)getSupportFragmentManager().findFragmentByTag("jogos_tag");
        if (jogosFragment == null)
            jogosFragment = JogosFragment.newInstance();
        if (jogosFragment != null)
            getSupportFragmentManager().beginTransaction().replace(R.id.content_frame, jogosFragment, "jogos_tag").commit();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        createShareIntent("www.sports.example/event/aovivo");
        resetToolbar();
        showJogosFragment(false);
        Log.d(TAG, "onCreate JogosActivity");
    }
}
