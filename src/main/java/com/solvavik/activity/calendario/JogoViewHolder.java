/*
 * Holds the views of one game row that shows two universities, goals, penalties, a set title and
 * status icons, looked up once when the holder is built. Only the status icon is tinted with the
 * theme color. Taps on the row go to the adapter's click listener with the row's position.
 */
package com.solvavik.activity.calendario;

import android.graphics.PorterDuff;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.solvavik.jjm2019.R;
import com.solvavik.util.ColorUtils;

/**
 * Jogo row viewHolder
 */
public class JogoViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

    /**
     * The owning adapter; its clickListener is read on each tap.
     */
    final CalendarioJogoAdapter adapter;

    /**
     * The two status layouts are found by id here; what they show per game is left to the code
     * that binds the row.
     */
    View statusValueLayout;
    View statusSetLayout;

    TextView modalidadeText;
    TextView statusTimeText;

    ImageView statusIcon;
    ImageView statusTimeIcon;
    ImageView uni1Icon;
    ImageView uni2Icon;

    TextView goal1Text;
    TextView goal2Text;
    TextView penalti1Text;
    TextView penalti2Text;

    TextView uni1Title;
    TextView uni2Title;
    TextView setTitleText;

    View woView;

    public JogoViewHolder(CalendarioJogoAdapter adapter, View v) {
        super(v);
        this.adapter = adapter;

        statusValueLayout = v.findViewById(R.id.jogo_row_status_value_layout);
        statusSetLayout = v.findViewById(R.id.jogo_row_status_set_layout);

        modalidadeText = v.findViewById(R.id.jogo_row_modalidade);
        statusTimeText = v.findViewById(R.id.jogo_row_status_time);

        statusIcon = v.findViewById(R.id.jogo_row_status_img);
        // MULTIPLY blends the theme color into the status icon; the time and university icons keep
        // their own colors.
        statusIcon.setColorFilter(ColorUtils.getThemeColor(), PorterDuff.Mode.MULTIPLY);

        statusTimeIcon = v.findViewById(R.id.jogo_row_status_time_img);
        uni1Icon = v.findViewById(R.id.jogo_row_uni_1_img);
        uni2Icon = v.findViewById(R.id.jogo_row_uni_2_img);

        uni1Title = v.findViewById(R.id.jogo_row_uni_1_title);
        uni2Title = v.findViewById(R.id.jogo_row_uni_2_title);

        goal1Text = v.findViewById(R.id.jogo_row_goal_1);
        goal2Text = v.findViewById(R.id.jogo_row_goal_2);

        penalti1Text = v.findViewById(R.id.jogo_row_penalti_uni_1);
        penalti2Text = v.findViewById(R.id.jogo_row_penalti_uni_2);

        setTitleText = v.findViewById(R.id.jogo_row_set_title);

        // Looked up like the other views, with nothing set on it here.
        woView = v.findViewById(R.id.jogo_row_wo);

        v.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Uses the adapter's listener at click time, so a listener set later still takes effect;
        // getAdapterPosition() gives the position the fragment checks against its list.
        if (adapter.clickListener != null) {
            adapter.clickListener.onItemClick(v, getAdapterPosition());
        }
    }
}
