/*
 * Loads the logged-in user's site status from the web service when the view is created and shows
 * it. onCreateView sets the Verdana typeface on every label and button, then starts
 * Get_Site_Status only if a connection is present. That task sends a GET to sitestatus/<user id>.
 * On HTTP 200 with a JSON body it fills the site id, name, address, login time and the arrest and
 * deter counts, and saves the site name, a cleaned address, the site id and the user name into the
 * "MyPref" preferences that Deter_Fragment reads. Any other status, or a body that cannot be
 * parsed, opens a dialog whose Try Again runs the task again.
 */
package com.android.belvonor;

import android.app.Dialog;
import android.app.Fragment;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.belvonor.R;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONException;
import org.json.JSONObject;

public class Home_Fragment extends Fragment {
	
	/**
	 * Their labels receive the arrest and deter counts from the status response.
	 */
	Button arrests_button,deters_button;
	TextView siteid_colon,siteid_data,sitename_colon,sitename_data,location_colon,location_data,logintime_colon,logintime_data,siteid_textview,
	sitename_textview,location_textview,logintime_textview;
	/**
	 * login_userid comes from preferences and is the only parameter of the status request.
	 */
	String mark_watch_security_webservice_url,login_userid;
	SharedPreferences pref;
	SharedPreferences.Editor editor ;
	Typeface font_typeface;
	ProgressDialog progressdialog;	
	/**
	 * Raw response body, set on the background thread and parsed in onPostExecute.
	 */
	String Get_Site_Status_Data,site_id;
	/**
	 * Status of the last request; 0 means no response was received.
	 */
	int Get_Site_Status_response_status_code;
	/**
	 * Kept as a field so the button listeners can dismiss the dialog that opened them.
	 */
	Dialog error_dialog;
	Boolean isInternetPresent = false;
	ConnectionDetector cd;
	
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_home, container, false);
		
		mark_watch_security_webservice_url = getString(R.string.mark_watch_security_webservice_url);
		font_typeface = Typeface.createFromAsset(getActivity().getAssets(),  "fonts/Verdana.ttf");
		pref = getActivity().getApplicationContext().getSharedPreferences("MyPref",Context.MODE_PRIVATE); 
		editor = pref.edit();
		login_userid = pref.getString("login_userid", null);
		siteid_textview = (TextView)rootView.findViewById(R.id.siteid_textview);
		siteid_colon = (TextView)rootView.findViewById(R.id.siteid_colon);
		siteid_data = (TextView)rootView.findViewById(R.id.siteid_data);
		sitename_textview = (TextView)rootView.findViewById(R.id.sitename_textview);
		sitename_colon = (TextView)rootView.findViewById(R.id.sitename_colon);
		sitename_data = (TextView)rootView.findViewById(R.id.sitename_data);
		location_textview = (TextView)rootView.findViewById(R.id.location_textview);
		location_colon = (TextView)rootView.findViewById(R.id.location_colon);
		location_data = (TextView)rootView.findViewById(R.id.location_data);
		logintime_textview = (TextView)rootView.findViewById(R.id.logintime_textview);
		logintime_colon = (TextView)rootView.findViewById(R.id.logintime_colon);
		logintime_data = (TextView)rootView.findViewById(R.id.logintime_data);
		arrests_button = (Button)rootView.findViewById(R.id.arrests_button);
		deters_button = (Button)rootView.findViewById(R.id.deters_button);
		
		// Headings and buttons get the bold style; colons and values get the regular one.
		sitename_textview.setTypeface(font_typeface,Typeface.BOLD);
		sitename_colon.setTypeface(font_typeface);
		sitename_data.setTypeface(font_typeface);
		location_textview.setTypeface(font_typeface,Typeface.BOLD);
		location_colon.setTypeface(font_typeface);
		location_data.setTypeface(font_typeface);
		logintime_textview.setTypeface(font_typeface,Typeface.BOLD);
		logintime_colon.setTypeface(font_typeface);
		logintime_data.setTypeface(font_typeface);
		arrests_button.setTypeface(font_typeface,Typeface.BOLD);
		deters_button.setTypeface(font_typeface,Typeface.BOLD);
		siteid_textview.setTypeface(font_typeface,Typeface.BOLD);
		siteid_colon.setTypeface(font_typeface);
		siteid_data.setTypeface(font_typeface);
		
		cd = new ConnectionDetector(getActivity().getApplicationContext());
		isInternetPresent = cd.isConnectingToInternet();
		
		// With no connection nothing is requested and no error shows, so the fields keep the
		// layout's text.
		if (isInternetPresent) {
		try {
			new Get_Site_Status().execute();
		} catch (Exception e1) {
		}
		}
		return rootView;
    }
	
	/**
	 * Built from network_error_dialog; Back closes it, but a touch outside does not.
	 */
	private void show_error() {
		error_dialog = new Dialog(getActivity());
		error_dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		error_dialog.setCancelable(true);
		error_dialog.setCanceledOnTouchOutside(false);
		error_dialog.setContentView(R.layout.network_error_dialog);
		TextView favoritetextview = (TextView) error_dialog
				.findViewById(R.id.favoritetextview);
		Button confirm = (Button) error_dialog.findViewById(R.id.confirmbutton);
		Button cancel = (Button) error_dialog.findViewById(R.id.cancelbutton);
		favoritetextview.setText("Unable To Fetch Site Status Data.");
		confirm.setText("Try Again");
		favoritetextview.setTypeface(font_typeface);
		confirm.setTypeface(font_typeface);
		cancel.setTypeface(font_typeface);
		error_dialog.show();
		confirm.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				error_dialog.dismiss();
				try {
					// A fresh task, because an AsyncTask runs only once.
					new Get_Site_Status().execute();
				} catch (Exception e) {
				}
			}
		});
		cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				error_dialog.dismiss();
			}
		});
	}
	
