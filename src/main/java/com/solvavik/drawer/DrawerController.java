/*
 * Wires an activity's DrawerLayout and NavigationView into a side menu. The constructor looks up
 * the views, sets which items are shown and checked, installs the item listener, tints the items
 * with the saved theme colour and attaches a DrawerToggle to the toolbar. A menu tap goes through
 * DrawerItemListener to navigateTo, which starts the chosen screen and finishes the current one.
 * updateMenuState refreshes the check mark, the title, the header showing the saved university and
 * Facebook login state, and the footer showing the saved event. The package-private fields are
 * read directly by the toggle, listener and callback classes in this package.
 */
package com.solvavik.drawer;

import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import com.google.android.material.internal.NavigationMenuView;
import com.google.android.material.navigation.NavigationView;
import com.solvavik.activity.calendario.CalendarioActivity;
import com.solvavik.activity.chat.ChatActivity;
import com.solvavik.activity.estatisticas.EstatisticasActivity;
import com.solvavik.activity.festa.FestaActivity;
import com.solvavik.activity.home.HomeActivity;
import com.solvavik.activity.jogos.JogosActivity;
import com.solvavik.activity.local.LocalActivity;
import com.solvavik.activity.noticias.NoticiasActivity;
import com.solvavik.activity.pontuacao.PontuacaoActivity;
import com.solvavik.activity.settings.SettingsActivity;
import com.solvavik.activity.tabela.TabelaActivity;
import com.solvavik.activity.torcidometro.TorcidometroActivity;
import com.solvavik.general.KnApplication;
import com.solvavik.helper.EventoHelper;
import com.solvavik.helper.FacebookLoginHelper;
import com.solvavik.helper.FestaHelper;
import com.solvavik.helper.UniversidadeHelper;
import com.solvavik.jjm2019.R;
import com.solvavik.models.Evento;
import com.solvavik.models.Universidade;
import com.solvavik.prefs.AppPreferences;
import com.solvavik.util.ColorUtils;
import com.solvavik.util.DeviceUtils;
import com.solvavik.util.ImageLoader;

public class DrawerController {

    /**
     * Stays null when the controller is built with a null activity; lockDrawer checks for that.
     */
    private androidx.appcompat.app.ActionBarDrawerToggle drawerToggle = null;
    private NavigationView navigationView;
    private int menuIndex = 0;

    /**
     * Package-private so that DrawerToggle, the listeners and the callbacks can reach the
     * activity, views, title and selection.
     */
    AppCompatActivity activity;
    TextView titleView;
    DrawerLayout drawerLayout;
    NavigationView leftDrawer;
    CharSequence title;
    /**
     * Menu item id of the current screen, or -1 for none; the Facebook callbacks pass it back to
     * navigateTo to reopen the same screen.
     */
    int selectedItemId;

    /**
     * A null activity leaves every view field null and installs nothing, so methods that check
     * drawerLayout or leftDrawer become no-ops.
     */
    public DrawerController(AppCompatActivity activity, int index, Toolbar toolbar, TextView titleLabel) {

        selectedItemId = index;
        this.activity = activity;
        titleView = titleLabel;

        if (activity != null) {

            drawerLayout = activity.findViewById(R.id.drawer_layout);
            leftDrawer = activity.findViewById(R.id.left_drawer);
            navigationView = activity.findViewById(R.id.navigation_drawer);

            // Runs before the listener is installed, so the initial check and scroll are never
            // treated as a tap.
            updateMenuState(selectedItemId);

            navigationView.setNavigationItemSelectedListener(new DrawerItemListener(this));

            int themeColor = ColorUtils.parseColorOrDefault(AppPreferences.getSelectedColor(activity));
            // Rows are matched from the top and the empty state set matches anything, so pressed
            // or checked items take the theme colour and every other item is black.
            ColorStateList stateList = new ColorStateList(
                    new int[][] {
                            new int[] { android.R.attr.state_pressed },
                            new int[] { android.R.attr.state_checked },
                            new int[] { android.R.attr.state_focused, android.R.attr.state_pressed },
                            new int[0]
                    },
                    new int[] {
                            themeColor, themeColor,
                            Color.BLACK, Color.BLACK
                    }
            );

            navigationView.setItemIconTintList(stateList);
            navigationView.setItemTextColor(stateList);

            // The toggle gets the controller so its open and close callbacks can change the title
            // through the shared fields.
            drawerToggle = new DrawerToggle(this, activity, drawerLayout, toolbar, R.string.drawer_open, R.string.drawer_close);
            drawerLayout.setDrawerListener(drawerToggle);

            // The toolbar must be set as the support action bar before getSupportActionBar is
            // called below.
            activity.setSupportActionBar(toolbar);
            activity.getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            activity.getSupportActionBar().setHomeButtonEnabled(true);

            // Brings the toolbar icon into line with the drawer's current open or closed state
            // once everything is attached.
            drawerToggle.syncState();
        }
    }

