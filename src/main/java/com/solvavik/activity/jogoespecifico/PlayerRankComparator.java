package com.solvavik.activity.jogoespecifico;

import com.solvavik.models.JogoEspecificoJogador;

import java.util.Comparator;

/**
 * Auxiliary comparator object responsible for properly sort competitors inside a row
 */
class PlayerRankComparator implements Comparator {

	final JogoEspecificoInfoFragment owner;

	PlayerRankComparator(JogoEspecificoInfoFragment owner) {
		this.owner = owner;
	}

	/**
	 * Método auxiliar que encarrega de calcular a ordenação do comparador
	 */
	public int compareClassificacao(JogoEspecificoJogador obj1, JogoEspecificoJogador obj2) {
		int ordered = 1;
		try {
			int rank1 = Integer.parseInt(obj1.mClassificacao);

			try {
				int rank2 = Integer.parseInt(obj2.mClassificacao);

				ordered = Integer.compare(rank1, rank2); // ranking 1 precedente in relation to ranking 2

			} catch (Exception e) { // Sempre coloca o elemento com ranking no topo
				ordered = -1; // member2 has no ranking: member1 comes first
			}

		} catch (Exception e) {
			try {
				Integer.parseInt(obj2.mClassificacao);
				ordered = 1; // member1 has no ranking: member2 comes first
			} catch (Exception e2) {
				ordered = 0; // neither has a ranking: a tie
			}
		}
		return ordered;
	}

	@Override
	public int compare(Object obj1, Object obj2) {
		return compareClassificacao((JogoEspecificoJogador) obj1, (JogoEspecificoJogador) obj2);
	}
}
