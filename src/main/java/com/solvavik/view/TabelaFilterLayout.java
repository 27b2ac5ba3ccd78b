/*
 * Fills the layout with one filter button per entry of either the sexo list or the division list,
 * chosen by the filterType XML attribute, with each button's tag set to its list index. A click
 * marks that button alone as selected, writes the index to the matching helper, and then passes
 * the click to the listener given through setClickListener.
 */
package com.solvavik.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.solvavik.jjm2019.R;
import com.solvavik.helper.DivisaoHelper;
import com.solvavik.helper.SexoHelper;
import com.solvavik.models.Divisao;
import com.solvavik.models.Sexo;

import java.util.ArrayList;
import java.util.List;

public class TabelaFilterLayout extends LinearLayout implements View.OnClickListener {

    /**
     * 0 builds sexo buttons and 1 builds division buttons; any other value builds none.
     */
    private int filterType;
    private List<TabelaFilterButton> buttons = new ArrayList<>();
    private OnClickListener clickListener;

    public TabelaFilterLayout(Context context, AttributeSet attrs) {
        super(context, attrs);

        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.TabelaFilterLayout);
        if (a == null) {
            filterType = 0;
        } else {
            try {
                filterType = a.getInteger(R.styleable.TabelaFilterLayout_filterType, 0);
            } finally {
                a.recycle();
            }

            // Buttons are added only when the attribute array was obtained.
            populateButtons();
        }
    }

    private void populateButtons() {
        if (filterType == 0) {
            List<Sexo> sexos = SexoHelper.getInstance().getSexos();
            int selectedIndex = SexoHelper.getInstance().getSelectedIndex(true);
            if (sexos != null) {
                for (Sexo sexo : sexos) {
                    TabelaFilterButton button = new TabelaFilterButton(getContext(), sexo.mNome);
                    // indexOf gives the position of the first equal entry, so the tag matches the
                    // loop position only while the entries are distinct.
                    button.setTag(sexos.indexOf(sexo));
                    button.setSelected((selectedIndex == sexos.indexOf(sexo)));
                    button.setOnClickListener(this);

                    buttons.add(button);
                    addView(button);
                }
            }
        } else if (filterType == 1) {
            List<Divisao> divisoes = DivisaoHelper.getInstance().getDivisoes();
            int selectedIndex = DivisaoHelper.getInstance().getSelectedIndex(true);
            if (divisoes != null) {
                for (Divisao divisao : divisoes) {
                    // Division buttons are titled with the division's id field.
                    TabelaFilterButton button = new TabelaFilterButton(getContext(), divisao.mId);
                    button.setTag(divisoes.indexOf(divisao));
                    button.setSelected((selectedIndex == divisoes.indexOf(divisao)));
                    button.setOnClickListener(this);

                    buttons.add(button);
                    addView(button);
                }
            }
        }
    }

    /**
     * Changes only how the buttons look and leaves the helpers and the listener untouched; any
     * button whose tag is not an Integer is deselected.
     */
    public void selectButton(int index) {
        for (TabelaFilterButton button : buttons) {
            boolean isSelected = (button.getTag() instanceof Integer && (Integer)button.getTag() == index);
            button.setSelected(isSelected);
        }
    }

    @Override
    public void onClick(View v) {
        if (buttons != null) {
            for (TabelaFilterButton button : buttons) {
                if (button.getTag() == v.getTag()) {
                    button.setSelected(true);
                } else {
                    button.setSelected(false);
                }
            }
        }

        // The helper is updated before the outside listener runs, so the listener already sees the
        // new selection; for example, a tag of 2 with filterType 1 calls selectDivisao(2, true).
        Object tag = v.getTag();
        if (tag instanceof Integer) {
            if (filterType == 0) {
                SexoHelper.getInstance().setSelected((Integer) tag, true);
            } else if (filterType == 1) {
                DivisaoHelper.getInstance().selectDivisao((Integer) tag, true);
            }
        }

        if (clickListener != null) {
            clickListener.onClick(v);
        }
    }

    /**
     * Kept apart from the buttons' own click listeners, which all point at this layout.
     */
    public void setClickListener(OnClickListener listener) {
        clickListener = listener;
    }
}
