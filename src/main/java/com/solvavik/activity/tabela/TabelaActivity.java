/*
 * Hosts the table screen, whose content is a TabelaFragment placed in content_frame under the tag
 * "tabela_setup_tag". Showing it is driven by menu preparation. onPrepareOptionsMenu shows the
 * filter item only when the table page is enabled, and then either runs the one-time tutorial,
 * whose target tap shows the fragment, or shows the fragment directly. When the page is disabled
 * it shows the fragment straight away. The filter item and the back key both toggle the fragment's
 * filter panel, finding the fragment by the same tag.
 */
package com.solvavik.activity.tabela;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;

import androidx.fragment.app.Fragment;

import com.getkeepsafe.taptargetview.TapTarget;
import com.getkeepsafe.taptargetview.TapTargetView;
import com.solvavik.general.KnActivity;
import com.solvavik.helper.ModalidadeHelper;
import com.solvavik.jjm2019.R;
import com.solvavik.prefs.AppPreferences;
import com.solvavik.util.ColorUtils;

public class TabelaActivity extends KnActivity {

    private static final String TAG = "TabelaActivity";

    /**
     * Does nothing for a null activity; extras are optional, and the screen opens with a fade
     * transition.
     */
    public static void start(Activity a, Bundle extras) {
        if (a != null) {
            Intent intent = new Intent(a, TabelaActivity.class);
            if (extras != null) intent.putExtras(extras);
            a.startActivity(intent);
            a.overridePendingTransition(R.anim.activity_fadein, R.anim.activity_fadeout);
        }
    }

    private TabelaFragment setupFragment;

    private void toggleFilter() {
        // Does nothing unless the tagged fragment is attached and is a TabelaFragment.
        Fragment fragment = getSupportFragmentManager().findFragmentByTag("tabela_setup_tag");
        if (fragment instanceof TabelaFragment) {
            TabelaFragment tabelaFragment = (TabelaFragment) fragment;
            tabelaFragment.toggleFilter();
        }
    }

    @Override
    public void onBackPressed() {
        Fragment fragment = getSupportFragmentManager().findFragmentByTag("tabela_setup_tag");
        if (fragment instanceof TabelaFragment) {
            TabelaFragment tabelaFragment = (TabelaFragment) fragment;
            // Back closes an open filter panel first; the next back leaves the screen.
            if (tabelaFragment.isFilterVisible()) {
                tabelaFragment.toggleFilter();
                return;
            }
        }
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        createShareIntent("www.eventapp.example/jogos/tabela");
        resetToolbar();
        Log.d(TAG, "onCreate TabelaActivity");
        // Only created here; it is placed on screen later from onPrepareOptionsMenu or the
        // tutorial listener.
        setupFragment = TabelaFragment.newInstance();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_filtrar) {
            toggleFilter();
            return true;
        } else return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onPrepareOptionsMenu(final Menu menu) {
        MenuItem menuItem = menu.findItem(R.id.action_filtrar);
        boolean visible = isPageEnabled(ModalidadeHelper.PageSelector.TABELA);
        menuItem.setVisible(visible);
        if (visible)
        {
            showTutorial();
        }
        else
        {
            showSetupFragment();
        }
        return super.onPrepareOptionsMenu(menu);
    }

    final void showSetupFragment() {
        if (setupFragment != null)
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.content_frame, setupFragment, "tabela_setup_tag")
                    .commit();
    }

    private void showTutorial() {
        if (!AppPreferences.getBooleanWithDefault("settings_tabela_learned", false)) {
            // The flag is stored before the tutorial is shown, so it appears only once.
            // cancelable(false) stops an outside tap from closing it, leaving the target tap,
            // whose listener shows the fragment.
            AppPreferences.putBoolean("settings_tabela_learned", true);
            TapTarget showCaseBuilder = TapTarget.forView(findViewById(R.id.showcase_view_notification_calendar), getString(R.string.sc_calendar_desc))
                    .transparentTarget(true)
                    .outerCircleColorInt(ColorUtils.getThemeColor())
                    .cancelable(false);

            TapTargetView.showFor(this, showCaseBuilder, new ShowcaseListener(this));
        } else
            showSetupFragment();
    }

    public enum TabelaSetupType {
        MODALIDADE("Modalidade"),
        DIVISAO("Divisão"),
        SEXO("Sexo"),
        UNIVERSIDADE("Equipe"),
        GINASIO("Local"),
        SEM_FILTRO("Sem Filtro");

        // Label
        private String label;

        TabelaSetupType(String label) {
            this.label = label;
        }

        @Override
        public String toString() {
            // Returns the label, which the setup dialog uses as its title, and falls back to the
            // constant name when the label is empty; every constant here has a non-empty label.
            if (!TextUtils.isEmpty(label)) {
                return label;
            }
            return super.toString();
        }
    }
}
