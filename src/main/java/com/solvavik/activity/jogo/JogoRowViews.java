/*
 * Plain holder, with no logic, for a row's views: each team's name, description, color and layout,
 * plus general and time areas.
 */
package com.solvavik.activity.jogo;

import android.view.View;
import android.widget.TextView;

class JogoRowViews {
    TextView teamANameText;
    TextView teamBNameText;
    TextView teamADescText;
    TextView teamBDescText;
    TextView generalDescText;
    TextView tempoText;

    View teamAColor;
    View teamBColor;
    View teamALayout;
    View teamBLayout;
    View generalLayout;
    View tempoLayout;
}