    /**
     * Maps a menu item id to its position in the drawer list. Unknown ids, including -1, fall back
     * to 0, the home position.
     */
    private int getMenuIndex(int selectedItemId) {
        switch(selectedItemId) {
            case R.id.drawer_home:
                return 0;
            case R.id.drawer_ao_vivo:
                return 1;
            case R.id.drawer_calendario:
                return 2;
            case R.id.drawer_tabela:
                return 3;
            case R.id.drawer_pontuacao:
                return 4;
            case R.id.drawer_estatistica:
                return 5;
            case R.id.drawer_torcidometro:
                return 6;
            case R.id.drawer_chat:
                return 7;
            case R.id.drawer_news:
                return 8;
            case R.id.drawer_festas:
                return 9;
            case R.id.drawer_locais:
                return 10;
            case R.id.drawer_settings:
                return 11;
        }

        return 0;
    }

    /**
     * Starts the screen for a known item id. If the id is known and the current activity is not
     * HomeActivity, the current activity is then finished. For example, picking chat from
     * TabelaActivity opens ChatActivity and finishes TabelaActivity, while Home stays on the back
     * stack. An unknown id such as -1 starts nothing and finishes nothing.
     */
    final void navigateTo(int id) {
        boolean shouldClose = true;
        switch(id) {
            case R.id.drawer_ao_vivo:
                JogosActivity.start(activity, null);
                break;

            case R.id.drawer_tabela:
                TabelaActivity.start(activity, null);
                break;

            case R.id.drawer_estatistica:
                EstatisticasActivity.start(activity, null);
                break;

            case R.id.drawer_pontuacao:
                PontuacaoActivity.start(activity, null);
                break;

            case R.id.drawer_calendario:
                CalendarioActivity.launch(activity, null);
                break;

            case R.id.drawer_torcidometro:
                TorcidometroActivity.start(activity, null);
                break;

            case R.id.drawer_locais:
                LocalActivity.start(activity, null);
                break;

            case R.id.drawer_chat:
                ChatActivity.start(activity, null);
                break;

            case R.id.drawer_news:
                NoticiasActivity.start(activity, null);
                break;

            case R.id.drawer_festas:
                FestaActivity.start(activity, null);
                break;

            case R.id.drawer_settings:
                SettingsActivity.launch(activity, null);
                break;

            case R.id.drawer_home:
                HomeActivity.start(activity, null);
                break;

            default:
                shouldClose = false;
                break;
        }

        if (!(activity instanceof HomeActivity) && shouldClose) {
            activity.finish();
        }
    }

