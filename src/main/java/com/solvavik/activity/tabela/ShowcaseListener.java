package com.solvavik.activity.tabela;

/**
 * Adds the setup fragment after the showcase finishes, so it does not appear under the overlay.
 */
class ShowcaseListener extends com.getkeepsafe.taptargetview.TapTargetView.Listener {
    final TabelaActivity activity;

    ShowcaseListener(TabelaActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onTargetClick(com.getkeepsafe.taptargetview.TapTargetView showcaseView) {
        super.onTargetClick(showcaseView);
        activity.showSetupFragment();
    }
}
