package com.solvavik.activity.home;

import com.getkeepsafe.taptargetview.TapTargetView;
import com.getkeepsafe.taptargetview.TapTargetView;

class TutorialListener extends TapTargetView.Listener {

	final HomeActivity homeActivity;

	TutorialListener(HomeActivity homeActivity){
		this.homeActivity = homeActivity;
	}

	@Override
	public void onTargetClick(TapTargetView view) {
		super.onTargetClick(view);
		
        // With a null loader the home screen is never set up after the tutorial.
        if (homeActivity.loader != null) {
            homeActivity.loader.b();
            homeActivity.setupHomeScreen(true);
        }
    }
}
