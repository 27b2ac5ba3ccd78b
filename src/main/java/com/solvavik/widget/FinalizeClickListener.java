/*
 * Tapping finalize makes the configuration screen return its widget id with RESULT_OK and close.
 */
package com.solvavik.widget;

import android.view.View;

class FinalizeClickListener implements View.OnClickListener {

    final AoVivoConfigureActivity activity;

    FinalizeClickListener(AoVivoConfigureActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.finishWithResult();
    }
}
