/*
 * Writes each frame's animated value into a TextView as text, so that a running ValueAnimator
 * shows a number counting up on screen.
 */
package com.solvavik.activity.torcidometro;

import android.animation.ValueAnimator;
import android.widget.TextView;

class CountAnimatorListener implements ValueAnimator.AnimatorUpdateListener {
	final TextView textView;
	final TorcidometroFragment fragment;
	
	CountAnimatorListener(final TorcidometroFragment fragment, final TextView textView){
		this.fragment = fragment;
		this.textView = textView;
	}
	
	@Override
	public void onAnimationUpdate(ValueAnimator animation){
		textView.setText(animation.getAnimatedValue().toString());
	}
}
