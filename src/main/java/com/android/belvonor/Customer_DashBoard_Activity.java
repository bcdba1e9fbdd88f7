/*
 * Shows one customer's dashboard, with the name and id taken from the launching intent, and passes
 * both on to the site-configuration or checkpoint-management screen. Each of those taps first asks
 * GPSTracker whether a location can be had. If not, a dialog offers to open the location settings,
 * and choosing it sets onResume_status. The next onResume then finishes this activity and
 * relaunches it with the same intent, building a fresh GPSTracker. Back delegates to
 * onBackPressed, and logout finishes this screen and opens the login screen.
 */
package com.android.belvonor;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.belvonor.R;

public class Customer_DashBoard_Activity extends Activity {

	TextView logout_textview, site_config_textview, manage_textview, home_textview, customer_name_textview, customer_name_colon, customer_name_data;
	ImageView back_textview;

	Typeface typeFace;

	GPSTracker gps;
	/**
	 * onResume_status stays "" until the settings button is pressed. customer_id and customer_name
	 * come from the extras and are forwarded unchanged, null included.
	 */
	String onResume_status = "", customer_id, customer_name;
	double latitude, longitude;
	/**
	 * Holds the most recent GPS dialog so its confirm and cancel listeners can dismiss it.
	 */
	Dialog gps_dialog;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.admin_dashboard_activity);
		overridePendingTransition(0, 0);
		this.getWindow().setFlags(
				WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		this.getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

		getActionBar().setDisplayHomeAsUpEnabled(false);
		getActionBar().setHomeButtonEnabled(false);
		getActionBar().hide();

		logout_textview = (TextView)findViewById(R.id.logout_textview);
		home_textview = (TextView)findViewById(R.id.home_textview);
		site_config_textview = (TextView)findViewById(R.id.site_config_textview);
		manage_textview = (TextView)findViewById(R.id.manage_textview);
		customer_name_textview = (TextView)findViewById(R.id.customer_name_textview);
		customer_name_colon = (TextView)findViewById(R.id.customer_name_colon);
		customer_name_data = (TextView)findViewById(R.id.customer_name_data);
		back_textview = (ImageView)findViewById(R.id.back_textview);

		typeFace = Typeface.createFromAsset(getAssets(), "fonts/Verdana.ttf");

		logout_textview.setTypeface(typeFace);
		home_textview.setTypeface(typeFace);
		site_config_textview.setTypeface(typeFace);
		manage_textview.setTypeface(typeFace);
		customer_name_textview.setTypeface(typeFace);
		customer_name_colon.setTypeface(typeFace);
		customer_name_data.setTypeface(typeFace);
		
		Intent intent = getIntent();
		
		// A missing extra yields null, which is shown as empty text and forwarded to the next
		// screens.
		if(intent != null){
			
			customer_id = intent.getStringExtra("customer_id");
			customer_name = intent.getStringExtra("customer_name");
			
		}
		
		customer_name_data.setText(customer_name);
		
		// Built once per instance, while canGetLocation is queried again on each tap.
		gps = new GPSTracker(Customer_DashBoard_Activity.this);
		
		site_config_textview.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				
				// Navigation happens only when location is available; otherwise the user gets the
				// settings dialog instead.
				if(gps.canGetLocation()){
					
					Intent intent1 = new Intent(Customer_DashBoard_Activity.this, Site_Configuration_Activity.class);
					intent1.putExtra("customer_id", customer_id);
					intent1.putExtra("customer_name", customer_name);
					startActivity(intent1);
					
				} else {
					
					//enable GPS menu
					gps_dialog = new Dialog(Customer_DashBoard_Activity.this);
					gps_dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
					// Back may close the dialog, but a touch outside it does not.
					gps_dialog.setCancelable(true);
					gps_dialog.setCanceledOnTouchOutside(false);
					gps_dialog.setContentView(R.layout.network_error_dialog);
					
					TextView favoritetextview = (TextView) gps_dialog.findViewById(R.id.favoritetextview);
					Button confirm = (Button) gps_dialog.findViewById(R.id.confirmbutton);
					Button cancel = (Button) gps_dialog.findViewById(R.id.cancelbutton);
					// The network_error_dialog layout is reused, so its message and confirm label
					// are overwritten here.
					favoritetextview.setText("GPS is not enabled. Do you want to go to settings menu?");
					confirm.setText("Settings");
					
					favoritetextview.setTypeface(typeFace);
					confirm.setTypeface(typeFace);
					cancel.setTypeface(typeFace);
					
					gps_dialog.show();
					
					confirm.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							
							gps_dialog.dismiss();
							
							// The flag is set before leaving for settings, so the onResume on
							// return triggers the relaunch.
							onResume_status = "gps_settings_opened";
							Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
							startActivity(intent);
							
						}
					});
					
					cancel.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							
							gps_dialog.dismiss();
							
						}
					});
				}
			}
		});
		manage_textview.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				if(gps.canGetLocation()){
					
					Intent intent1 = new Intent(Customer_DashBoard_Activity.this, Manage_Checkpoint_Activity.class);
					intent1.putExtra("customer_id", customer_id);
					intent1.putExtra("customer_name", customer_name);
					startActivity(intent1);
					
				} else {
					// Same dialog flow as the site-configuration branch; only the target activity
					// differs.
					gps_dialog = new Dialog(Customer_DashBoard_Activity.this);
					gps_dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
					gps_dialog.setCancelable(true);
					gps_dialog.setCanceledOnTouchOutside(false);
					gps_dialog.setContentView(R.layout.network_error_dialog);
					
					TextView favoritetextview = (TextView) gps_dialog.findViewById(R.id.favoritetextview);
					Button confirm = (Button) gps_dialog.findViewById(R.id.confirmbutton);
					Button cancel = (Button) gps_dialog.findViewById(R.id.cancelbutton);
					favoritetextview.setText("GPS is not enabled. Do you want to go to settings menu?");
					confirm.setText("Settings");
					
					favoritetextview.setTypeface(typeFace);
					confirm.setTypeface(typeFace);
					cancel.setTypeface(typeFace);
					
					gps_dialog.show();
					
					confirm.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							
							gps_dialog.dismiss();
							
							onResume_status = "gps_settings_opened";
							Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
							startActivity(intent);
							
						}
					});
					
					cancel.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							
							gps_dialog.dismiss();
							
						}
					});
				}
			}
		});
		back_textview.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
		
		logout_textview.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				
				// Finishing first keeps this dashboard off the back stack beneath the login
				// screen; earlier screens are untouched.
				finish();
				
				Intent intent = new Intent(Customer_DashBoard_Activity.this, Login_Activity.class);
				startActivity(intent);
			}
		});
		
	}
	
	@Override
	public void onResume() {
		super.onResume();
		
		// On first launch the flag is "" and nothing happens. After settings, getIntent keeps the
		// customer extras, and the new instance starts with "" again, so it does not relaunch
		// itself.
		if(onResume_status != null && !onResume_status.equals("")){
			
			Intent intent = getIntent();
			finish();
			startActivity(intent);
			
		}
	}
	
}