    /**
     * Hides the footer and attaches the click listener that opens event selection. It then fills
     * the icon and name from the event whose id is saved in preferences, and tints the change icon
     * black.
     */
    final void updateFooter() {
        if (leftDrawer != null) {
            View footer = leftDrawer.findViewById(R.id.drawer_footer_layout);
            if (footer != null) {
                footer.setVisibility(View.GONE);
                footer.setOnClickListener(new FooterClickListener(this));
            }

            Evento event = EventoHelper.getInstance().getEventoById(AppPreferences.getEventId(activity));
            if (event != null) {
                ImageView icon = footer.findViewById(R.id.drawer_evt_selected_icon);
                if (icon != null) {
                    icon.setImageResource(event.getBackgroundTroca());
                }

                TextView text = footer.findViewById(R.id.drawer_evt_selected_txt);
                if (text != null) {
                    text.setText(event.getEventoName());
                }
            }

            ImageView changeIcon = footer.findViewById(R.id.drawer_evt_selected_change);
            if (changeIcon != null) {
                changeIcon.setColorFilter(Color.BLACK);
            }
        }
    }

    /**
     * Fills the first header view of the NavigationView from saved preferences: the university
     * name, the Facebook user or a connect prompt, the university logo tinted with the saved
     * colour, and that colour as the background of the tappable area.
     */
    final void updateUserHeader() {
        View header = navigationView.getHeaderView(0);
        if (header != null) {
            String uniId = AppPreferences.getUniversidadeId(KnApplication.getInstance().getApplicationContext());
            Universidade uni = UniversidadeHelper.getInstance().getUniversidadeById(uniId);

            TextView uniTextView = header.findViewById(R.id.drawer_uni_user_uni);
            if (uniTextView != null && uni != null) {
                uniTextView.setText(uni.mNome);
            }

            TextView userText = header.findViewById(R.id.drawer_uni_user_name);
            ImageView userIcon = header.findViewById(R.id.drawer_uni_user_img);
            View selected = header.findViewById(R.id.drawer_uni_selected_background);
            if (userIcon != null && userText != null && selected != null) {
                // When logged out, the header shows the connect text and a generic person icon in
                // place of the profile.
                if (FacebookLoginHelper.getInstance().isLoggedIn()) {
                    FacebookLoginHelper.getInstance().showUserProfile(userIcon, userText);
                } else {
                    userText.setText(activity.getString(R.string.facebook_connect));
                    userIcon.setImageResource(R.drawable.icon_pessoa);
                }

                // The listener keeps the icon and text views so the login callback can fill in the
                // profile after a successful sign-in.
                selected.setOnClickListener(new FacebookClickListener(this, userIcon, userText));
            }

            ImageView imageIcon = header.findViewById(R.id.drawer_uni_selected_icon);
            if (imageIcon != null && uni != null) {
                int imgWidth = (int)activity.getResources().getDimension(R.dimen.drawer_img_back_width);
                int imgHeight = (int)activity.getResources().getDimension(R.dimen.drawer_img_back_height);

                // Participating universities load their logo from its URL, others a bundled
                // neutral image, both scaled to the drawer's image dimensions.
                if (uni.isParticipant()) {
                    ImageLoader.loadScaledUrlAsync(activity, uni.mLogoUrl, imgWidth, imgHeight, imageIcon);
                } else {
                    ImageLoader.loadScaledResourceAsync(activity, R.drawable.neutro, imgWidth, imgHeight, imageIcon);
                }

                String color = AppPreferences.getSelectedColor(activity.getApplicationContext());
                if (!TextUtils.isEmpty(color)) {
                    // kn_blue remains the colour only if parsing or darkening throws.
                    int defaultColor = ContextCompat.getColor(activity, R.color.kn_blue);
                    try {
                        defaultColor = ColorUtils.parseColorOrDefault(color);
                        defaultColor = ColorUtils.getDarkerColor(activity, defaultColor, 125);
                    } catch(Exception ex) {
                        Log.e("Color", ex.toString());
                    }

                    // Multiplying by the darkened colour at 30% opacity gives a faint tinted logo;
                    // with no saved colour the logo is hidden.
                    imageIcon.setColorFilter(defaultColor, PorterDuff.Mode.MULTIPLY);
                    imageIcon.setAlpha(0.3f);
                } else {
                    imageIcon.setVisibility(View.GONE);
                }
            }

            if (selected != null) {
                String color = AppPreferences.getSelectedColor(KnApplication.getInstance().getApplicationContext());
                if (!TextUtils.isEmpty(color)) {
                    int defaultColor = ContextCompat.getColor(activity, R.color.kn_blue);
                    try {
                        defaultColor = ColorUtils.parseColorOrDefault(color);
                    } catch (Exception ex) {
                        Log.e("Color", ex.toString());
                    }

                    // With no saved colour the background is left as it is.
                    selected.setBackgroundColor(defaultColor);
                }
            }
        }
    }