/**
 * doInBackground runs off the UI thread; the fields it sets are read in onPostExecute on the UI
 * thread.
 */
private class Get_Site_Status extends AsyncTask<Void, Integer, Void> {
		

		@Override
		protected void onPreExecute() {
			super.onPreExecute();	
			progressdialog = ProgressDialog.show(getActivity(), "", "Loading...");
		}

		@Override
		protected Void doInBackground(Void... params) {

			HttpClient httpclient;
			// e.g. user id 7 gives <base>sitestatus/7; the id is not encoded, so any spaces are
			// replaced below.
			String Post_URL  = mark_watch_security_webservice_url+"sitestatus/"+login_userid;
			if(Post_URL.contains(" ")){
				Post_URL =  Post_URL.replace(" ", "%20");
		      } 
			
			httpclient = new DefaultHttpClient();
	   		  HttpGet httpget = new HttpGet(Post_URL);
					httpget.setHeader("Content-Type", "application/json");
					// A failed request must not reuse the status of an earlier one.
					Get_Site_Status_response_status_code = 0;
					try {
						HttpResponse Get_Site_Status_response = httpclient.execute(httpget);
						Get_Site_Status_response_status_code = Get_Site_Status_response.getStatusLine().getStatusCode();
						HttpEntity entity = Get_Site_Status_response.getEntity();
						if (entity != null) {
							InputStream instream = entity.getContent();
							Get_Site_Status_Data = convertStreamToString(instream);
							instream.close();
						}
					} catch (Exception e) {
						
					}
			
			return null;
		}

		@Override
		protected void onProgressUpdate(Integer... progress) {
			super.onProgressUpdate(progress);
		}

			@Override
			protected void onPostExecute(Void result) {
				super.onPostExecute(result);
				// The screen was left or rotated while the request ran: its window and views are
				// gone.
				if(getActivity()==null){
					return;
				}
				// The progress dialog is dismissed before the status check, so it closes on both
				// paths.
				progressdialog.dismiss();
				if(Get_Site_Status_response_status_code==200){
					try {
						// If the body is not valid JSON, or any key is missing, the parse throws,
						// every later field and preference update is skipped and the error shows.
						JSONObject Get_Site_Status_response_jsonobject = new JSONObject(Get_Site_Status_Data);
						siteid_data.setText(Get_Site_Status_response_jsonobject.getString("siteid"));
						sitename_data.setText(Get_Site_Status_response_jsonobject.getString("sitename"));
						location_data.setText(Get_Site_Status_response_jsonobject.getString("siteaddress"));
						logintime_data.setText(Get_Site_Status_response_jsonobject.getString("logintime"));
						arrests_button.setText("Arrests : "+Get_Site_Status_response_jsonobject.getString("arrests"));
						deters_button.setText("Deters : "+Get_Site_Status_response_jsonobject.getString("deters"));
						String site_address = Get_Site_Status_response_jsonobject.getString("siteaddress");
						// Strips line breaks, - + . ^ : and commas, then spaces; e.g. "12 Main
						// St., Apt-4" becomes "12MainStApt4".
						site_address = site_address.replaceAll("[\\r\\n\\-\\+\\.\\^:,]","");
						site_address = site_address.replace(" ", "");
						// These four keys feed Deter_Fragment: site_id gates saving and goes into
						// its URL, and the others fill its display fields.
						editor.putString("site_name",Get_Site_Status_response_jsonobject.getString("sitename")); 
						editor.putString("site_location",site_address);
						editor.putString("site_id",Get_Site_Status_response_jsonobject.getString("siteid"));
						editor.putString("site_username",Get_Site_Status_response_jsonobject.getString("username"));
						editor.commit();// commit changes
					} catch (JSONException e) {
						show_error();
					}
				} 
				else{
					show_error();
				}
		}
			}
	
	/**
	 * Reads the same way as in Deter_Fragment: every line gets a trailing "\n", a read error
	 * returns the partial text, and the stream is closed here.
	 */
	private static String convertStreamToString(InputStream is) {
		BufferedReader reader = new BufferedReader(new InputStreamReader(is));
		StringBuilder sb = new StringBuilder();
		String line = null;
		try {
			while ((line = reader.readLine()) != null) {
				sb.append(line + "\n");
			}
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			try {
				is.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return sb.toString();
	}

}
