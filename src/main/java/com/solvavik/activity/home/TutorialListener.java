package com.solvavik.activity.home;

import com.b.a.h;
import com.b.a.v;

class TutorialListener extends v {

	final HomeActivity homeActivity;

	TutorialListener(HomeActivity homeActivity){
		this.homeActivity = homeActivity;
	}

	@Override
	public void a(h view) {
		super.a(view);
		
        // With a null loader the home screen is never set up after the tutorial.
        if (homeActivity.loader != null) {
            homeActivity.loader.b();
            homeActivity.setupHomeScreen(true);
        }
    }
}
