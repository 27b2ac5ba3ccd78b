/*
 * Holds the views of one place row and handles every tap on it through a single click listener.
 * onClick tells the taps apart by view id. The two map buttons open the place's coordinates in a
 * map, and the action button acts according to the adapter's type. A tap on either layout toggles
 * the row's expansion. It reads and writes the owning LocalRowAdapter's fields directly.
 */
package com.solvavik.activity.local;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.solvavik.activity.calendario.CalendarioActivity;
import com.solvavik.activity.tabela.TabelaActivity;
import com.solvavik.general.KnApplication;
import com.solvavik.helper.GinasioHelper;
import com.solvavik.jjm2019.R;
import com.solvavik.models.Festa;
import com.solvavik.models.Ginasio;
import com.solvavik.models.Local;
import com.solvavik.models.Parceiro;
import com.solvavik.prefs.AppPreferences;
import com.solvavik.util.AppUtils;

class LocalRowViewHolder
        extends RecyclerView.ViewHolder
        implements View.OnClickListener {

    RelativeLayout collapsedLayout;
    TextView titleText;
    TextView subtitleText;
    ImageView directionsButton;
    ImageView collapsedImage;

    LinearLayout expandedLayout;
    ImageView expandedImage;

    TextView expandedTitle;
    TextView expanded1Title;
    TextView expanded1Subtitle;
    TextView expanded2Title;
    TextView expanded2Subtitle;
    TextView expanded3Title;
    TextView expanded3Subtitle;

    TextView expanded4Title;
    TextView expanded4Subtitle;

    Button actionButton;
    Button trajetoButton;

    /**
     * Click handling reads this adapter's locals, type and activity, and writes its
     * selectedPosition.
     */
    final LocalRowAdapter adapter;

    LocalRowViewHolder(final LocalRowAdapter adapter, View view) {
        super(view);

        this.adapter = adapter;

        collapsedLayout = view.findViewById(R.id.local_row_collapsed_layout);
        titleText = view.findViewById(R.id.local_row_title);
        subtitleText = view.findViewById(R.id.local_row_subtitle);
        directionsButton = view.findViewById(R.id.local_row_directions);
        collapsedImage = view.findViewById(R.id.local_row_collapsed_img);

        expandedLayout = view.findViewById(R.id.local_expanded_layout);
        expandedImage = view.findViewById(R.id.local_row_expanded_img);


        expandedTitle = view.findViewById(R.id.local_row_expanded_title);
        expanded1Title = view.findViewById(R.id.local_row_expanded_1_title);
        expanded1Subtitle = view.findViewById(R.id.local_row_expanded_1_subtitle);
        expanded2Title = view.findViewById(R.id.local_row_expanded_2_title);
        expanded2Subtitle = view.findViewById(R.id.local_row_expanded_2_subtitle);
        expanded3Title = view.findViewById(R.id.local_row_expanded_3_title);
        expanded3Subtitle = view.findViewById(R.id.local_row_expanded_3_subtitle);

        expanded4Title = view.findViewById(R.id.local_row_expanded_4_title);
        expanded4Subtitle = view.findViewById(R.id.local_row_expanded_4_subtitle);

        actionButton = view.findViewById(R.id.local_row_expanded_btn_1);
        trajetoButton = view.findViewById(R.id.local_row_expanded_btn_trajeto);

        // Both layouts share the listener with the three buttons, and onClick treats any id other
        // than the buttons' as a toggle.
        collapsedLayout.setOnClickListener(this);
        expandedLayout.setOnClickListener(this);
        directionsButton.setOnClickListener(this);
        trajetoButton.setOnClickListener(this);
        actionButton.setOnClickListener(this);


    }

    @Override
    public void onClick(View v) {

        // The collapsed directions icon and the expanded route button both open the map. The
        // coordinates are turned into strings by concatenation.
        if (v.getId() == directionsButton.getId()
                || v.getId() == trajetoButton.getId()) {

            Local local = adapter.locals.get(getAdapterPosition());
            AppUtils.openMap("" + local.getLat(), "" + local.getLong(),
                    KnApplication.getInstance().getApplicationContext());
        } else if (v.getId() == actionButton.getId()) {

            Local local = adapter.locals.get(getAdapterPosition());

            switch (adapter.type) {
                case JOGOS: {
                    Local item = adapter.locals.get(getAdapterPosition());
                    if (item instanceof Ginasio && adapter.activity != null) {

                        // The same setup-type ordinal is saved under calendar_last_selected and
                        // passed below as the selected extra, so the stored choice and the launch
                        // extra agree.
                        AppPreferences.setInt(KnApplication.getInstance(), "calendar_last_selected",
                                TabelaActivity.TabelaSetupType.GINASIO.ordinal());

                        // Selects the gym in GinasioHelper by its mAbsolutePosition before the
                        // calendar is launched.
                        GinasioHelper.getInstance().selectGinasio(((Ginasio) item).mAbsolutePosition);

                        Bundle extras = new Bundle();
                        extras.putInt("selected", TabelaActivity.TabelaSetupType.GINASIO.ordinal());

                        CalendarioActivity.launch(adapter.activity, extras);
                        // Finishing removes this activity from the back stack, so going back from
                        // the calendar does not return here.
                        adapter.activity.finish();

                    }

                    break;
                }
                case PARCEIROS: {
                    if (local instanceof  Parceiro) {
                        Parceiro item = (Parceiro) local;
                        // A partner without an order link gets a phone call to its number, and one
                        // with a link opens it in the browser.
                        if (TextUtils.isEmpty(item.mPedido)) {
                            AppUtils.dialPhone(adapter.activity, local.mPhone);
                        } else {
                            AppUtils.openInBrowser(adapter.activity, item.mPedido);
                        }
                    }

                    break;
                }
                case FESTAS: {
                    // The action button shows only for a festa with a ticket URL, so the URL
                    // opened here is not empty.
                    if (local instanceof Festa) {
                        AppUtils.openInBrowser(KnApplication.getInstance().getApplicationContext(), ((Festa) local).getIngressoWebUrl());
                    }
                    break;

                }
            }


        } else { // Toggles the row's expansion

            final int position = getAdapterPosition();
            // Example: tapping row 4 while row 2 is open sets 4, and tapping row 4 again sets -1
            // and collapses it. notifyDataSetChanged rebinds every row, so the row that was open
            // before closes too.
            adapter.selectedPosition = adapter.selectedPosition == position ? -1 : position;
            adapter.notifyDataSetChanged();
        }
    }

}
