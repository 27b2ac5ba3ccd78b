/*
 * Caches one row's views so JogoEspecificoAdapter.getView avoids repeated findViewById lookups.
 */
package com.solvavik.activity.jogoespecifico;

import android.widget.ImageView;
import android.widget.TextView;

/* package */ class JogoEspecificoHolder {
    TextView universityView;
    TextView athleteView;
    TextView valueView;
    ImageView logoView;
}
