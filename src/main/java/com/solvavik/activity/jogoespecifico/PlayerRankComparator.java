package com.solvavik.activity.jogoespecifico;

import com.solvavik.models.JogoEspecificoJogador;

import java.util.Comparator;

/**
 * Auxiliary comparator object responsible for properly sort competitors inside a row
 */
class PlayerRankComparator implements Comparator {

	final JogoEspecificoInfoFragment owner;

	PlayerRankComparator(JogoEspecificoInfoFragment jogoEspecialComparatorFragment) {
		this.owner = jogoEspecialComparatorFragment;
	}

	/**
	 * Método auxiliar que encarrega de calcular a ordenação do comparador
	 */
	public int compareClassificacao(JogoEspecificoJogador obj1, JogoEspecificoJogador obj2) {
		// When neither player has a numeric rank, this returns 1 for both orders, which does not
		// give a consistent ordering for the sort.
		int ordered = 1;
		try {
			int rank1 = Integer.parseInt(obj1.mClassificacao);

			try {
				int rank2 = Integer.parseInt(obj2.mClassificacao);

				// Subtraction is fine for normal ranks, but values near the int limits would
				// overflow and reverse the order.
				ordered = rank1 - rank2; // ranking 1 precedente in relation to ranking 2

			} catch (Exception e) { // Sempre coloca o elemento com ranking no topo
				ordered = -1; // member2 has no ranking: member1 comes first
			}

		} catch (Exception e) {
			ordered = 1; // member1 has no ranking: member2 comes first
		}
		return ordered;
	}

	@Override
	public int compare(Object obj1, Object obj2) {
		return compareClassificacao((JogoEspecificoJogador) obj1, (JogoEspecificoJogador) obj2);
	}
}
