/*
 * Handles a tap in a single-choice list by passing the tapped index and the fragment's context to
 * the dialog type's saveChoice, then closes the dialog.
 */
package com.solvavik.activity.settings;

import android.content.DialogInterface;

class ChoiceClickListener implements DialogInterface.OnClickListener {
    final SettingsDialogFragment fragment;
    final SettingsDialogFragment.DialogType type;

    ChoiceClickListener(SettingsDialogFragment _fragment, SettingsDialogFragment.DialogType _type) {
        this.fragment = _fragment;
        this.type = _type;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        type.saveChoice(fragment.getContext(), which);

        dialog.dismiss();
    }
}
