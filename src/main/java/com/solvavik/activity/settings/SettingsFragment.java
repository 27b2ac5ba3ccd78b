/*
 * Settings screen that fills one inflated layout from stored preferences and sends taps on to
 * other screens, dialogs and external links. onCreateView inflates the layout and hands it to
 * setupViews, which restores the four notification switches, the refresh-time, language and
 * university labels, tints the switches in the selected color and calls updateUserHeader for the
 * account header. The fragment itself is the click and switch listener and dispatches on view id.
 * The header is redrawn through ProfileRefreshCallback after the logout dialog, and a language
 * change goes through a restart confirmation whose result returns in onActivityResult under
 * request code 1.
 */
package com.solvavik.activity.settings;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.StateListDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.solvavik.activity.setup.SetupActivity;
import com.solvavik.activity.sobre.LicencasDialogFragment;
import com.solvavik.activity.sobre.SobreActivity;
import com.solvavik.general.KnApplication;
import com.solvavik.general.LogoffDialogFragment;
import com.solvavik.helper.FacebookLoginHelper;
import com.solvavik.helper.UniversidadeHelper;
import com.solvavik.jjm2019.R;
import com.solvavik.models.Universidade;
import com.solvavik.prefs.AppPreferences;
import com.solvavik.util.ColorUtils;

public class SettingsFragment extends Fragment implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {
    private static final String TAG = "d";

    /**
     * The dialog gets a ProfileRefreshCallback so the header can be redrawn when it triggers;
     * getActivity() must be non-null here, so this is only valid while the fragment is attached.
     */
    final void showLogoutDialog() {
        LogoffDialogFragment logoffFragment = new LogoffDialogFragment();
        logoffFragment.setListener(new ProfileRefreshCallback(this));
        logoffFragment.show(getActivity().getSupportFragmentManager(), "facebook_logout");
    }

    public static SettingsFragment newInstance() {
        Log.d(TAG, "Creating fragment...");

        return new SettingsFragment();
    }

