/*
 * Builds one of three settings dialogs, chosen by the DialogType enum stored in the arguments. The
 * refresh and language types show a single-choice list preselected from stored preferences, and a
 * tap goes through ChoiceClickListener to saveChoice. The restart confirmation shows yes and
 * cancel buttons that report to the target fragment. onStart recolors the platform title and
 * divider to black. onDismiss asks the hosting SettingsActivity's fragment to rebuild its views.
 */
package com.solvavik.activity.settings;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import com.solvavik.general.KnApplication;
import com.solvavik.jjm2019.R;
import com.solvavik.prefs.AppPreferences;
import com.solvavik.util.AppUtils;

public class SettingsDialogFragment extends DialogFragment {
    private static final String TAG = SettingsDialogFragment.class.getSimpleName();

    /**
     * Each constant pairs a title with its options array. RESTART_CONFIRMATION uses 0 as its array
     * id because it shows a message instead of a list.
     */
    enum DialogType {
        AUTO_REFRESH(R.string.settings_app_refresh, R.array.auto_refresh),
        LANGUAGE(R.string.settings_app_language, R.array.idioms),
        RESTART_CONFIRMATION(R.string.settings_close_confirmation, 0);

        private int titleRes, arrayRes;
        private String[] items;

        DialogType(int titleRes, int arrayRes) {
            this.titleRes = titleRes;
            this.arrayRes = arrayRes;
        }

        public int getArrayRes() {
            return arrayRes;
        }

        public String getTitle(Context c) {
            return c.getString(titleRes);
        }

        /**
         * For AUTO_REFRESH, index 0 stores 0 without parsing its entry, and any other index parses
         * its entry as an integer, so an entry "30" stores 30. Every other type takes the language
         * path: the code at the same index of idioms_code is stored and the app restarts. For that
         * reason idioms and idioms_code must list languages in the same order.
         */
        public void saveChoice(Context c, int selectedIndex) {
            items = c.getResources().getStringArray(arrayRes);

            if (this == AUTO_REFRESH) {
                AppPreferences.setAutoRefreshTime(c,
                        selectedIndex > 0 ? Integer.valueOf(items[selectedIndex]): 0);
            } else {
                items = c.getResources().getStringArray(R.array.idioms_code);
                AppPreferences.setLanguage(c, items[selectedIndex]);

                AppUtils.restartApp(KnApplication.getInstance().getApplicationContext());
            }
        }

        /**
         * Maps stored values back to list positions. Intervals 0, 15, 30 and 60 give positions 0
         * to 3. Languages use the stored code, or the device locale when none is stored: "pt"
         * gives 0, "en" gives 1 and "es" gives 2. Any other code stays at -1, which leaves no item
         * checked.
         */
        public int getSelectedIndex(Context c) {
            int index = -1;

            if (this == AUTO_REFRESH) {
                int value = AppPreferences.getAutoRefreshTime(c);

                if (value == 0) {
                    index = 0;
                } else if (value == 15) {
                    index = 1;
                } else if (value == 30) {
                    index = 2;
                } else if (value == 60) {
                    index = 3;
                } else {
                    // Any other interval selects the third entry
                    index = 2;
                }
            } else {
                String language = AppPreferences.getLanguage(c);

                if (TextUtils.isEmpty(language)) {
                    language = c.getResources().getConfiguration().locale.getLanguage();
                }

                switch(language) {
                    case "pt":
                        index = 0;
                        break;

                    case "en":
                        index = 1;
                        break;

                        case "es":
                        index = 2;
                        break;
                }
            }

            return index;
        }
    }

    static SettingsDialogFragment newInstance(DialogType type) {
        Log.d(TAG, "Creating fragment..");
        SettingsDialogFragment f = new SettingsDialogFragment();

        Bundle args = new Bundle();
        // Enums are Serializable, so the type survives in the arguments when the fragment is
        // recreated.
        args.putSerializable("DIALOG_TYPE_KEY", type);
        f.setArguments(args);

        return f;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        DialogType type = (DialogType) getArguments().getSerializable("DIALOG_TYPE_KEY");

        builder.setTitle(type.getTitle(getContext()));

        if (type == DialogType.RESTART_CONFIRMATION) {
            builder.setMessage(R.string.settings_language_change_txt);
            builder.setPositiveButton(android.R.string.yes,
                    new ConfirmClickListener(this));
            builder.setNegativeButton(android.R.string.cancel,
                    new CancelClickListener(this));
        } else {
            builder.setSingleChoiceItems(type.getArrayRes(),
                    type.getSelectedIndex(getContext()),
                    new ChoiceClickListener(this, type));
        }

        return builder.create();
    }

    @Override
    public void onStart() {
        super.onStart();

        Resources res = getResources();

        if (res != null) {
            // Looks up the platform title and divider views by name. When the dialog has no such
            // view, the null checks skip the recolor.
            int titleId = res.getIdentifier("alertTitle", "id", "android");
            View title = getDialog().findViewById(titleId);

            if (title != null) {
                ((TextView) title).setTextColor(Color.BLACK);
            }

            // Change divider color
            int dividerId = res.getIdentifier("titleDivider", "id", "android");
            View divider = getDialog().findViewById(dividerId);

            if (divider != null) {
                divider.setBackgroundColor(Color.BLACK);
            }
        }

    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        FragmentActivity owner = getActivity();

        // Only a SettingsActivity host is refreshed, and this runs before super.onDismiss.
        if (owner instanceof SettingsActivity) {
            SettingsActivity activity = (SettingsActivity) owner;

            activity.getSettingsFragment().setupViews(null);
        }

        super.onDismiss(dialog);
    }
}
