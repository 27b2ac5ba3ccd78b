/*
 * Opens the scores screen. The static start method launches it with optional extras and a fade
 * transition. onCreate puts the scores fragment in the content frame, reusing the one the fragment
 * manager already holds under its tag.
 */
package com.solvavik.activity.pontuacao;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.solvavik.general.KnActivity;
import com.solvavik.jjm2019.R;

public class PontuacaoActivity extends KnActivity {

    private static final String TAG = "PontuacaoActivity";

    private PontuacaoFragment pontuacaoFragment;

    /**
     * A null activity does nothing, and a missing activity or a security exception is logged with
     * a fixed message without telling the caller.
     */
    public static void start(Activity activity, Bundle extras) {
        if (activity != null) {
            final Intent intent = new Intent(activity, PontuacaoActivity.class);
            if (extras != null) {
                intent.putExtras(extras);
            }

            try {
                activity.startActivity(intent);
                activity.overridePendingTransition(
                        R.anim.activity_fadein, R.anim.activity_fadeout);
            } catch (final ActivityNotFoundException e) {
                Log.e(TAG, "Activity not found");
            } catch (final SecurityException e) {
                Log.e(TAG, "Security exception");
            }
        }
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Passes this screen's share path to the base activity, then resets the toolbar through
        // it.
        createShareIntent("www.eventhub.example/app/pontuacao");
        resetToolbar();

        // Looking up the tag first lets a recreated activity keep its fragment instead of creating
        // another one.
        pontuacaoFragment = (PontuacaoFragment) getSupportFragmentManager().
                findFragmentByTag("pontuacao_tag");
        if (pontuacaoFragment == null) {
            pontuacaoFragment = PontuacaoFragment.newInstance();
        }

        if (pontuacaoFragment != null) {
            getSupportFragmentManager().beginTransaction().replace(R.id.content_frame, pontuacaoFragment,
                    "pontuacao_tag").commit();
        }
    }

}
