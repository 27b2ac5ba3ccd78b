/*
 * TapTargetView listener that, after the default handling of a tap on the showcase target,
 * attaches the calendar fragment through showFragment.
 */
package com.solvavik.activity.calendario;

import com.getkeepsafe.taptargetview.TapTargetView;

class CalendarioShowcaseListener extends TapTargetView.Listener {

    final CalendarioActivity activity;

    CalendarioShowcaseListener(CalendarioActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onTargetClick(TapTargetView showcaseView) {
        super.onTargetClick(showcaseView);
        this.activity.showFragment();
    }
}
