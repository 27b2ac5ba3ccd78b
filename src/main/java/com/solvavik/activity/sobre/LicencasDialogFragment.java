/*
 * Shows the licenses text in a plain alert with a single OK button that closes it.
 */
package com.solvavik.activity.sobre;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;

import androidx.fragment.app.DialogFragment;

import com.solvavik.general.KnApplication;
import com.solvavik.jjm2019.R;

public class LicencasDialogFragment extends DialogFragment {

    public static LicencasDialogFragment newInstance() {
        final LicencasDialogFragment frag = new LicencasDialogFragment();
        // Not cancelable, so back presses and outside touches do not close the dialog and only the
        // OK button does.
        frag.setCancelable(false);

        return frag;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final Activity activity = getActivity();

        // The view is logged only while an activity is attached and not finishing.
        if (activity != null && !activity.isFinishing()) {
            ((KnApplication) activity.getApplication()).logEvent(getActivity(), "LicencasDialog");
        }

        return new AlertDialog.Builder(getActivity())
                .setTitle(R.string.sobre_licenca)
                .setMessage(R.string.licensas_descricao)
                .setPositiveButton(android.R.string.ok, new DismissClickListener(this))
                .create();
    }
}