    /**
     * Posts the opening one second later on a Handler bound to the calling thread's looper.
     * Nothing is posted when there is no drawer layout.
     */
    public void openDrawerDelayed() {
        if (drawerLayout != null) {
            new Handler().postDelayed(new OpenDrawerRunnable(this), 1000);
        }
    }

    /**
     * Shows or hides items from build and feature flags and from whether any parties exist. It
     * then checks the given item, or clears the check for -1, scrolls the list toward it and
     * refreshes the header and footer.
     */
    public void updateMenuState(int selectedItemId) {
        this.navigationView.getMenu().findItem(R.id.drawer_ao_vivo).setVisible(DeviceUtils.isPushEnabled());
        this.navigationView.getMenu().findItem(R.id.drawer_estatistica).setVisible(DeviceUtils.isDebugBuild());
        this.navigationView.getMenu().findItem(R.id.drawer_pontuacao).setVisible(DeviceUtils.isSyncEnabled());
        this.navigationView.getMenu().findItem(R.id.drawer_locais).setVisible(DeviceUtils.isRefreshEnabled());
        this.navigationView.getMenu().findItem(R.id.drawer_festas).setVisible(FestaHelper.getInstance().hasFestas());

        if (this.navigationView != null) {
            MenuItem item = this.navigationView.getMenu().findItem(selectedItemId);
            if (selectedItemId == -1) {
                // no selection: checking and unchecking an item clears the current check
                MenuItem chatItem = this.navigationView.getMenu().findItem(R.id.drawer_chat);
                if (chatItem != null) {
                    chatItem.setChecked(true);
                    chatItem.setChecked(false);
                }
            } else {
                if (item != null) {
                    item.setChecked(true);
                    // The checked item's label becomes the toolbar title and is stored for
                    // DrawerToggle to restore on close.
                    setTitle(item.getTitle());
                }
            }
            // The list is scrolled to the menu index times two; for example, drawer_tabela maps to
            // 3 and scrolls to position 6.
            if (this.navigationView.getChildAt(0) instanceof NavigationMenuView) {
                ((NavigationMenuView) this.navigationView.getChildAt(0)).smoothScrollToPosition(getMenuIndex(selectedItemId) * 2);
            }

            updateUserHeader();
            updateFooter();
        }
    }

    /**
     * Stores the title even when there is no title view, so the closed-drawer callback can show it
     * again.
     */
    public void setTitle(CharSequence title) {
        this.title = title;
        if (titleView != null) {
            titleView.setText(title);
        }
    }

    public void closeDrawer() {
        if (drawerLayout != null) {
            try {
                drawerLayout.closeDrawers();
            } catch(Exception ex) {}
        }
    }

    /**
     * Reports only the drawer at the start edge; false when there is no layout.
     */
    public boolean isDrawerOpen() {
        if (drawerLayout != null) {
            return drawerLayout.isDrawerOpen(Gravity.START);
        }

        return false;
    }

    public androidx.appcompat.app.ActionBarDrawerToggle getDrawerToggle() {
        return drawerToggle;
    }

    /**
     * Keeps the drawer shut against swipes and replaces the toolbar's drawer icon with the normal
     * up indicator.
     */
    public void lockDrawer() {
        if (drawerLayout != null) {
            drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        }

        if (drawerToggle != null) {
            drawerToggle.setDrawerIndicatorEnabled(false);
        }
    }
}
