/*
 * Base screen that the app's activity subclasses build on. onCreate applies the saved language and
 * the status-bar colour, inflates the shared activity_kn layout, and builds a DrawerController
 * around the toolbar and title view, keeping its drawer toggle as menuHelper. The toolbar
 * background and title text follow the university colours that saveUniversidade stores in
 * AppPreferences, with a grey fallback when none is saved. The drawer entry to highlight comes
 * from the concrete subclass through getDrawerId, at creation and again on every resume. Menu
 * events go first to the drawer toggle, then to up navigation and sharing, and onActivityResult
 * reads the result codes from the screen that openUpdate starts.
 */
package com.solvavik.general;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.NavUtils;
import androidx.core.app.TaskStackBuilder;
import androidx.core.content.ContextCompat;

import com.solvavik.activity.calendario.CalendarioActivity;
import com.solvavik.activity.chat.ChatActivity;
import com.solvavik.activity.estatisticas.EstatisticasActivity;
import com.solvavik.activity.festa.FestaActivity;
import com.solvavik.activity.home.HomeActivity;
import com.solvavik.activity.jogo.JogoActivity;
import com.solvavik.activity.jogoespecifico.JogoEspecificoActivity;
import com.solvavik.activity.jogos.JogosActivity;
import com.solvavik.activity.local.LocalActivity;
import com.solvavik.activity.noticias.NoticiasActivity;
import com.solvavik.activity.pontuacao.PontuacaoActivity;
import com.solvavik.activity.settings.SettingsActivity;
import com.solvavik.activity.setup.SetupSelectActivity;
import com.solvavik.activity.splash.SplashActivity;
import com.solvavik.activity.tabela.TabelaActivity;
import com.solvavik.activity.torcidometro.TorcidometroActivity;
import com.solvavik.activity.update.UpdateActivity;
import com.solvavik.drawer.DrawerController;
import androidx.appcompat.app.ActionBarDrawerToggle;
import com.solvavik.helper.FacebookLoginHelper;
import com.solvavik.helper.GinasioHelper;
import com.solvavik.helper.ModalidadeHelper;
import com.solvavik.helper.SexoHelper;
import com.solvavik.helper.UniversidadeHelper;
import com.solvavik.jjm2019.R;
import com.solvavik.models.Universidade;
import com.solvavik.prefs.AppPreferences;
import com.solvavik.util.AppUtils;
import com.solvavik.util.ColorUtils;
import com.solvavik.util.DeviceUtils;