    /**
     * Returns early when the view is null or the host is missing or finishing, so it is safe to
     * call from late callbacks; the cast requires the host to be a SettingsActivity.
     */
    void updateUserHeader(View view) {
        SettingsActivity activity = (SettingsActivity)getActivity();
        if (view == null || activity == null || activity.isFinishing()) {
            return;
        }

        KnApplication application = KnApplication.getInstance();
        String univId = AppPreferences.getUniversidadeId(application.getApplicationContext());

        // The university label is written only when the stored id resolves to a known university,
        // otherwise it keeps its layout text.
        Universidade universidade = UniversidadeHelper.getInstance().getUniversidadeById(univId);
        TextView tv = view.findViewById(R.id.settings_uni_user_uni);
        if (tv != null && universidade != null) {
            tv.setText(universidade.mNome);
        }

        TextView tvName = view.findViewById(R.id.settings_uni_user_name);
        ImageView imgAvatar = view.findViewById(R.id.settings_uni_user_img);

        View headerLayout = view.findViewById(R.id.settings_header);
        View logoutArea = view.findViewById(R.id.settings_uni_user_logout);

        // The logout area has no null check of its own, so the layout must contain it whenever the
        // avatar, name and header views exist.
        if (imgAvatar != null && tvName != null && headerLayout != null) {
            if (FacebookLoginHelper.getInstance().isLoggedIn()) {
                logoutArea.setVisibility(View.VISIBLE);
                logoutArea.setOnClickListener(new LogoutClickListener(this));
                FacebookLoginHelper.getInstance().showUserProfile(imgAvatar, tvName);
            } else {
                logoutArea.setVisibility(View.INVISIBLE);
                tvName.setText(getString(R.string.facebook_connect));
                imgAvatar.setImageResource(R.drawable.icon_pessoa);
            }

            // A new listener replaces the old one on each refresh, and it gets the same views this
            // method just filled.
            headerLayout.setOnClickListener(new ConnectClickListener(this, activity, imgAvatar, tvName, logoutArea));
        }

        if (headerLayout != null) {
            // The background changes only when a color is stored; if parsing throws, the kn_blue
            // resource color read just above is used instead.
            String color = AppPreferences.getSelectedColor(application.getApplicationContext());
            if (!TextUtils.isEmpty(color)) {
                int intColor = ContextCompat.getColor(getContext(), R.color.kn_blue);
                try {
                    intColor = ColorUtils.parseColorOrDefault(color);
                } catch (Exception e) {
                    Log.e("Color", e.toString());
                }

                headerLayout.setBackgroundColor(intColor);
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.settings_fragment, container, false);

        setupViews(view);
        return view;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request 1 is the restart confirmation shown before changing the language
        if (requestCode == 1) {
            if (resultCode == Activity.RESULT_OK) {
                SettingsDialogFragment newFragment = SettingsDialogFragment.newInstance(SettingsDialogFragment.DialogType.LANGUAGE);
                if (getActivity().getSupportFragmentManager().findFragmentByTag("settings_change_dialog") == null) {
                    newFragment.show(getActivity().getSupportFragmentManager(), "settings_change_dialog");
                }
            }
        }
    }

    /**
     * A null view falls back to getView(), which is why onCreateView passes the freshly inflated
     * view in: getView() is still null at that point.
     */
    protected void setupViews(View view) {
        if (view == null) {
            view = getView();
        }

        Context context = getContext();
        // Unlike updateUserHeader, this parse has no try/catch, so an exception here aborts the
        // whole setup.
        int color = ColorUtils.parseColorOrDefault(AppPreferences.getSelectedColor(context));

        StateListDrawable stateListDrawable = new StateListDrawable();

        stateListDrawable.addState(new int[]{android.R.attr.state_pressed}, new ColorDrawable(color));
        stateListDrawable.addState(new int[]{android.R.attr.state_checked}, new ColorDrawable(color));
        stateListDrawable.addState(new int[]{}, new ColorDrawable(Color.GRAY));

        // The header is drawn before the switches so the account area is filled even when the rest
        // of the setup is later interrupted.
        updateUserHeader(view);

        Switch startSwitch = view.findViewById(R.id.about_notif_start);
        // Each switch is set before its listener is attached, so restoring the stored value does
        // not trigger onCheckedChanged and write it straight back.
        startSwitch.setChecked(AppPreferences.isNotificationStartEnabled(context));
        startSwitch.setOnCheckedChangeListener(this);
        Switch endSwitch = view.findViewById(R.id.about_notif_end);
        endSwitch.setChecked(AppPreferences.isNotificationEndEnabled(context));
        endSwitch.setOnCheckedChangeListener(this);
        Switch newsSwitch = view.findViewById(R.id.about_notif_news);
        newsSwitch.setChecked(AppPreferences.isNotificationNewsEnabled(context));
        newsSwitch.setOnCheckedChangeListener(this);
        Switch othersSwitch = view.findViewById(R.id.about_notif_others);
        othersSwitch.setChecked(AppPreferences.isNotificationOtherEnabled(context));
        othersSwitch.setOnCheckedChangeListener(this);



        // Switch track and thumb tint lists require API 23, so older devices keep the default
        // switch colors.
        if (Build.VERSION.SDK_INT >= 23) {
            // States are matched in order and the empty set matches every state, so it must stay
            // last; a switch that is neither pressed nor checked falls through to gray.
            int states[][] = {{android.R.attr.state_pressed}, {android.R.attr.state_checked}, {}};
            int colors[] = { color, color, Color.GRAY };
            ColorStateList colorStateList = new ColorStateList(states,colors);

            startSwitch.setTrackTintList(colorStateList);
            startSwitch.setThumbTintList(colorStateList);
            endSwitch.setTrackTintList(colorStateList);
            endSwitch.setThumbTintList(colorStateList);
            newsSwitch.setTrackTintList(colorStateList);
            newsSwitch.setThumbTintList(colorStateList);
            othersSwitch.setTrackTintList(colorStateList);
            othersSwitch.setThumbTintList(colorStateList);
        }

        view.findViewById(R.id.about_university).setOnClickListener(this);


        // Set app refresh time
        View v = view.findViewById(R.id.about_refresh);
        v.setOnClickListener(this);

        TextView tvRefresh = view.findViewById(R.id.refresh_time);
        int refreshTime = AppPreferences.getAutoRefreshTime(context);
        // A positive value is formatted into the seconds string, so 30 becomes that string with 30
        // filled in; zero or a negative value shows the disabled text.
        if (refreshTime > 0) {
            String format = this.getString(R.string.settings_app_refresh_seconds );

            String timeText = String.format(format, refreshTime);
            tvRefresh.setText(timeText);
        } else {
            tvRefresh.setText(R.string.settings_app_refresh_disabled);
        }

        v = view.findViewById(R.id.about_language);
        v.setOnClickListener(this);

        TextView tLang = view.findViewById(R.id.language_name);

        // An empty stored language falls back to the device locale's language code.
        String idiom = AppPreferences.getLanguage(this.getContext());
        if (TextUtils.isEmpty(idiom)) {
            idiom = context.getResources().getConfiguration().locale.getLanguage();
        }

        String idiomText = "";
        // Only pt, en and es have labels; any other code, for example fr, leaves the label empty.
        switch (idiom) {
            case "pt":
                idiomText = getString(R.string.settings_idioms_pt);
                break;
            case "en":
                idiomText = getString(R.string.settings_idioms_en);
                break;
            case "es":
                idiomText = getString(R.string.settings_idioms_es);
                break;
        }

        tLang.setText(idiomText);


        View textView = view.findViewById(R.id.settings_about_app_name);
        textView.setOnClickListener(this);

        textView = view.findViewById(R.id.settings_about_privacy);
        textView.setOnClickListener(this);

        textView = view.findViewById(R.id.settings_about_license);
        textView.setOnClickListener(this);

        textView = view.findViewById(R.id.settings_about_rate);
        textView.setOnClickListener(this);

        TextView uniTextView = view.findViewById(R.id.change_university);
        // The university name comes straight from preferences here, not from the lookup that
        // updateUserHeader does.
        if (uniTextView != null) {
            uniTextView.setText(AppPreferences.getUniversidadeName(getContext()));
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        Context ctx = getContext();

        switch (buttonView.getId()) {
            case R.id.about_notif_start:
                AppPreferences.setNotificationStartEnabled(ctx, isChecked);
                break;
            case R.id.about_notif_end:
                AppPreferences.setNotificationEndEnabled(ctx, isChecked);
                break;
            case R.id.about_notif_news:
                AppPreferences.setNotificationNewsEnabled(ctx, isChecked);
                break;
            case R.id.about_notif_others:
                AppPreferences.setNotificationOtherEnabled(ctx, isChecked);
                break;
        }
    }

    @Override
    public void onClick(View v) {
        // Every click this fragment registers is dispatched by view id here; an id with no case
        // does nothing.
        switch (v.getId()) {
            case R.id.about_university:
                Intent i = new Intent(getActivity(), SetupActivity.class);
                startActivity(i);
                break;


            case R.id.about_refresh:
                SettingsDialogFragment refreshFragment = SettingsDialogFragment.newInstance(SettingsDialogFragment.DialogType.AUTO_REFRESH);

                // The tag check stops a second tap from stacking another dialog; the language
                // dialog opened from onActivityResult uses the same tag, so only one of the two
                // can show at a time.
                if (getActivity().getSupportFragmentManager().findFragmentByTag("settings_change_dialog") == null) {
                    refreshFragment.show(getActivity().getSupportFragmentManager(), "settings_change_dialog");
                }
                break;

            case R.id.about_language:
                SettingsDialogFragment dialogFragment = SettingsDialogFragment.newInstance(SettingsDialogFragment.DialogType.RESTART_CONFIRMATION);
                // Request code 1 makes the confirmation's result come back to onActivityResult,
                // where the language dialog is then opened.
                dialogFragment.setTargetFragment(this, 1);

                // This check uses a separate tag, so it only blocks duplicate restart
                // confirmations.
                if (getActivity().getSupportFragmentManager().findFragmentByTag("restart_dialog") == null) {
                    dialogFragment.show(getActivity().getSupportFragmentManager(), "restart_dialog");
                }
                break;

            case R.id.settings_about_app_name:
                SobreActivity.start(getActivity(), null);
                break;

            case R.id.settings_about_privacy: {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse("https://app.example/privacy-policy/"));
                startActivity(intent);
                break;
            }

            case R.id.settings_about_license: {
                LicencasDialogFragment.newInstance().show(getActivity().getSupportFragmentManager(), "dialog");
                break;
            }

            case R.id.settings_about_rate: {
                Activity act = getActivity();

                try {
                    // The store link is built from this app's package name, and the new-task flag
                    // starts it outside the current task.
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + act.getPackageName()));
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    act.startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    Toast.makeText(act, "Could not launch Play Store!", Toast.LENGTH_SHORT).show();
                }
                break;
            }
        }
    }
}
