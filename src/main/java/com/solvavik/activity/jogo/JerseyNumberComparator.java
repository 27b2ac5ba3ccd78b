package com.solvavik.activity.jogo;

import com.solvavik.models.Jogador;

import java.util.Comparator;

class JerseyNumberComparator implements Comparator {
    final PlayerRowAdapter adapter;

    JerseyNumberComparator(PlayerRowAdapter adapter) {
        this.adapter = adapter;
    }

    /**
     * Ascending by number. A number that does not parse makes the pair equal, and that can leave
     * the order inconsistent.
     */
    public int compareJerseyNumbers(Jogador jogador, Jogador jogador1) {
        int number1 = 0;
        int number2 = 0;
        try {
            number1 = Integer.parseInt(jogador.mNumero);
            number2 = Integer.parseInt(jogador1.mNumero);
        } catch (Exception e) {
            return 0;
        }
        // Subtraction is enough here, since jersey numbers are small and cannot overflow.
        return number1 - number2;
    }

    public int compare(Object obj, Object obj1) {
        return compareJerseyNumbers((Jogador) obj, (Jogador) obj1);
    }
}
