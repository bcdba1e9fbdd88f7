package com.android.belvonor;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.WindowManager;

import com.belvonor.R;

/**
 * Full-screen splash that opens Login_Activity after a fixed five-second delay.
 */
public class SplashScreen_Activity extends Activity 
{
	Thread background;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.splashscreen_activity);
		overridePendingTransition(0, 0);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		getActionBar().setDisplayHomeAsUpEnabled(false);
		getActionBar().setHomeButtonEnabled(false);
		getActionBar().hide();
		background = new Thread() 
		{
			public void run() 
			{
				try 
				{
					// Thread will sleep for 5 seconds
					sleep(5 * 1000);

					// After 5 seconds redirect to another intent

					Intent login_intent = new Intent(SplashScreen_Activity.this,Login_Activity.class);
					// startActivity is called from the background thread. finish removes the
					// splash from the back stack so Back does not return to it.
					startActivity(login_intent);
					finish();
				} catch (Exception e) 
				{
				}
			}
		};

		// start thread
		background.start();
	}
	
	// A splash that is left (Back) or recreated (rotation) before the five seconds pass opens
	// nothing: its thread is interrupted in its sleep.
	@Override
	protected void onDestroy() 
	{
		super.onDestroy();
		background.interrupt();
	}
}
