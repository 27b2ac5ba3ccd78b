package com.solvavik.activity.jogo;

import com.solvavik.models.Jogador;

import java.util.Comparator;

class JerseyNumberComparator implements Comparator {
    final PlayerRowAdapter adapter;

    JerseyNumberComparator(PlayerRowAdapter adapter) {
        this.adapter = adapter;
    }

    /**
     * Ascending by number. A number that does not parse sorts after every numbered player, and two
     * such players are equal.
     */
    public int compareJerseyNumbers(Jogador jogador1, Jogador jogador2) {
        int number1 = Integer.MAX_VALUE;
        int number2 = Integer.MAX_VALUE;
        try {
            number1 = Integer.parseInt(jogador1.mNumero);
        } catch (Exception e) {
            // no number: stays last
        }
        try {
            number2 = Integer.parseInt(jogador2.mNumero);
        } catch (Exception e) {
            // no number: stays last
        }
        return Integer.compare(number1, number2);
    }

    public int compare(Object obj, Object obj1) {
        return compareJerseyNumbers((Jogador) obj, (Jogador) obj1);
    }
}
