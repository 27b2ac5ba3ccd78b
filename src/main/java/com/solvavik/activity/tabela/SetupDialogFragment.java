/*
 * Shows a titled single-choice list for one table filter type and applies the pick through
 * OptionClickListener. The caller sets the page selector, listener and sort flag, then calls
 * setSetupType, which copies the option names and current selected index from the matching helper.
 * onCreateDialog builds the AlertDialog from that snapshot, and onStart recolors the title once
 * the dialog is showing. setPageSelector must come before setSetupType because the modality case
 * looks up its helper by page. setSetupType must run before the dialog is created because the
 * title reads setupType.
 */
package com.solvavik.activity.tabela;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.solvavik.activity.tabela.TabelaActivity.TabelaSetupType;
import com.solvavik.callback.TabelaSetupCallback;
import com.solvavik.helper.DivisaoHelper;
import com.solvavik.helper.GinasioHelper;
import com.solvavik.helper.ModalidadeHelper;
import com.solvavik.helper.SexoHelper;
import com.solvavik.helper.UniversidadeHelper;

import java.util.List;

public class SetupDialogFragment extends DialogFragment {
    @Override
    public void show(FragmentManager fragmentManager, String tag) {
        // Skips showing when a fragment with this tag is already attached, so repeated requests do
        // not stack duplicate dialogs.
        Fragment fragment = fragmentManager.findFragmentByTag(tag);
        if (fragment == null) super.show(fragmentManager, tag);
    }

    TabelaSetupType setupType;
    private List<String> options;
    private int selectedIndex = 0;

    ModalidadeHelper.PageSelector pageSelector;
    TabelaSetupCallback listener;
    private boolean sortByTitle = false;

    public void setSetupType(TabelaSetupType setupType) {
        this.setupType = setupType;
        switch (this.setupType) {
            case MODALIDADE:
                options = ModalidadeHelper.getInstanceForPage(pageSelector).getModalidadeNames();
                selectedIndex = ModalidadeHelper.getInstanceForPage(pageSelector).getSelectedIndex();
                break;
            case SEXO:
                options = SexoHelper.getInstance().getNomesExibicao();
                selectedIndex = SexoHelper.getInstance().getSelectedIndex(false);
                break;
            case DIVISAO:
                options = DivisaoHelper.getInstance().getDivisaoNames();
                selectedIndex = DivisaoHelper.getInstance().getSelectedIndex(false);
                break;
            case UNIVERSIDADE:
                options = UniversidadeHelper.getInstance().getNomesParticipantes();
                selectedIndex = UniversidadeHelper.getInstance().getSelectedIndex();
                break;
            case GINASIO:
                options = GinasioHelper.getInstance().getGinasioTitles();
                selectedIndex = GinasioHelper.getInstance().getSelectedIndex();
                break;
            // SEM_FILTRO and any other type leave options and selectedIndex as they were.
            default:
        }
    }

    public void setListener(TabelaSetupCallback listener) {
        this.listener = listener;
    }

    public void setPageSelector(ModalidadeHelper.PageSelector pageSelector) {
        this.pageSelector = pageSelector;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

        // set the title depending on the selected options.
        String title = "";
        // With sorting on, MODALIDADE gives "Classificar por Modalidade"; otherwise the title is "
        // Modalidade" with a leading space.
        if (sortByTitle) {
            title += "Classificar por";
        }
        title += " ";
        title += setupType.toString();

        builder.setTitle(title);

        // Set array adapter to list with click listener
        builder.setAdapter(new SingleChoiceAdapter(getActivity(), options, selectedIndex),
                new OptionClickListener(this));

        builder.setNegativeButton(android.R.string.cancel, new CancelClickListener(this));

        // Create the AlertDialog object and return it
        return builder.create();
    }

    @Override
    public void onStart() {
        super.onStart();

        final Resources res = getResources();

        if (res != null) {
            // Looks up platform view ids by name; getIdentifier returns 0 when a name is absent,
            // and the null checks skip recoloring when no view is found. This runs after
            // super.onStart(), which shows the dialog, so its views exist.
            int titleId = res.getIdentifier("alertTitle", "id", "android");

            View title = getDialog().findViewById(titleId);
            if (title != null) ((TextView) title).setTextColor(Color.BLACK);

            int dividerId = res.getIdentifier("titleDivider", "id", "android");
            View divider = getDialog().findViewById(dividerId);
            if (divider != null) divider.setBackgroundColor(Color.BLACK);
        }
    }

    public void setSortByTitle(boolean sortByTitle) {
        this.sortByTitle = sortByTitle;
    }
}
