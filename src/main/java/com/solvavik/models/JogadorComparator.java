package com.solvavik.models;

import android.text.TextUtils;

import java.util.Comparator;

/**
 * Orders players by name; any null player or empty name compares as greater, so those land at the
 * end, though the order is not symmetric.
 */
class JogadorComparator implements Comparator<Jogador> {
    @Override
    public int compare(Jogador lhs, Jogador rhs) {
        if (lhs == null || rhs == null || TextUtils.isEmpty(lhs.mNome) || TextUtils.isEmpty(rhs
                .mNome))
            return 1;

        return lhs.mNome.compareTo(rhs.mNome);
    }
}
