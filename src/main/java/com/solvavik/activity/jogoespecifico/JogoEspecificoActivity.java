/*
 * Hosts the game-detail screen: start opens it with the caller's extras, and onCreate reads the
 * event id from them and attaches a JogoEspecificoFragment under a fixed tag. That fragment later
 * calls updateTitle with the event's name. The stored title is applied again on each onResume, and
 * the share action is shown in the options menu.
 */
package com.solvavik.activity.jogoespecifico;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;

import com.solvavik.general.KnActivity;
import com.solvavik.jjm2019.R;

public class JogoEspecificoActivity extends KnActivity {

    private static final String TAG = JogoEspecificoActivity.class.getSimpleName();
    
    private JogoEspecificoFragment contentFragment;
    private String title = "";
    
    /**
     * Abre a activity passando os extras por intent
     */
    public static void start(Activity activity, Bundle extras) {
        // A null activity does nothing; launch failures from a missing target or a denied
        // permission are logged, not thrown.
        if (activity != null) {
            Intent i = new Intent(activity, JogoEspecificoActivity.class);
            if (extras != null) {
                i.putExtras(extras);
            }
            try {
                activity.startActivity(i);
                activity.overridePendingTransition(R.anim.activity_fadein, R.anim.activity_fadeout);

            } catch (ActivityNotFoundException e) {
                Log.e(TAG, e.toString());
            } catch (SecurityException e) {
                Log.e(TAG, e.toString());
            }
        }
    }
    
    /**
     * Atualiza o título da activity
     */
    public void updateTitle(String title) {
        if (this instanceof KnActivity) {
            // Empty titles are ignored, so the last non-empty title stays in use.
            if (!TextUtils.isEmpty(title)) {
                this.title = title;
                setDrawerTitle(this.title);
            }
        }
    }
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        Log.d(TAG, "onCreate JogoEspecificoActivity");

        // Looking up the tag first reuses the fragment the fragment manager restored after
        // recreation, instead of building a second one.
        contentFragment = (JogoEspecificoFragment) getSupportFragmentManager().findFragmentByTag("jogo_especifico_tag");
        
        configureToolbar(true);
        
        // Determina o fragment que será utilizado no conteúdo da activity
        String eventId = "";
        Intent i = getIntent();
        Bundle extras = i.getExtras();
        if (extras != null) {
            // Without extras the id stays empty and is still passed to newInstance.
            eventId = extras.getString("jogo_especifico_modalidade_evt_id");
        }
        if (contentFragment == null) {
            contentFragment = JogoEspecificoFragment.newInstance(eventId);
        }

        // Attach fragment to layout
        if (contentFragment != null) {
            getSupportFragmentManager().beginTransaction()
                .replace(R.id.content_frame, contentFragment, "jogo_especifico_tag")
                .commit();
        }
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        MenuItem shareItem = menu.findItem(R.id.action_share);
        shareItem.setVisible(true);
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public void onResume() {
        // The title starts empty, so nothing changes here until a non-empty one has been set.
        updateTitle(title);
        super.onResume();
    }
    
}
