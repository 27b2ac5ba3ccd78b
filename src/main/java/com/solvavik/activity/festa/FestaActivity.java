/*
 * Shows the festa list screen by hosting a LocalListFragment set to the FESTAS type. start builds
 * an intent, copies any extras, launches it with a fade transition and logs launch failures
 * instead of throwing. onCreate reuses the fragment found under "local_tag" or creates one, then
 * puts it in the content frame.
 */
package com.solvavik.activity.festa;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.solvavik.activity.local.LocalListFragment;
import com.solvavik.general.KnActivity;
import com.solvavik.jjm2019.R;
import com.solvavik.models.Local.LocalTypes;

public class FestaActivity extends KnActivity{

	private static final String TAG = "FestaActivity";

	/**
	 * A null activity does nothing, and a null extra simply starts the screen with no extras.
	 */
	public static void start(Activity activity, Bundle extra) {
		if (activity != null) {
			Intent intent = new Intent(activity, FestaActivity.class);
			if (extra != null)
				intent.putExtras(extra);
			try {
				activity.startActivity(intent);
				activity.overridePendingTransition(R.anim.activity_fadein,R.anim.activity_fadeout);
			} catch (ActivityNotFoundException e) {

				Log.e(TAG, "Activity not found");
			} catch (SecurityException e) {
				Log.e(TAG, "Security exception");
			}
		}
	}

	@Override
	protected void onCreate(Bundle bundle){
		super.onCreate(bundle);
		resetToolbar();
		
        // The tag lookup returns the fragment restored after recreation, so it is reused rather
        // than duplicated; setType runs on both paths, so either fragment lists FESTAS.
        LocalListFragment localListFragment = (LocalListFragment) getSupportFragmentManager().findFragmentByTag("local_tag");
        
        if(localListFragment == null){
            localListFragment = new LocalListFragment();
        }
        localListFragment.setType(LocalTypes.FESTAS);
        getSupportFragmentManager().beginTransaction().replace(R.id.content_frame, localListFragment, "local_tag").commit();

	}
}
