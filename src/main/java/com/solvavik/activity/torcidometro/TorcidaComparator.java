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
		int t1i, t2i;
		
		try {
			t1i = Integer.valueOf(t1.getTorcida());
			t2i = Integer.valueOf(t2.getTorcida());

			// Returns -1 when the first count is larger, which puts larger counts first.
			if (t1i == t2i) return 0;
			else if (t1i > t2i) return -1;
			else return 1;

		} catch (NumberFormatException e) {
			// A non-numeric count on either side counts as equal, which can make the ordering
			// inconsistent across a sort.
			return 0;
		}
	}

	@Override
	public int compare(Torcidometro lhs, Torcidometro rhs) {
		return compareTorcidas(lhs, rhs);
	}
}
