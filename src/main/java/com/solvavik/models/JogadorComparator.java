package com.solvavik.models;

import android.text.TextUtils;

import java.util.Comparator;

/**
 * Orders players by name; a null player or empty name compares as greater, so those land at the
 * end, and two of them compare as equal.
 */
class JogadorComparator implements Comparator<Jogador> {
    @Override
    public int compare(Jogador lhs, Jogador rhs) {
        boolean lhsEmpty = lhs == null || TextUtils.isEmpty(lhs.mNome);
        boolean rhsEmpty = rhs == null || TextUtils.isEmpty(rhs.mNome);
        if (lhsEmpty || rhsEmpty)
            return Boolean.compare(lhsEmpty, rhsEmpty);

        return lhs.mNome.compareTo(rhs.mNome);
    }
}
