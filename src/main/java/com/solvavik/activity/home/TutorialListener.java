package com.solvavik.activity.home;

import com.getkeepsafe.taptargetview.TapTargetView;

class TutorialListener extends TapTargetView.Listener {

	final HomeActivity homeActivity;

	TutorialListener(HomeActivity homeActivity){
		this.homeActivity = homeActivity;
	}

	@Override
	public void onTargetClick(TapTargetView view) {
		super.onTargetClick(view);
		
        // With a null drawerHelper the home screen is never set up after the tutorial.
        if (homeActivity.drawerHelper != null) {
            homeActivity.drawerHelper.closeDrawer();
            homeActivity.setupHomeScreen(true);
        }
    }
}
