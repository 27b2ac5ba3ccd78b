/*
 * Shows the table setup fragment when the tutorial target is tapped, after keeping the library's
 * default target-click handling.
 */
package com.solvavik.activity.tabela;

import com.getkeepsafe.taptargetview.TapTargetView;

class ShowcaseListener extends TapTargetView.Listener {
    final TabelaActivity activity;

    ShowcaseListener(TabelaActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onTargetClick(TapTargetView showcaseView) {
        super.onTargetClick(showcaseView);
        activity.showSetupFragment();
    }
}
