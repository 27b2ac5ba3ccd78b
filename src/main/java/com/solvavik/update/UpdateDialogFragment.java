/*
 * Dialog that asks the user to update. Its "critical" argument picks the title and message strings
 * and is passed to CancelClickListener; the positive button goes to UpdateClickListener.
 * newInstance stores that argument and makes the dialog non-cancelable, so back presses and
 * outside touches do not dismiss it and one of the two buttons must be chosen.
 */
package com.solvavik.update;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;

import androidx.fragment.app.DialogFragment;

import com.solvavik.jjm2019.R;

public class UpdateDialogFragment extends DialogFragment {


    public static UpdateDialogFragment newInstance(boolean critico) {
        UpdateDialogFragment dialogFragment = new UpdateDialogFragment();

        Bundle args = new Bundle();
        args.putBoolean("critical", critico);

        dialogFragment.setArguments(args);
        dialogFragment.setCancelable(false);

        return dialogFragment;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        // The fragment must be created through newInstance, because that is where the arguments
        // bundle is set, and this line reads it without a check.
        boolean isCritico = getArguments().getBoolean("critical");

        int titId = isCritico ? R.string.update_titulo_critica : R.string.update_titulo;
        int msgId = isCritico ? R.string.update_desc_critica : R.string.update_desc;

        return new AlertDialog.Builder(getActivity())
                .setTitle(titId)
                .setMessage(msgId)
                .setPositiveButton(R.string.update_btn_atualizar, new UpdateClickListener(this))
                .setNegativeButton(R.string.update_btn_cancelar, new CancelClickListener(this, isCritico))
                .create();
    }
}
