/*
 * Hosts the torcidometro fragment in the content frame and enables the share menu item. The static
 * start method launches the screen with optional extras and a fade transition. If the launch
 * fails, it logs the error instead of throwing.
 */
package com.solvavik.activity.torcidometro;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;

import com.solvavik.general.KnActivity;
import com.solvavik.jjm2019.R;

public class TorcidometroActivity extends KnActivity {
	private static final String TAG = TorcidometroActivity.class.getSimpleName();
	private TorcidometroFragment fragment;
	
	/**
	 * Opens the torcidometro screen.
	 *
	 * @param extras If non-null, added to the intent as extras.
	 */
	public static void start(Activity activity, Bundle extras) {
		if(activity == null) return;
		
		Intent intent = new Intent(activity, TorcidometroActivity.class);
		if(extras != null) intent.putExtras(extras);

		// When no activity matches or permission is denied, the failure is logged and swallowed,
		// so the caller's flow continues unchanged.
		try {
			activity.startActivity(intent);
			activity.overridePendingTransition(R.anim.activity_fadein, R.anim.activity_fadeout);
		}
		catch (ActivityNotFoundException e) {
			Log.e(TAG, e.toString());
		}
		catch (SecurityException e) {
			Log.e(TAG, e.toString());
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.resetToolbar();
		
		Log.d(TAG, "onCreate TorcidometroActivity");

		createShareIntent("www.app.example/evento/torcidometro");

		//Configura o fragment a ser mostrado
		fragment = (TorcidometroFragment) getSupportFragmentManager().findFragmentByTag("torcidometro_tag");
	    
		// A fragment the manager already holds under the tag, for example after recreation, is
		// reused instead of building a fresh one.
		if(this.fragment == null) {
			this.fragment = TorcidometroFragment.newInstance();			
		}
		
		if(this.fragment != null){
	    	getSupportFragmentManager().beginTransaction()
	    	.replace(R.id.content_frame, this.fragment, "torcidometro_tag")
	    	.commit();
		}
	}
	
	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		// findItem returns null if the menu lacks this id, so the menu inflated for this screen
		// must contain the share item.
		MenuItem item = menu.findItem(R.id.action_share);
		item.setVisible(true);
		return super.onPrepareOptionsMenu(menu);
	}
}
