/*
 * Shows the logout layout and finishes at once, so the activity closes as soon as it is created.
 */
package com.android.belvonor;

import android.app.Activity;
import android.os.Bundle;

import com.belvonor.R;

public class Logout_Activity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.logout_activity);
		finish();
	}
}
