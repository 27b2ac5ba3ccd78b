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
		int t1i = TorcidometroFragment.parseTorcida(t1.getTorcida());
		int t2i = TorcidometroFragment.parseTorcida(t2.getTorcida());

		// Returns -1 when the first count is larger, which puts larger counts first.
		if (t1i == t2i) return 0;
		else if (t1i > t2i) return -1;
		else return 1;
	}

	@Override
	public int compare(Torcidometro lhs, Torcidometro rhs) {
		return compareTorcidas(lhs, rhs);
	}
}
