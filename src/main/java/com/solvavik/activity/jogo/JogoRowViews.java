package com.solvavik.activity.jogo;

import android.view.View;
import android.widget.TextView;

/**
 * Holds six text and six plain view slots for a game row.
 */
class JogoRowViews {
    TextView textFirst;
    TextView textSecond;
    TextView textThird;
    TextView textFourth;
    TextView textFifth;
    TextView textSixth;

    View viewFirst;
    View viewSecond;
    View viewThird;
    View viewFourth;
    View viewFifth;
    View viewSixth;
}
