package com.solvavik.activity.torcidometro;

import com.solvavik.models.Torcidometro;

import java.util.Comparator;

/**
 * Orders by numeric count, largest first.
 */
class TorcidaComparator implements Comparator<Torcidometro> {
	
	final TorcidometroFragment fragment;
	
	TorcidaComparator(final TorcidometroFragment fragment){
		this.fragment = fragment;
	}
	
	public int compareTorcidas(Torcidometro t1, Torcidometro t2) {
		// A non-numeric count counts as 0, as in the fragment's sum, so the order stays consistent.
		int count1 = TorcidometroFragment.parseTorcida(t1.getTorcida());
		int count2 = TorcidometroFragment.parseTorcida(t2.getTorcida());

		// Returns -1 when the first count is larger, which puts larger counts first.
		if (count1 == count2) return 0;
		else if (count1 > count2) return -1;
		else return 1;
	}

	@Override
	public int compare(Torcidometro lhs, Torcidometro rhs) {
		return compareTorcidas(lhs, rhs);
	}
}
