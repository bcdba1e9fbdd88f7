/*
 * Lets a logged-in user start and end a break by scanning a code, and reports each step to a web
 * service. The button state comes from the "logtypeid" value in the "MyPref" preferences.
 * get_break_status reads it when the view is created and again after each successful submission. A
 * click checks connectivity and location, stores the coordinates and which button was pressed in
 * fields, then opens the ZBar scanner. onActivityResult takes the scan text and starts Break_In or
 * Break_Out, which build a GET URL from those shared fields, keep the status code and body, and
 * write the new logtypeid on success; a failed request offers a retry that re-runs the same task.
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

public class Break_Fragment extends Fragment implements View.OnClickListener{
	
	Button breakin_button,breakout_button;
	
	/**
	 * Opened in onCreateView; the editor is what the tasks use to persist "logtypeid", so the
	 * button state survives the fragment being recreated.
	 */
	SharedPreferences pref;
	SharedPreferences.Editor editor;
	
	/**
	 * Read once in onCreateView and null when the key is absent; string concatenation then puts
	 * the text "null" into the request path.
	 */
	String login_userid;
	Typeface font_typeface;
	
	/**
	 * Both request codes are handled identically in onActivityResult, but only
	 * ZBAR_SCANNER_REQUEST is ever passed to startActivityForResult here.
	 */
	private static final int ZBAR_SCANNER_REQUEST = 0;
	private static final int ZBAR_QR_SCANNER_REQUEST = 1;
	
 
	
	/**
	 * Shared by both tasks: each onPreExecute assigns a new dialog here and the matching
	 * onPostExecute dismisses it.
	 */
	ProgressDialog progressdialog;
	
	/**
	 * Request paths such as "breakin/" are appended with no separator, so any trailing slash must
	 * come from this resource value.
	 */
	String mark_watch_security_webservice_url;
	
	ConnectionDetector cd;
	
	/**
	 * Written by doInBackground on the worker thread and read by onPostExecute on the UI thread
	 * once the task finishes.
	 */
	String Get_break_in_data,Get_break_out_data;
	int Get_break_in_response_status_code,Get_break_out_response_status_code;
	Boolean isInternetPresent = false;
	
	GPSTracker gps;
	
	/**
	 * Captured when a button is clicked, not when the request is sent, so a retry resubmits the
	 * coordinates from the original click.
	 */
	double latitude;
	double longitude;
	
	/**
	 * Sent as a literal path segment in both requests; nothing in this class assigns it another
	 * value.
	 */
	String address = "address";
	/**
	 * Set to "breakin" or "breakout" before the scanner opens; onActivityResult and the retry
	 * dialog use it to pick which task to run.
	 */
	String break_button_clicked_status = "";
	/**
	 * Holds the trimmed scan text from the last successful scan and is reused unchanged if a
	 * request is retried.
	 */
	String scan_id = "";
	String break_status = "";
	
	String Get_Site_Status_Data;
	
	/**
	 * Set in onPreExecute and read by doInBackground, so each execution, including a retry, stamps
	 * the moment the request starts.
	 */
	String currentDateandTime = "";
	
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.fragment_break, container, false);
		
		mark_watch_security_webservice_url = getString(R.string.mark_watch_security_webservice_url);
		font_typeface = Typeface.createFromAsset(getActivity().getAssets(), "fonts/Verdana.ttf");
		
		pref = getActivity().getApplicationContext().getSharedPreferences("MyPref", Context.MODE_PRIVATE);
		editor = pref.edit();
		
		// Stays null when no login value was saved; see the login_userid field.
		login_userid = pref.getString("login_userid", null);
		
		// Created once per view; each click reads its latest coordinates rather than requesting a
		// new fix.
		gps = new GPSTracker(getActivity());
		
		breakin_button = (Button)rootView.findViewById(R.id.breakin_button);
		breakout_button = (Button)rootView.findViewById(R.id.breakout_button);
		
		breakin_button.setTypeface(font_typeface);
		breakout_button.setTypeface(font_typeface);
		
		breakin_button.setOnClickListener(this);
		breakout_button.setOnClickListener(this);
		
		// Must run after the buttons are looked up and pref is opened, since it reads the
		// preference and styles both buttons.
		get_break_status();
		
		return rootView;
	}
	
	/**
	 * Maps logtypeid to button state. Null, empty, "1" and "4" enable only break-in; "3" enables
	 * only break-out; "2" disables both. Any other value matches no branch and leaves the buttons
	 * as the layout or an earlier call set them.
	 */
	private void get_break_status(){
		break_status = pref.getString("logtypeid", null);
		
		// The final else handles a user with no saved state yet, giving the same layout as "1" and
		// "4".
		if((break_status != null) && (!break_status.equals(""))){
			if(break_status.equals("1")){
				breakin_button.setBackground(getResources().getDrawable(R.drawable.login_button_border));
				breakout_button.setBackground(getResources().getDrawable(R.drawable.button_greyout));
				
				breakin_button.setEnabled(true);
				breakout_button.setEnabled(false);
				
				breakin_button.setTextColor(getResources().getColor(R.color.background_blue));
				breakout_button.setTextColor(getResources().getColor(R.color.white));
				
				breakin_button.setCompoundDrawablesWithIntrinsicBounds(0,R.drawable.right_arrow_enable,0,0);
				breakout_button.setCompoundDrawablesWithIntrinsicBounds(0,R.drawable.left_arrow_disable,0,0);
				
			}else if(break_status.equals("2")){
				breakin_button.setBackground(getResources().getDrawable(R.drawable.button_greyout));
				breakout_button.setBackground(getResources().getDrawable(R.drawable.button_greyout));

				breakin_button.setEnabled(false);
				breakout_button.setEnabled(false);
				
				breakin_button.setTextColor(getResources().getColor(R.color.white));
				breakout_button.setTextColor(getResources().getColor(R.color.white));
				
				breakin_button.setCompoundDrawablesWithIntrinsicBounds(0,R.drawable.right_arrow_disable,0,0);
				breakout_button.setCompoundDrawablesWithIntrinsicBounds(0,R.drawable.left_arrow_disable,0,0);
			}
			else if(break_status.equals("3")){// break in completed
				breakin_button.setBackground(getResources().getDrawable(R.drawable.button_greyout));
				breakout_button.setBackground(getResources().getDrawable(R.drawable.login_button_border));
				
				breakin_button.setEnabled(false);
				breakout_button.setEnabled(true);
				
				breakin_button.setTextColor(getResources().getColor(R.color.white));
				breakout_button.setTextColor(getResources().getColor(R.color.background_blue));
				
				breakin_button.setCompoundDrawablesWithIntrinsicBounds(0,R.drawable.right_arrow_disable,0,0);
				breakout_button.setCompoundDrawablesWithIntrinsicBounds(0,R.drawable.left_arrow_enable,0,0);
			}
			else if(break_status.equals("4")){// break out completed
				breakin_button.setBackground(getResources().getDrawable(R.drawable.login_button_border));
				breakout_button.setBackground(getResources().getDrawable(R.drawable.button_greyout));
				
				breakin_button.setEnabled(true);
				breakout_button.setEnabled(false);
				
				breakin_button.setTextColor(getResources().getColor(R.color.background_blue));
				breakout_button.setTextColor(getResources().getColor(R.color.white));
				
				breakin_button.setCompoundDrawablesWithIntrinsicBounds(0,R.drawable.right_arrow_enable,0,0);
				breakout_button.setCompoundDrawablesWithIntrinsicBounds(0,R.drawable.left_arrow_disable,0,0);
			}	
		}else{
			breakin_button.setBackground(getResources().getDrawable(R.drawable.login_button_border));
			breakout_button.setBackground(getResources().getDrawable(R.drawable.button_greyout));
			
			breakin_button.setEnabled(true);
			breakout_button.setEnabled(false);
			
			breakin_button.setTextColor(getResources().getColor(R.color.background_blue));
			breakout_button.setTextColor(getResources().getColor(R.color.white));
			
			breakin_button.setCompoundDrawablesWithIntrinsicBounds(0,R.drawable.right_arrow_enable,0,0);
			breakout_button.setCompoundDrawablesWithIntrinsicBounds(0,R.drawable.left_arrow_disable,0,0);
		}
	}

	/**
	 * The two branches differ only in the value stored in break_button_clicked_status.
	 * Connectivity is checked first, then location, and a request is only ever sent later from
	 * onActivityResult.
	 */
	public void onClick(View v) {
		if(v == breakin_button){
			cd = new ConnectionDetector(getActivity().getApplicationContext());

			/*Getting all details from internet connection class*/
			isInternetPresent = cd.isConnectingToInternet();

			// check for Internet status
			if (isInternetPresent) {
				// Coordinates are read only when location is available; otherwise a dialog is
				// shown and the previous latitude and longitude stay in the fields.
				if(gps.canGetLocation()){
					latitude = gps.getLatitude();
					longitude = gps.getLongitude();

					// Must be set before the scanner starts, because the scan result arrives later
					// in onActivityResult, which branches on this value.
					break_button_clicked_status = "breakin";

					// scan a code before submitting the break in
					if (isCameraAvailable()) {
						Intent intent = new Intent(getActivity(), ZBarScannerActivity.class);
						// The scan-mode array is passed unchanged to the scanner activity and is
						// identical in both branches.
						intent.putExtra("SCAN_MODES", new int[]{38, 128, 39, 93, 34, 35, 13, 8, 25, 10, 14, 1, 57, 64, 12, 9});
						// Calling startActivityForResult on the fragment routes the result to this
						// fragment's onActivityResult rather than only to the host activity.
						startActivityForResult(intent, ZBAR_SCANNER_REQUEST);
					} else {
						// Without a camera no scan happens, so no break-in request is made.
						Toast.makeText(getActivity(), "Rear Facing Camera Unavailable",Toast.LENGTH_LONG).show();
					}
				}else{
					// Create Alert Dialog with action buttons
					AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getActivity());

					// set title
					alertDialogBuilder.setTitle("Mark Watch Security");

					// set dialog message 
					alertDialogBuilder
					.setMessage("GPS is not enabled. Do you want to go to settings menu?")
					.setCancelable(false)
					.setPositiveButton("Settings",
							new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog,int id) {
							dialog.cancel();
							// Only opens the location settings screen; the user must press the
							// button again after returning.
							getActivity().startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
						}
					})
					.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog,int id) {
							dialog.cancel();
						}
					});

					AlertDialog alertDialog = alertDialogBuilder.create();
					alertDialog.show();
				}
			} else {
				// Create Alert Dialog with action buttons
				AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getActivity());

				// set title
				alertDialogBuilder.setTitle("Mark Watch Security");

				// set dialog message
				alertDialogBuilder
				.setMessage("No Internet Connection. Do you want to connect?")
				.setCancelable(false)
				.setPositiveButton("Connect",new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog,int id) {
						dialog.cancel();
						// Only opens the wireless settings screen; nothing is resubmitted
						// automatically.
						getActivity().startActivity(new Intent(Settings.ACTION_WIRELESS_SETTINGS));
					}
				})
						.setNegativeButton("Cancel",new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,int id) {
								dialog.cancel();
							}
						});

				AlertDialog alertDialog = alertDialogBuilder.create();
				alertDialog.show();
			}
		}else if(v == breakout_button){
			cd = new ConnectionDetector(getActivity().getApplicationContext());

			/*Getting all details from internet connection class*/
			isInternetPresent = cd.isConnectingToInternet();

			// check for Internet status
			if (isInternetPresent) {
				if(gps.canGetLocation()){
					latitude = gps.getLatitude();
					longitude = gps.getLongitude();

					// Same flow as break-in; only this marker differs, and it routes the scan
					// result to Break_Out.
					break_button_clicked_status = "breakout";

					// scan a code before submitting the break out
					if (isCameraAvailable()) {
						Intent intent = new Intent(getActivity(), ZBarScannerActivity.class);
						intent.putExtra("SCAN_MODES", new int[]{38, 128, 39, 93, 34, 35, 13, 8, 25, 10, 14, 1, 57, 64, 12, 9});
						startActivityForResult(intent, ZBAR_SCANNER_REQUEST);
					} else {
						Toast.makeText(getActivity(), "Rear Facing Camera Unavailable",Toast.LENGTH_LONG).show();
					}
				}else{
					// Create Alert Dialog with action buttons
					AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getActivity());

					// set title
					alertDialogBuilder.setTitle("Mark Watch Security");

					// set dialog message
					alertDialogBuilder
					.setMessage("GPS is not enabled. Do you want to go to settings menu?")
					.setCancelable(false)
					.setPositiveButton("Settings",
							new DialogInterface.OnClickListener() {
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

					AlertDialog alertDialog = alertDialogBuilder.create();
					alertDialog.show();
				}
			} else {
				// Create Alert Dialog with action buttons
				AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getActivity());

				// set title
				alertDialogBuilder.setTitle("Mark Watch Security");

				// set dialog message
				alertDialogBuilder
				.setMessage("No Internet Connection. Do you want to connect?")
				.setCancelable(false)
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

				AlertDialog alertDialog = alertDialogBuilder.create();
				alertDialog.show();
			}
		}
	}
	
	/**
	 * Shown whenever a task finishes without HTTP 200. "Try Again" starts a fresh task instance,
	 * because an AsyncTask can only be executed once. The retry reuses the stored scan_id and
	 * coordinates, while onPreExecute takes a new timestamp.
	 */
	private void show_break_error() {
		// Create Alert Dialog with action buttons
		AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getActivity());

		// set title
		alertDialogBuilder.setTitle("Mark Watch Security");

		// set dialog message
		alertDialogBuilder
				.setMessage("Network Error...Please try again")
				.setCancelable(false)
				.setPositiveButton("Try Again",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int id) {
								dialog.cancel();

								// If neither marker matches, pressing "Try Again" just closes the
								// dialog.
								if (break_button_clicked_status == "breakin") {
									try {
										new Break_In().execute();
									} catch (Exception e) {
									}
								} else if (break_button_clicked_status == "breakout") {
									try {
										new Break_Out().execute();
									} catch (Exception e) {
									}
								}

							}
						})
				.setNegativeButton("Cancel",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int id) {
								dialog.cancel();
							}
						});

		AlertDialog alertDialog = alertDialogBuilder.create();
		alertDialog.show();
	}
		
	/**
	 * Submits a break-in. onPreExecute prepares the timestamp on the UI thread, doInBackground
	 * sends the GET and stores the results in fragment fields, and onPostExecute interprets the
	 * JSON reply.
	 */
	private class Break_In extends AsyncTask<Void, Integer , Void>{

		@Override
		protected void onPreExecute() {
			super.onPreExecute();

			// Blocks the screen until onPostExecute dismisses it.
			progressdialog = ProgressDialog.show(getActivity(), "", "Loading...");
			
			SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss");
			currentDateandTime = sdf.format(new Date()); 
			if (currentDateandTime.contains(" ")) {
				// The formatted time contains a single space, so dd-MM-yyyy HH:mm:ss becomes
				// dd-MM-yyyy%20HH:mm:ss before it is placed in the path.
				currentDateandTime = currentDateandTime.replace(" ", "%20");
			}
		}
			
		@Override
		protected Void doInBackground(Void... arg0) {
			/*putting login user id, location, address, scan id & time in url for the Break In Submit*/
			String Break_In_URL = mark_watch_security_webservice_url+"breakin/"+login_userid+"/"+latitude+"/"+longitude+"/1/"+address+"/"+encodePathSegment(scan_id)+"/"+currentDateandTime;
		
			// Catches spaces from the other unencoded parts, such as the user id or the base URL.
			if (Break_In_URL.contains(" ")) {
				Break_In_URL = Break_In_URL.replace(" ", "%20");
			}
			
			/*a failed request must not reuse the status of an earlier one*/
			Get_break_in_response_status_code = 0;
			
			// A new client is built for each request; nothing is shared between attempts.
			HttpClient httpclient = new DefaultHttpClient();
			HttpGet httpget = new HttpGet(Break_In_URL);
			httpget.setHeader("Content-Type", "application/json");

			try
			{
				/*getting the response from URL*/
				HttpResponse Get_Break_In_response = httpclient.execute(httpget);

				/*retreiving and assigning the status code*/
				Get_break_in_response_status_code = Get_Break_In_response.getStatusLine().getStatusCode();

				// The status code is stored before the body is read, so a failure while reading
				// leaves a 200 code with Get_break_in_data unchanged from before.
				HttpEntity entity = Get_Break_In_response.getEntity();

				if (entity != null) 
				{
					InputStream instream = entity.getContent();
					// convertStreamToString already closes the stream in its finally block, so
					// this close runs on a stream that is already closed.
					Get_break_in_data = convertStreamToString(instream);
					
					instream.close();
				}
			} 
			catch (Exception e) 
			{

			}

			return null;
		}
		
		@Override
		protected void onProgressUpdate(Integer... values) 
		{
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
			
			// Only a 200 reply is parsed. Any other code, including the 0 left when execute
			// throws, goes to the retry dialog.
			if(Get_break_in_response_status_code == 200){
				try{
					// The reply must be a JSON object with a "status" field; a "failure" reply
					// must also carry a "message" string, which is shown to the user.
					JSONObject Get_break_in_data_jsonobject = new JSONObject(Get_break_in_data);
					String response_status = Get_break_in_data_jsonobject.getString("status");

					if(response_status.equals("success")){
						// Storing "3" makes get_break_status enable only the break-out button, and
						// committing it means the next onCreateView restores that state.
						editor.putString("logtypeid", "3");
						editor.commit();
						
						// Refreshes the buttons right away instead of waiting for the view to be
						// recreated.
						get_break_status();
						
						progressdialog.dismiss();
						Toast.makeText(getActivity(),"Break-In Successfully",Toast.LENGTH_LONG).show();
					}else if(response_status.equals("failure")){
						String message = Get_break_in_data_jsonobject.getString("message");

						progressdialog.dismiss();
						Toast.makeText(getActivity(),message,Toast.LENGTH_LONG).show();
					}else{
						progressdialog.dismiss();
						Toast.makeText(getActivity(),"Break-In Failed",Toast.LENGTH_LONG).show();
					}
				}catch (Exception e) {
					progressdialog.dismiss();
					Toast.makeText(getActivity(),"Break-In Failed",Toast.LENGTH_LONG).show();
				}
			}else{
				progressdialog.dismiss();
				show_break_error();	
			}
		}
	}
	
	/**
	 * Mirrors Break_In but calls "breakout/", sends "2" in place of "1" and stores logtypeid "4"
	 * on success. Unlike Break_In, the assembled URL is not scanned for spaces; only the timestamp
	 * and scan_id are encoded.
	 */
	private class Break_Out extends AsyncTask<Void, Integer , Void>{

		@Override
		protected void onPreExecute() {
			super.onPreExecute();

			progressdialog = ProgressDialog.show(getActivity(), "", "Loading...");
			
			SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss");
			currentDateandTime = sdf.format(new Date()); 
			if (currentDateandTime.contains(" ")) {
				currentDateandTime = currentDateandTime.replace(" ", "%20");
			}
		}
			
		@Override
		protected Void doInBackground(Void... arg0) {
			/*putting login user id, location, address, scan id & time in url for the Break Out Submit*/
			String Break_Out_URL = mark_watch_security_webservice_url+"breakout/"+login_userid+"/"+latitude+"/"+longitude+"/2/"+address+"/"+encodePathSegment(scan_id)+"/"+currentDateandTime;
		
			/*a failed request must not reuse the status of an earlier one*/
			Get_break_out_response_status_code = 0;
			
			HttpClient httpclient = new DefaultHttpClient();
			HttpGet httpget = new HttpGet(Break_Out_URL);
			httpget.setHeader("Content-Type", "application/json");

			try
			{
				/*getting the response from URL*/
				HttpResponse Get_Break_Out_response = httpclient.execute(httpget);

				/*retreiving and assigning the status code*/
				Get_break_out_response_status_code = Get_Break_Out_response.getStatusLine().getStatusCode();

				HttpEntity entity = Get_Break_Out_response.getEntity();

				if (entity != null) 
				{
					InputStream instream = entity.getContent();
					Get_break_out_data = convertStreamToString(instream);
					
					instream.close();
				}
			} 
			catch (Exception e) 
			{

			}

			return null;
		}
		
		@Override
		protected void onProgressUpdate(Integer... values) 
		{
			super.onProgressUpdate(values);
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			
			if (getActivity() == null) {
				return;
			}
			
			if(Get_break_out_response_status_code == 200){
				try{
					JSONObject Get_break_out_data_jsonobject = new JSONObject(Get_break_out_data);
					String response_status = Get_break_out_data_jsonobject.getString("status");

					if(response_status.equals("success")){
						// "4" returns the screen to the break-in-enabled layout, so breaks can
						// repeat.
						editor.putString("logtypeid", "4");
						editor.commit();
						
						get_break_status();
						
						progressdialog.dismiss();
						Toast.makeText(getActivity(),"Break-Out Successfully",Toast.LENGTH_LONG).show();
					}else if(response_status.equals("failure")){
						String message = Get_break_out_data_jsonobject.getString("message");

						progressdialog.dismiss();
						Toast.makeText(getActivity(),message,Toast.LENGTH_LONG).show();
					}else{
						progressdialog.dismiss();
						Toast.makeText(getActivity(),"Break-Out Failed",Toast.LENGTH_LONG).show();
					}
				}catch (Exception e) {
					progressdialog.dismiss();
					Toast.makeText(getActivity(),"Break-Out Failed",Toast.LENGTH_LONG).show();
				}
			}else{
				progressdialog.dismiss();
				show_break_error();	
			}
		}
	}
	
	/**
	 * Uri.encode leaves unreserved characters such as "." untouched. A scan of exactly "." or ".."
	 * would then be read as a relative path step, so each dot becomes %2E; for example, ".." is
	 * sent as "%2E%2E". Any other value, including one that merely contains dots, is returned as
	 * Uri.encode produced it.
	 */
	private static String encodePathSegment(String value) {
		String encoded = Uri.encode(value);
		if (encoded != null && (encoded.equals(".") || encoded.equals(".."))) {
			encoded = encoded.replace(".", "%2E");
		}
		return encoded;
	}
	
	/**
	 * Reads the body line by line with the platform default charset and appends "\n" after every
	 * line. A one-line JSON reply therefore gains a trailing newline, which JSONObject accepts. On
	 * an IOException mid-read it returns whatever was collected so far.
	 */
	private static String convertStreamToString(InputStream is) {
		BufferedReader reader = new BufferedReader(new InputStreamReader(is));
		StringBuilder sb = new StringBuilder();
		String line;
		try {
			while ((line = reader.readLine()) != null) {
				sb.append(line + "\n");
			}
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			try {
				// Closing here means callers need not close the stream themselves.
				is.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return sb.toString();
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		
		// Both request codes fall through to the same handling. A cancelled scan, or any result
		// other than RESULT_OK, sends nothing and leaves the buttons unchanged.
		super.onActivityResult(requestCode, resultCode, data);
	    switch (requestCode) {
	        case ZBAR_SCANNER_REQUEST:
	        case ZBAR_QR_SCANNER_REQUEST:
	            if (resultCode == Activity.RESULT_OK) {
					// Trimmed so stray whitespace around the scanned text does not become part of
					// the encoded path segment.
					scan_id = data.getStringExtra("SCAN_RESULT").trim();

					// The marker set in onClick decides which request the scan belongs to, since
					// both buttons use the same request code.
					if(break_button_clicked_status == "breakin"){
						try{
							new Break_In().execute();
						}catch(Exception e){
							
						}
					}else if(break_button_clicked_status == "breakout"){
						try{
							new Break_Out().execute();
						}catch(Exception e){
							
						}
					}
	            }
	        break;
	    }
	}
	
	/**
	 * Check to see if the device has a camera.
	 * 
	 * @return true if the device has a camera. Otherwise, false.
	 */
	private boolean isCameraAvailable() {
		PackageManager pm = getActivity().getPackageManager();
		// FEATURE_CAMERA reports a camera facing away from the screen, which matches the "Rear
		// Facing Camera Unavailable" message shown when this returns false.
		return pm.hasSystemFeature(PackageManager.FEATURE_CAMERA);
	}
}
