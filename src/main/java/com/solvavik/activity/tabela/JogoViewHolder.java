/*
 * Caches the views of one game row so the adapter can rebind a recycled row without looking them
 * up again.
 */
package com.solvavik.activity.tabela;

import android.widget.ImageView;
import android.widget.TextView;

class JogoViewHolder
{
    TextView nome;
    TextView topUniversidade;
    TextView bottomUniversidade;

    TextView topPlacar;
    TextView bottomPlacar;

    ImageView topImage;
    ImageView bottomImage;
}
