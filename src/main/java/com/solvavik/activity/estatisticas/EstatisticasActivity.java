/*
 * Hosts an EstatisticasHeaderFragment in content_frame, built from the starting intent's extras,
 * and enables the share menu action. Other code opens it with start, which forwards a bundle as
 * extras and applies a fade transition. The activity also holds evtModId, marcacaoId and a title,
 * set through setParams and read back through getters.
 */
package com.solvavik.activity.estatisticas;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;

import com.solvavik.general.KnActivity;
import com.solvavik.jjm2019.R;

public class EstatisticasActivity extends KnActivity {

    private static final String TAG = EstatisticasActivity.class.getSimpleName();

    private EstatisticasHeaderFragment estatisticaFragment;

    private String evtModId;
    private String marcacaoId;
    private String modTitle;

    /**
     * A null activity makes this a no-op. If the launch throws, the exception is only logged, so
     * the caller gets no signal.
     */
    public static void start(final Activity activity, final Bundle data) {
        if (activity != null) {
            final Intent intent = new Intent(activity, EstatisticasActivity.class);
            if (data != null) {
                intent.putExtras(data);
            }
            try {
                activity.startActivity(intent);
                activity.overridePendingTransition(R.anim.activity_fadein, R.anim.activity_fadeout);
            } catch (ActivityNotFoundException e) {
                Log.e(TAG, e.toString());
            } catch (SecurityException e) {
                Log.e(TAG, e.toString());
            }
        }
    }

    public void setParams(final String evtModId, final String marcacaoId, final String title) {
        this.evtModId = evtModId;
        this.marcacaoId = marcacaoId;
        this.modTitle = title;
    }

    public String getEvtModId() {
        return evtModId;
    }

    public String getModTitle() {
        return modTitle;
    }

    public String getMarcacaoId() {
        return marcacaoId;
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        createShareIntent("www.stats.example/estatisticas");

        resetToolbar();

        Log.d(TAG, "onCreate EstatisticaActivity");

        // After a configuration change, the fragment manager has already restored the tagged
        // fragment, so it is reused instead of a new one being built from the intent extras.
        estatisticaFragment = (EstatisticasHeaderFragment) getSupportFragmentManager().findFragmentByTag("estatistica_tag");
        if (estatisticaFragment == null) {
            estatisticaFragment = EstatisticasHeaderFragment.newInstance(getIntent() != null ? getIntent().getExtras() : null);
        }
        if (estatisticaFragment != null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.content_frame, estatisticaFragment, "estatistica_tag")
                    .commit();
        }

    }

    @Override
    public boolean onPrepareOptionsMenu(final Menu menu) {
        final MenuItem menuItem = menu.findItem(R.id.action_share);
        // This assumes the inflated menu contains action_share. findItem returns null otherwise,
        // and setVisible would then throw.
        menuItem.setVisible(true);
        return super.onPrepareOptionsMenu(menu);
    }
}
