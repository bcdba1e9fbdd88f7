/*
 * Lets a logged-in guard clock in or out by scanning a code and reporting the scan, GPS position
 * and a timestamp to a web service. A button click checks connectivity and location, records the
 * coordinates and which button was pressed, then opens the barcode scanner. The scan result comes
 * back through onActivityResult, which starts the matching background task. That task sends a GET
 * request built from the shared fields and, on a success reply, saves the new "logtypeid" in
 * shared preferences and re-styles the buttons from it. Any non-200 outcome offers a retry dialog
 * that reruns the same task.
 */
package com.android.belvonor;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Fragment;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.dm.zbar.android.scanner.ZBarScannerActivity;
import com.belvonor.R;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONObject;

public class Clock_In_Out_Fragment extends Fragment implements View.OnClickListener {

	/**
	 * Preferences file "MyPref", holding "login_userid" and "logtypeid"; the latter decides which
	 * button is usable when the view is built.
	 */
	SharedPreferences pref;
	SharedPreferences.Editor editor;
	ProgressDialog progressdialog;
	String login_userid;
	/**
	 * Response bodies and the service base URL; each body is written in a task's doInBackground
	 * and parsed in its onPostExecute.
	 */
	String Get_clock_in_data, Get_clock_out_data, Get_Site_Status_Data, mark_watch_security_webservice_url;
	/**
	 * HTTP status of the latest request, read in onPostExecute; each request sets it to 0 until
	 * a response arrives, so a failed one routes to the retry dialog.
	 */
	int Get_clock_in_response_status_code, Get_clock_out_response_status_code;

	Button clockin_button, clockout_button;
	ConnectionDetector cd;
	Boolean isInternetPresent = false;
	GPSTracker gps;
	/**
	 * Coordinates taken at click time, before the scanner opens, and later placed in the request
	 * URL.
	 */
	double latitude, longitude;
	/**
	 * Sent unchanged as the address path segment of both requests.
	 */
	String address="address";
	/**
	 * Set to "clockin" or "clockout" in onClick; onActivityResult and the retry dialog read it to
	 * pick which task to start.
	 */
	String clock_button_clicked_status="";
	TextView textview;
	Typeface font_typeface;

	/**
	 * Text returned by the scanner, URL-encoded into the request path.
	 */
	String scan_id="";
	String clock_status="";
	/**
	 * Written in onPreExecute on the UI thread and read in doInBackground, so each run and each
	 * retry gets a fresh timestamp.
	 */
	String currentDateandTime="";


