package com.solvavik.activity.tabela;

/**
 * Adds the setup fragment after the showcase finishes, so it does not appear under the overlay.
 */
class ShowcaseListener extends com.b.a.v {
    final TabelaActivity activity;

    ShowcaseListener(TabelaActivity activity) {
        this.activity = activity;
    }

    @Override
    public void a(com.b.a.h showcaseView) {
        super.a(showcaseView);
        activity.showSetupFragment();
    }
}