import java.io.File;
import java.util.Locale;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public class KnActivity extends AppCompatActivity {

    protected Toolbar toolbar;
    protected TextView titleView;
    /**
     * Stays null until onCreate builds it, so setDrawerTitle, onBackPressed and onResume all check
     * for null before using it.
     */
    public DrawerController drawerHelper = null;
    /**
     * Taken from drawerHelper in onCreate; configureToolbar uses it directly, so that method may
     * only run after onCreate.
     */
    protected ActionBarDrawerToggle menuHelper = null;
    /**
     * Parsed once in onCreate from the saved university colour, then applied to the toolbar and
     * returned by getToolbarColor.
     */
    private int toolbarColor;
    static final String TAG = KnActivity.class.getSimpleName();

    /**
     * Walks an instanceof chain over the concrete subclass. Any subclass not listed, and
     * JogosActivity, keeps the default live entry drawer_ao_vivo. JogoActivity and
     * JogoEspecificoActivity yield -1, which is handed to DrawerController unchanged.
     */
    private int getDrawerId() {
        int drawerId = R.id.drawer_ao_vivo;

        if (this instanceof PontuacaoActivity) {
            drawerId = R.id.drawer_pontuacao;
        } else if (this instanceof TabelaActivity) {
            drawerId = R.id.drawer_tabela;
        } else if (this instanceof CalendarioActivity) {
            drawerId = R.id.drawer_calendario;
        } else if (this instanceof TorcidometroActivity) {
            drawerId = R.id.drawer_torcidometro;
        } else if (this instanceof EstatisticasActivity) {
            drawerId = R.id.drawer_estatistica;
        } else if (this instanceof JogosActivity) {
            // keeps the default live drawer entry
        } else if (this instanceof NoticiasActivity) {
            drawerId = R.id.drawer_news;
        } else if (this instanceof ChatActivity) {
            drawerId = R.id.drawer_chat;
        } else if (this instanceof SetupSelectActivity) {
            drawerId = R.id.drawer_app;
        } else if (this instanceof SettingsActivity) {
            drawerId = R.id.drawer_settings;
        } else if (this instanceof LocalActivity) {
            drawerId = R.id.drawer_locais;
        } else if (this instanceof HomeActivity) {
            drawerId = R.id.drawer_home;
        } else if (this instanceof FestaActivity) {
            drawerId = R.id.drawer_festas;
        }  else if (this instanceof JogoActivity || this instanceof JogoEspecificoActivity) {
            drawerId = -1;
        }

        return drawerId;
    }

    /**
     * Stores the chosen university's id, name and colours; mCorTexto is kept as the selected text
     * colour.
     */
    public void saveUniversidade(Universidade universidade) {

        // universidade must not be null, because its fields are read directly. The four values
        // written here are what onCreate and applyTitleColor read back on later screens.
        AppPreferences.setUniversidadeId(getApplicationContext(), (universidade.mId));
        AppPreferences.setUniversidadeName(getApplicationContext(), universidade.mNome);
        AppPreferences.setSelectedColor(getApplicationContext(), universidade.mCor);
        AppPreferences.setSelectedTextColor(getApplicationContext(), universidade.mCorTexto);

        Log.d(TAG, "Universidade : " + universidade.mNome);
    }

    /**
     * Only TABELA and CALENDARIO can return true; every other page falls through the switch and
     * gets false.
     */
    protected boolean isPageEnabled(ModalidadeHelper.PageSelector page) {
        boolean isEnabled = false;

        boolean hasModality;
        switch (page) {
            case TABELA:
                // TABELA is enabled when there is more than one sexo, any modality for the page,
                // or the device config flag is set. The || chain stops at the first true, so later
                // helpers are not consulted.
                hasModality = SexoHelper.getInstance().hasMultiple() ||
                        ModalidadeHelper.getInstanceForPage(page).hasModalidades(false) ||
                        DeviceUtils.isConfigEnabled();

                isEnabled = hasModality;
                break;
            case CALENDARIO:
                // CALENDARIO is enabled when there are gyms, any modality for the page, or more
                // than one university.
                hasModality = GinasioHelper.getInstance().hasGinasios(true) ||
                    ModalidadeHelper.getInstanceForPage(page).hasModalidades(false) ||
                    UniversidadeHelper.getInstance().hasMultiple();

                isEnabled = hasModality;
                break;
        }

        return isEnabled;
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wraps the base context so that the Calligraphy default font set in KnApplication applies
        // to the views this activity inflates.
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    public void setDrawerTitle(String title) {
        // Does nothing before onCreate, because drawerHelper is still null then.
        if (drawerHelper != null)
            drawerHelper.setTitle(title);
    }


    /**
     * One switch drives all four notification preferences, so they always end up equal.
     */
    public void saveCheckedState(boolean isChecked) {
        Log.d(TAG, "isChecked : " + isChecked);
        AppPreferences.setNotificationStartEnabled(this, isChecked);
        AppPreferences.setNotificationEndEnabled(this, isChecked);
        AppPreferences.setNotificationNewsEnabled(this, isChecked);
        AppPreferences.setNotificationOtherEnabled(this, isChecked);
    }

    /**
     * Returns null for a null or empty path. Otherwise it returns a SEND intent for a JPEG that
     * carries the file as a stream, plus a subject and text.
     */
    protected Intent createShareIntent(String path) {

        Intent shareIntent = null;

        if (!TextUtils.isEmpty(path)) {

            Log.d(TAG, path);
            shareIntent = new Intent(Intent.ACTION_SEND);
            // Uri.fromFile produces a file: scheme URI that points straight at the path.
            Uri uri = Uri.fromFile(new File(path));

            shareIntent.setType("image/jpeg");
            shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
            shareIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            shareIntent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.share_content));
            shareIntent.putExtra(Intent.EXTRA_TEXT, "http://play.google.com/store/apps/details?id=YOUR_APP_ID");
        }

        return shareIntent;
    }

    /**
     * When push is enabled or the caller passes true, the drawer's menu icon becomes a back arrow
     * tinted with the selected text colour. Otherwise nothing changes, so resetToolbar has an
     * effect only when push is enabled.
     */
    protected void configureToolbar(boolean isJogosActivity) {

        if (DeviceUtils.isPushEnabled() || isJogosActivity) {
            // syncState after turning off the indicator makes the toggle redraw without the drawer
            // icon.
            menuHelper.setDrawerIndicatorEnabled(false);
            menuHelper.syncState();

            if (getSupportActionBar() != null) {
                getSupportActionBar().setDisplayHomeAsUpEnabled(true);
                getSupportActionBar().setHomeButtonEnabled(true);
                getSupportActionBar().setDisplayShowHomeEnabled(true);
            }

            Drawable backArrow = ContextCompat.getDrawable(this, R.drawable.menu_back);
            // MULTIPLY multiplies the arrow's pixels by the saved text colour, so the icon takes
            // that tint.
            backArrow.setColorFilter(AppPreferences.getSelectedTextColor(this), PorterDuff.Mode.MULTIPLY);
            getSupportActionBar().setHomeAsUpIndicator(backArrow);
        }

    }

    /**
     * Starts UpdateActivity with request code 1, which onActivityResult handles, and passes the
     * critical flag under key_critico. The call is skipped once the activity is finishing.
     */
    protected void openUpdate(boolean isCritico) {
        if (!isFinishing())  {
            Intent intent = new Intent(getApplicationContext(), UpdateActivity.class);
            intent.putExtra("key_critico", isCritico);

            startActivityForResult(intent, 1);
        }
    }

    /**
     * Empty hook that onCreateOptionsMenu calls after inflating the menu; subclasses fill it in.
     */
    protected void setupMenu() {

    }

    protected void applyTitleColor() {

        if (titleView != null) {
            titleView.setTextColor(AppPreferences.getSelectedTextColor(getApplicationContext()));
        }
    }

    /**
     * For request 1, codes 2 and RESULT_CANCELED close this screen, and RESULT_FIRST_USER lets the
     * splash screen go on with its loaders as without an update; all other request codes go to the
     * Facebook login helper.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Request code 1 matches openUpdate. Result 2 and RESULT_FIRST_USER are the codes that
        // CancelClickListener sets for a critical and a non-critical cancel.
        if (requestCode == 1) {
            if (resultCode == 2 || resultCode == Activity.RESULT_CANCELED) {
                finish();
            } else if (resultCode == Activity.RESULT_FIRST_USER) {
                if (this instanceof SplashActivity) {
                    ((SplashActivity)this).startLoaders();
                }
            }
        } else {
            // Every other request code goes to the Facebook login helper.
            FacebookLoginHelper.getInstance().onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onBackPressed() {
        // Close the drawer first if it is open
        if (drawerHelper != null && drawerHelper.isDrawerOpen()) {
            drawerHelper.closeDrawer();
        } else {
            // Back leaves the screen only when no drawer is open. An open drawer takes the first
            // press.
            super.onBackPressed();
        }
    }

    @SuppressWarnings("deprecation")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        String language = AppPreferences.getLanguage(getApplicationContext());

        // The locale is updated before setContentView, so the layout inflates with the saved
        // language's resources. An empty saved language keeps the system locale.
        if (TextUtils.isEmpty(language) == false) {
            Resources res = getResources();
            DisplayMetrics dm = res.getDisplayMetrics();
            Configuration conf = res.getConfiguration();

            // setLocale is available from API 17; older releases assign the locale field directly.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                conf.setLocale(new Locale(language.toLowerCase()));
            } else {
                conf.locale = new Locale(language.toLowerCase());
            }

            res.updateConfiguration(conf, dm);
        }

        AppUtils.setStatusBarColor(this, ColorUtils.getThemeColorFor(this));
        AppUtils.setLightStatusBar(this, false);

        createShareIntent(null);

        // The toolbar inflates R.menu.main itself, and onCreateOptionsMenu inflates the same menu
        // into the options menu.
        setContentView(R.layout.activity_kn);
        this.toolbar = findViewById(R.id.toolbar_layout);
        this.toolbar.inflateMenu(R.menu.main);

        titleView = findViewById(R.id.toolbar_title);

        // The toolbar and title view must be found before DrawerController is built, and
        // menuHelper can only be taken from it afterwards.
        int drawerId = getDrawerId();

        drawerHelper = new DrawerController(this, drawerId, toolbar, titleView);
        menuHelper = drawerHelper.getDrawerToggle();

        String hexColor = AppPreferences.getSelectedColor(getApplicationContext());

        // An empty saved colour falls back to grey #bdbdbd before ColorUtils parses it.
        String color =  TextUtils.isEmpty(hexColor) ? "#bdbdbd" : hexColor;
        toolbarColor = ColorUtils.parseColorOrDefault(color);

        toolbar.setBackgroundColor(toolbarColor);
        // Runs after titleView is assigned; if it ran earlier, the null check would skip the tint.
        applyTitleColor();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.main, menu);
        setupMenu();

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The drawer toggle handles the home/up action first.
        if (menuHelper != null) {
            // The drawer toggle gets the first chance at every item. If it consumes the event,
            // nothing else runs. When menuHelper is null, home and share are not handled here at
            // all.
            if (menuHelper.onOptionsItemSelected(item))
                return true;

            int id = item.getItemId();
            if (id == android.R.id.home) {
                try {
                    // Get the Intent of the parent activity
                    Intent upIntent = NavUtils.getParentActivityIntent(this);

                    String action = getIntent().getAction();

                    // A new task stack is built only when the launching intent has an action other
                    // than MAIN. For example, ACTION_VIEW builds the upIntent's parent stack,
                    // while a null action or MAIN goes through navigateUpTo.
                    boolean hasToCreateTask = false;
                    if (action != null) {
                        hasToCreateTask = !action.equals(Intent.ACTION_MAIN);
                    }

                    if (hasToCreateTask) {
                        // This activity was not started from the launcher, so build
                        // a new task stack when navigating up.
                        TaskStackBuilder.create(this)
                                .addNextIntentWithParentStack(upIntent)
                                .startActivities();
                    } else {
                        // This activity was started from the launcher, so simply
                        // navigate up to the logical parent activity.
                        NavUtils.navigateUpTo(this, upIntent);
                    }
                } catch (Exception ex) {
                    // Any exception during up navigation falls back to opening JogosActivity, and
                    // the event still counts as handled.
                    Log.e(TAG, ex.toString());
                    JogosActivity.start(this, null);
                }

                return true;
            } else if (id == R.id.action_share) {
                // Sharing runs 20 ms later on a Handler tied to this thread. The method then
                // continues to super, because this branch does not return true.
                new Handler().postDelayed(new ShareRunnable(this, this), 20);
            }
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // Sync the toggle state after onRestoreInstanceState has occurred.
        if (menuHelper != null)
            menuHelper.syncState();
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        if (menu != null) {
            // Each time the menu is prepared, the share icon is tinted again with the accent
            // colour.
            MenuItem item = menu.findItem(R.id.action_share);
            if (item != null) {
                Drawable drawable = item.getIcon();

                if (drawable != null) {
                    drawable.setColorFilter(ColorUtils.getAccentColor(), PorterDuff.Mode.MULTIPLY);
                }

            }
        }

        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    protected void onResume() {
        super.onResume();

        if (drawerHelper != null) {
            // Re-selects this screen's drawer entry, so returning from another screen highlights
            // the right item again.
            drawerHelper.updateMenuState(getDrawerId());
        }
    }

    public int getToolbarColor() {
        return toolbarColor;
    }

    protected void resetToolbar() {
        // Passes false, so only the push-enabled flag decides whether the back arrow is shown.
        configureToolbar(false);
    }

}
