/*
 * Home screen with black toolbar text and icons over a white status bar. start clears the task so
 * this screen becomes its root. On first launch onCreate shows a drawer tutorial whose
 * TutorialListener later calls setupHomeScreen(true); otherwise it calls setupHomeScreen(false)
 * directly. setupHomeScreen puts HomeFragment under "home_tag" in the content frame and builds and
 * shows the rate dialog.
 */
package com.solvavik.activity.home;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;

import com.getkeepsafe.taptargetview.TapTarget;
import com.getkeepsafe.taptargetview.TapTargetView;
import com.solvavik.dialog.RateMeDialog;
import com.solvavik.general.KnActivity;
import com.solvavik.jjm2019.R;
import com.solvavik.prefs.AppPreferences;
import com.solvavik.util.AppUtils;
import com.solvavik.util.ColorUtils;

public class HomeActivity extends KnActivity {

    private static final String TAG = "HomeActivity";

    public static void start(Activity activity, Bundle extra) {
        if (activity != null) {
            Intent homeIntent = new Intent(activity, HomeActivity.class);
            if (extra != null)
                homeIntent.putExtras(extra);
            try {
                // NEW_TASK with CLEAR_TASK removes the activities already in the task, so Back
                // from home does not return to the caller.
                homeIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                        | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                activity.startActivity(homeIntent);
                activity.overridePendingTransition(R.anim.activity_fadein,R.anim.activity_fadeout);
            } catch (ActivityNotFoundException | SecurityException e) {
                Log.e(TAG, e.toString());
            }
        }
    }
    
    @Override
    protected void applyTitleColor(){
    	// When either the toolbar or the title view is null, all styling is skipped, including
    	// hiding the shadow.
    	if(toolbar != null && titleView != null){
			titleView.setTextColor(Color.BLACK);
			toolbar.setTitleTextColor(Color.BLACK);
			// The toolbar becomes transparent, so its shadow view is hidden to avoid a line under
			// an invisible bar.
			toolbar.setBackgroundColor(Color.TRANSPARENT);
			
			View shadow = findViewById(R.id.toolbar_shadow);
			if(shadow!= null) shadow.setVisibility(View.GONE);
    	}
       
    }
    
    @Override
    protected void setupMenu(){
    	// SRC_ATOP recolors only the opaque pixels of each icon, keeping its shape but making it
    	// black to match the title.
    	PorterDuffColorFilter colorFilter
        = new PorterDuffColorFilter(Color.BLACK, PorterDuff.Mode.SRC_ATOP);
         
       // Only direct children that are ImageButtons are tinted; other views in the toolbar keep
       // their colors.
       for(int i = 0; i < toolbar.getChildCount(); i++) {
           final View v = toolbar.getChildAt(i);
          if(v instanceof ImageButton) {
             final ImageButton b = (ImageButton) v;
             b.setColorFilter(colorFilter);
          }
       }
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        
        AppUtils.setStatusBarColor(this, Color.WHITE);
        AppUtils.setLightStatusBar(this, true);
        
        createShareIntent("www.eventsapp.example/app/home");
        
        // On first launch the drawer tutorial is shown; its listener then sets up the home screen
        if (!AppPreferences.isDrawerLearned(getApplicationContext())) {
            // The flag is saved before the tutorial appears, so leaving partway through still
            // stops it from showing on the next launch.
            AppPreferences.setDrawerLearned(getApplicationContext(), true);
            showDrawerTutorial();
        }else{
            setupHomeScreen(false);
        }
        Log.d(TAG, "onCreate HomeActivity");
    }

    /**
     * hasLearned is true only when called from the tutorial listener, which has already called
     * drawerHelper.closeDrawer().
     */
    void setupHomeScreen(boolean hasLearned) {
        if (drawerHelper != null && hasLearned) {
            drawerHelper.openDrawerDelayed();
        }

        // Reusing the fragment found by tag avoids adding a second HomeFragment when the activity
        // is recreated.
        HomeFragment homeFragment = (HomeFragment) getSupportFragmentManager().findFragmentByTag("home_tag");
        
        if(homeFragment == null){
        	homeFragment = HomeFragment.newInstance();
        }

        if (homeFragment != null) {
            getSupportFragmentManager().beginTransaction().replace(R.id.content_frame, homeFragment, "home_tag").commit();
        }
        
        // A new dialog is built and show() is called on every run of this method.
        RateMeDialog rate = new RateMeDialog(this);
        rate.setConditions(20, 0, 0, 0);
        rate.setMessage(getString(R.string.rate_me_description));
        rate.setTitle(getString(R.string.rate_me_title));
        rate.setPositiveText(getString(R.string.rate_me_ok));
        rate.setNegativeText(getString(R.string.rate_me_nok));
        rate.setNeverText(getString(R.string.rate_me_never));
        rate.show();
    }

    private void showDrawerTutorial() {
        // cancelable(false) stops a tap outside the target from dismissing the tutorial.
        TapTarget target = TapTarget.forToolbarNavigationIcon(toolbar,
                getString(R.string.aprendizado_nav_desc)).id(1)
                .outerCircleColorInt(ColorUtils.getThemeColor()).cancelable(false);
        // The listener keeps this activity and calls setupHomeScreen(true) when the target is
        // tapped.
        TapTargetView.showFor(this, target, new TutorialListener(this));
    }
}