	/**
	 * Both request codes are handled alike in onActivityResult; only ZBAR_SCANNER_REQUEST is used
	 * to launch the scanner here.
	 */
	private static final int ZBAR_SCANNER_REQUEST = 0;
	private static final int ZBAR_QR_SCANNER_REQUEST = 1;


	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.fragment_clock_in_out, container, false);

		// Preferences and buttons must be ready before get_clock_status runs at the end, since it
		// reads the stored state and styles both buttons.
		mark_watch_security_webservice_url= getString(R.string.mark_watch_security_webservice_url);
		font_typeface=Typeface.createFromAsset(getActivity().getAssets(), "fonts/Verdana.ttf");

		pref = getActivity().getApplicationContext().getSharedPreferences("MyPref", Context.MODE_PRIVATE);
		editor = pref.edit();
		login_userid = pref.getString("login_userid", null);

		gps = new GPSTracker(getActivity());

		clockin_button=(Button)rootView.findViewById(R.id.clockin_button);
		clockout_button=(Button)rootView.findViewById(R.id.clockout_button);
		textview=(TextView)rootView.findViewById(R.id.textview);

		clockin_button.setTypeface(font_typeface);
		clockout_button.setTypeface(font_typeface);

		clockin_button.setOnClickListener(this);
		clockout_button.setOnClickListener(this);
		get_clock_status();
		return rootView;
	}


	/**
	 * Maps the saved "logtypeid" to button state: null, empty or "2" enable clock-in; "1" or "4"
	 * enable clock-out; "3" disables both; any other value leaves the buttons as the layout set
	 * them.
	 */
	private void get_clock_status() {

		// The tasks only ever write "1" after clock-in and "2" after clock-out; the other values
		// come from elsewhere.
		clock_status=pref.getString("logtypeid", null);
		if ((clock_status == null) || (clock_status.equals(""))) {
			clockin_button.setBackground(getResources().getDrawable(R.drawable.login_button_border));
			clockout_button.setBackground(getResources().getDrawable(R.drawable.button_greyout));
			clockin_button.setEnabled(true);
			clockout_button.setEnabled(false);
			clockin_button.setTextColor(getResources().getColor(R.color.background_blue));
			clockout_button.setTextColor(getResources().getColor(R.color.white));
			clockin_button.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.right_arrow_enable, 0, 0);
			clockout_button.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.left_arrow_disable, 0, 0);
		}
		else if(clock_status.equals("1")){
			clockin_button.setBackground(getResources().getDrawable(R.drawable.button_greyout));
			clockout_button.setBackground(getResources().getDrawable(R.drawable.login_button_border));
			clockin_button.setEnabled(false);
			clockout_button.setEnabled(true);
			clockin_button.setTextColor(getResources().getColor(R.color.white));
			clockout_button.setTextColor(getResources().getColor(R.color.background_blue));
			clockin_button.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.right_arrow_disable, 0, 0);
			clockout_button.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.left_arrow_enable, 0, 0);
			
		}
		else if(clock_status.equals("2")){
			clockin_button.setBackground(getResources().getDrawable(R.drawable.login_button_border));
			clockout_button.setBackground(getResources().getDrawable(R.drawable.button_greyout));
			clockin_button.setEnabled(true);
			clockout_button.setEnabled(false);
			clockin_button.setTextColor(getResources().getColor(R.color.background_blue));
			clockout_button.setTextColor(getResources().getColor(R.color.white));
			clockin_button.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.right_arrow_enable, 0, 0);
			clockout_button.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.left_arrow_disable, 0, 0);
		}
		else if(clock_status.equals("3")){
			clockin_button.setBackground(getResources().getDrawable(R.drawable.button_greyout));
			clockout_button.setBackground(getResources().getDrawable(R.drawable.button_greyout));
			clockin_button.setEnabled(false);
			clockout_button.setEnabled(false);
			clockin_button.setTextColor(getResources().getColor(R.color.white));
			clockout_button.setTextColor(getResources().getColor(R.color.white));
			clockin_button.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.right_arrow_disable, 0, 0);
			clockout_button.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.left_arrow_disable, 0, 0);
		}
		else if(clock_status.equals("4")){
			clockin_button.setBackground(getResources().getDrawable(R.drawable.button_greyout));
			clockout_button.setBackground(getResources().getDrawable(R.drawable.login_button_border));
			clockin_button.setEnabled(false);
			clockout_button.setEnabled(true);
			clockin_button.setTextColor(getResources().getColor(R.color.white));
			clockout_button.setTextColor(getResources().getColor(R.color.background_blue));
			clockin_button.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.right_arrow_disable, 0, 0);
			clockout_button.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.left_arrow_enable, 0, 0);
		}
	}


	@Override
	public void onClick(View v) {
		if(v==clockin_button){
			cd = new ConnectionDetector(getActivity()
					.getApplicationContext());
			isInternetPresent = cd.isConnectingToInternet();
			if (isInternetPresent) {
				// check for Location services.
				if (gps.canGetLocation()) {
					// Coordinates are captured here, not when the scan returns, so they reflect
					// where the button was pressed.
					latitude = gps.getLatitude();
					longitude = gps.getLongitude();
					// Must be set before the scanner starts, because onActivityResult uses it to
					// pick the task.
					clock_button_clicked_status="clockin";
					if (isCameraAvailable()) {
						Intent intent = new Intent(getActivity(), ZBarScannerActivity.class);
						// Tells the scanner which symbologies to accept; the same list is sent for
						// clock-out.
						intent.putExtra("SCAN_MODES", new int[]{38, 128, 39, 93, 34, 35, 13, 8, 25, 10, 14, 1, 57, 64, 12, 9});
						startActivityForResult(intent, ZBAR_SCANNER_REQUEST);
					} else {
						Toast.makeText(getActivity(), "Rear Facing Camera Unavailable", Toast.LENGTH_LONG).show();
					}
				} 
				else {
					// Non-cancelable dialog; "Settings" opens the system location settings, after
					// which the user must tap the button again.
					AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getActivity());
					// set title
					alertDialogBuilder.setTitle("Mark Watch Security");
					// set dialog message
					alertDialogBuilder.setMessage("GPS is not enabled. Do you want to go to settings menu?").setCancelable(false)
					.setPositiveButton("Settings",new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog,int id) {
							dialog.cancel();
							getActivity().startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
						}
					})
					.setNegativeButton("Cancel",new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog,int id) {
							dialog.cancel();
						}
					});
					// create alert dialog
					AlertDialog alertDialog = alertDialogBuilder.create();
					// show it
					alertDialog.show();
				}
			} 
			else {
				// No connection: "Connect" opens wireless settings; nothing is retried
				// automatically.
				AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getActivity());
				// set title
				alertDialogBuilder.setTitle("Mark Watch Security");
				// set dialog message
				alertDialogBuilder.setMessage("No Internet Connection. Do you want to connect?").setCancelable(false)
				.setPositiveButton("Connect",new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog,int id) {
						dialog.cancel();
						getActivity().startActivity(new Intent(Settings.ACTION_WIRELESS_SETTINGS));
					}
				})
				.setNegativeButton("Cancel",new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog,int id) {
						dialog.cancel();
					}
				});
				// create alert dialog
				AlertDialog alertDialog = alertDialogBuilder.create();
				// show it
				alertDialog.show();
			}
		}
		else if(v==clockout_button){
			cd = new ConnectionDetector(getActivity()
					.getApplicationContext());
			isInternetPresent = cd.isConnectingToInternet();
			if (isInternetPresent) {
				// check for Location services.
				if (gps.canGetLocation()) {
					latitude = gps.getLatitude();
					longitude = gps.getLongitude();
					clock_button_clicked_status="clockout";
					if (isCameraAvailable()) {
						Intent intent = new Intent(getActivity(), ZBarScannerActivity.class);
						intent.putExtra("SCAN_MODES", new int[]{38, 128, 39, 93, 34, 35, 13, 8, 25, 10, 14, 1, 57, 64, 12, 9});
						startActivityForResult(intent, ZBAR_SCANNER_REQUEST);
					} else {
						Toast.makeText(getActivity(), "Rear Facing Camera Unavailable", Toast.LENGTH_LONG).show();
					}
				} 
				else {
					AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getActivity());
					// set title
					alertDialogBuilder.setTitle("Mark Watch Security");
					// set dialog message
					alertDialogBuilder.setMessage("GPS is not enabled. Do you want to go to settings menu?").setCancelable(false)
					.setPositiveButton("Settings",new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog,int id) {
							dialog.cancel();
							getActivity().startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
						}
					})
					.setNegativeButton("Cancel",new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog,int id) {
							dialog.cancel();
						}
					});
					// create alert dialog
					AlertDialog alertDialog = alertDialogBuilder.create();
					// show it
					alertDialog.show();
				}
			} 
			else {
				AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getActivity());
				// set title
				alertDialogBuilder.setTitle("Mark Watch Security");
				// set dialog message
				alertDialogBuilder.setMessage("No Internet Connection. Do you want to connect?").setCancelable(false)
				.setPositiveButton("Connect",new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog,int id) {
						dialog.cancel();
						getActivity().startActivity(new Intent(Settings.ACTION_WIRELESS_SETTINGS));
					}
				})
				.setNegativeButton("Cancel",new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog,int id) {
						dialog.cancel();
					}
				});
				// create alert dialog
				AlertDialog alertDialog = alertDialogBuilder.create();
				// show it
				alertDialog.show();
			}
		}
	}


	/**
	 * Shown after a non-200 outcome; "Try Again" starts a new task of the same kind, reusing the
	 * stored scan id and coordinates, while its onPreExecute takes a fresh timestamp.
	 */
	private void show_clock_error() {
		AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(
				getActivity());
		// set title
		alertDialogBuilder.setTitle("Mark Watch Security");
		// set dialog message
		alertDialogBuilder
		.setMessage("Network Error...Please try again")
		.setCancelable(false)
		.setPositiveButton("Try Again",
				new DialogInterface.OnClickListener() {
			public void onClick(
					DialogInterface dialog,
					int id) {
				dialog.cancel();
				// Chooses the task from the button last clicked; if neither value is set, nothing
				// is retried.
				if(clock_button_clicked_status=="clockin"){
					try{
						new Clock_In().execute();
					}
					catch(Exception e){
					}
				}
				else if(clock_button_clicked_status=="clockout"){
					try{
						new Clock_Out().execute();
					}
					catch(Exception e){
					}
				}
			}
		})
		.setNegativeButton("Cancel",
				new DialogInterface.OnClickListener() {
			public void onClick(
					DialogInterface dialog,
					int id) {
				dialog.cancel();
			}
		});
		// create alert dialog
		AlertDialog alertDialog = alertDialogBuilder
				.create();

		// show it
		alertDialog.show();
	}


	/**
	 * Reads the whole stream line by line, appending "\n" after each, so a one-line body "{...}"
	 * comes back as "{...}\n" and an empty stream gives "".
	 */
	private static String convertStreamToString(InputStream is) {
		/*
		 * To convert the InputStream to String we use the
		 * BufferedReader.readLine() method. We iterate until the
		 * BufferedReader return null which means there's no more data to
		 * read. Each line will appended to a StringBuilder and returned as
		 * String.
		 */
		BufferedReader reader = new BufferedReader(new InputStreamReader(is));
		StringBuilder sb = new StringBuilder();
		String line = null;
		try {
			while ((line = reader.readLine()) != null) {
				sb.append(line + "\n");
			}
		} catch (IOException e) {
			// On a read error the text read so far is returned.
			e.printStackTrace();
		} finally {
			try {
				// Closed in finally so the stream is released whether or not reading failed.
				is.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return sb.toString();
	}




	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent intent){
		super.onActivityResult(requestCode, resultCode, intent);

		switch (requestCode) {

		case ZBAR_SCANNER_REQUEST:
		case ZBAR_QR_SCANNER_REQUEST:
			// A cancelled or failed scan does nothing, leaving the saved state and buttons
			// unchanged.
			if (resultCode == Activity.RESULT_OK) {
				// Stored in a field because the task that follows builds its URL from it.
				scan_id=intent.getStringExtra("SCAN_RESULT");
				if(clock_button_clicked_status=="clockin"){
					try{
						new Clock_In().execute();
					}
					catch(Exception e){
					}
				}
				else if(clock_button_clicked_status=="clockout"){
					try{
						new Clock_Out().execute();
					}
					catch(Exception e){
					}
				}
			}
			break;

		default:
		}
	}

	/**
	 * Checks for a rear-facing camera only, which matches the toast shown when it is missing.
	 */
	private boolean isCameraAvailable() {
		PackageManager pm = getActivity().getPackageManager();
		return pm.hasSystemFeature(PackageManager.FEATURE_CAMERA);
	}

	/**
	 * Clock-in request: onPreExecute and onPostExecute run on the UI thread, doInBackground on a
	 * worker thread; results pass through the fragment's fields, not through the return value.
	 */
	private class Clock_In extends AsyncTask<Void, Integer, Void> {
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// Kept in a field so onPostExecute can dismiss it.
			progressdialog = ProgressDialog.show(getActivity(), "", "Loading...");
			// Formats day-month-year and time with one space between them; that space becomes %20
			// so the timestamp can be a single path segment.
			SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss");
			currentDateandTime = sdf.format(new Date());
			if (currentDateandTime.contains(" ")) {
				currentDateandTime =currentDateandTime.replace(" ", "%20");
			}
		}

		@Override
		protected Void doInBackground(Void... params) {
			// Path is clockin/user/lat/lng/1/address/scan/timestamp; for user "7" at 12.5, 77.25
			// it reads ".../clockin/7/12.5/77.25/1/address/<scan>/<timestamp>"; the 1 marks a
			// clock-in.
			String Get_Clock_In_WebServiceURL = mark_watch_security_webservice_url+"clockin/"+ login_userid +"/"+latitude+"/"+longitude+"/1/"+address+"/"+Uri.encode(scan_id)+"/"+currentDateandTime;
			// Scan id and timestamp are already escaped, so this only affects spaces from the base
			// URL, the user id or the address.
			if (Get_Clock_In_WebServiceURL.contains(" ")) {
				Get_Clock_In_WebServiceURL =Get_Clock_In_WebServiceURL.replace(" ", "%20");
			}
			HttpClient httpclient = new DefaultHttpClient();
			HttpGet httpget = new HttpGet(Get_Clock_In_WebServiceURL);
			// Sent on a GET with no body; the service's reply is read as JSON in onPostExecute.
			httpget.setHeader("Content-Type", "application/json");
			// A failed request must not reuse the status of an earlier one.
			Get_clock_in_response_status_code = 0;
			HttpResponse Get_Clock_In_response;
			HttpEntity entity;
			try {
				Get_Clock_In_response = httpclient.execute(httpget);
				// Status is stored before the body so onPostExecute can branch on it even when
				// there is no entity.
				Get_clock_in_response_status_code = Get_Clock_In_response.getStatusLine().getStatusCode();
				entity = Get_Clock_In_response.getEntity();
				if (entity != null) {
					InputStream instream = entity.getContent();
					Get_clock_in_data = convertStreamToString(instream);
					instream.close();
				}
			} catch (Exception e) {

			}
			// Nothing is returned; onPostExecute reads the status code and body fields instead.
			return null;
		}

		@Override
		protected void onProgressUpdate(Integer... values) {
			super.onProgressUpdate(values);
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			// The screen was left or rotated while the request ran: there is nothing to show the
			// result on.
			if (getActivity() == null) {
				return;
			}
			// Only a 200 reply is parsed; any other code, including the initial 0, closes the
			// progress dialog and offers a retry.
			if (Get_clock_in_response_status_code == 200) {
				try {
					JSONObject Get_clock_in_data_jsonobject = new JSONObject(Get_clock_in_data);
					String response_status = Get_clock_in_data_jsonobject.getString("status");
					// "success" saves state "1" and commits before re-styling, since
					// get_clock_status reads the buttons' state back from preferences.
					if (response_status.equals("success")) {
						editor.putString("logtypeid", "1");
						editor.commit();
						get_clock_status();
						progressdialog.dismiss();
						Toast.makeText(getActivity(), "Clock-In Successfully", Toast.LENGTH_LONG).show();
					}
					else if(response_status.equals("failure")){
						String message = Get_clock_in_data_jsonobject.getString("message");
						progressdialog.dismiss();
						Toast.makeText(getActivity(), message, Toast.LENGTH_LONG).show();
					}
					else {
						progressdialog.dismiss();
						Toast.makeText(getActivity(), "Clock-In Failed", Toast.LENGTH_LONG).show();
					}
				} catch (Exception e) {
					progressdialog.dismiss();
					Toast.makeText(getActivity(), "Clock-In Failed", Toast.LENGTH_LONG).show();
				}
			}
			else {
				progressdialog.dismiss();
				show_clock_error();
			}
		}
	}

	/**
	 * Clock-out request, following the same flow as Clock_In but with its own status and body
	 * fields and state "2".
	 */
	private class Clock_Out extends AsyncTask<Void, Integer, Void> {
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			progressdialog = ProgressDialog.show(getActivity(), "", "Loading...");
			SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss");
			currentDateandTime = sdf.format(new Date());
			if (currentDateandTime.contains(" ")) {
				currentDateandTime =currentDateandTime.replace(" ", "%20");
			}
		}

		@Override
		protected Void doInBackground(Void... params) {
			// Same layout as clock-in with the "clockout" path and 2 as the log type; spaces are
			// not replaced after building this URL.
			String Get_Clock_Out_WebServiceURL = mark_watch_security_webservice_url+"clockout/"+ login_userid +"/"+latitude+"/"+longitude+"/2/"+address+"/"+Uri.encode(scan_id)+"/"+currentDateandTime;
			HttpClient httpclient = new DefaultHttpClient();
			HttpGet httpget = new HttpGet(Get_Clock_Out_WebServiceURL);
			httpget.setHeader("Content-Type", "application/json");
			Get_clock_out_response_status_code = 0;
			HttpResponse Get_Clock_Out_response;
			HttpEntity entity;
			try {
				Get_Clock_Out_response = httpclient.execute(httpget);
				Get_clock_out_response_status_code = Get_Clock_Out_response.getStatusLine().getStatusCode();
				entity = Get_Clock_Out_response.getEntity();
				if (entity != null) {
					InputStream instream = entity.getContent();
					Get_clock_out_data = convertStreamToString(instream);
					instream.close();
				}
			} catch (Exception e) {

			}
			return null;
		}

		@Override
		protected void onProgressUpdate(Integer... values) {
			super.onProgressUpdate(values);
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			if (getActivity() == null) {
				return;
			}
			// Mirrors clock-in: 200 leads to JSON parsing, anything else to the retry dialog that
			// starts a new Clock_Out.
			if (Get_clock_out_response_status_code == 200) {
				try {
					JSONObject Get_clock_out_data_jsonobject = new JSONObject(Get_clock_out_data);
					String response_status = Get_clock_out_data_jsonobject.getString("status");
					if (response_status.equals("success")) {
						// Saving "2" makes get_clock_status enable clock-in again.
						editor.putString("logtypeid", "2");
						editor.commit();
						get_clock_status();
						progressdialog.dismiss();
						Toast.makeText(getActivity(), "Clock-Out Successfully", Toast.LENGTH_LONG).show();
					}
					else if(response_status.equals("failure")){
						String message = Get_clock_out_data_jsonobject.getString("message");
						progressdialog.dismiss();
						Toast.makeText(getActivity(), message, Toast.LENGTH_LONG).show();
					}
					else {
						progressdialog.dismiss();
						Toast.makeText(getActivity(), "Clock-Out Failed", Toast.LENGTH_LONG).show();
					}
				} catch (Exception e) {
					progressdialog.dismiss();
					Toast.makeText(getActivity(), "Clock-Out Failed", Toast.LENGTH_LONG).show();
				}
			}
			else {
				progressdialog.dismiss();
				show_clock_error();
			}
		}
	}
}
