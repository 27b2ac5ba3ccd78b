package com.solvavik.activity.calendario;

import com.b.a.v;

class CalendarioShowcaseListener extends v {

    final CalendarioActivity activity;

    CalendarioShowcaseListener(CalendarioActivity activity) {
        this.activity = activity;
    }

    @Override
    public void a(com.b.a.h showcaseView) {
        super.a(showcaseView);
        this.activity.showFragment();
    }
}
