/*
 * Registers a checkpoint for one of a customer's sites at the device's current position. On
 * creation it reads the customer from the intent and the user id from MyPref, starts a GPSTracker
 * and, if online, fetches the site list in Get_Site_Data. The site button shows that list in a
 * dialog and records the chosen site_id. The submit button reads the current fix, shows it with a
 * geocoded address and sends it through Post_Checkpoint. Both tasks reach the server through
 * get_web_service and share one progress dialog field.
 */
package com.android.belvonor;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.location.Address;
import android.location.Geocoder;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.belvonor.R;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Registers a checkpoint for one of a customer's sites at the device's current GPS position.
 */
public class Manage_Checkpoint_Activity extends Activity {

	TextView customer_name_textview, customer_name_colon, customer_name_data, title_textview, latitude_textview, latitude_colon, latitude_data,
	longitude_textview, longitude_colon, longitude_data, address_textview, address_colon, address_data;
	ImageView back_textview;
	Button site_button, submit_button;
	Typeface typeFace;
	/**
	 * Only site_id gets a starting value; the empty string means no site is chosen, and submit
	 * checks for it.
	 */
	String mark_watch_security_webservice_url, customer_id, customer_name, login_userid, site_id = "";
	/**
	 * Each row maps siteid and sitename; Get_Site_Data fills the rows and the picker dialog's
	 * adapter reads them.
	 */
	ArrayList<HashMap<String, String>> sites_list = new ArrayList<HashMap<String, String>>();
	Dialog sites_dialog;
	ProgressDialog progressdialog;
	GPSTracker gps;
	double latitude, longitude;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.manage_checkpoint_activity);
		// Zero animations make the screen appear without a transition.
		overridePendingTransition(0, 0);
		this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		getActionBar().setDisplayHomeAsUpEnabled(false);
		getActionBar().setHomeButtonEnabled(false);
		getActionBar().hide();

		customer_name_textview = (TextView)findViewById(R.id.customer_name_textview); customer_name_colon = (TextView)findViewById(R.id.customer_name_colon); customer_name_data = (TextView)findViewById(R.id.customer_name_data);
		title_textview = (TextView)findViewById(R.id.title_textview); site_button = (Button)findViewById(R.id.site_button); latitude_textview = (TextView)findViewById(R.id.latitude_textview);
		latitude_colon = (TextView)findViewById(R.id.latitude_colon); latitude_data = (TextView)findViewById(R.id.latitude_data); longitude_textview = (TextView)findViewById(R.id.longitude_textview);
		longitude_colon = (TextView)findViewById(R.id.longitude_colon); longitude_data = (TextView)findViewById(R.id.longitude_data); back_textview = (ImageView)findViewById(R.id.back_textview);
		submit_button = (Button)findViewById(R.id.submit_button); address_textview = (TextView)findViewById(R.id.address_textview); address_colon = (TextView)findViewById(R.id.address_colon);
		address_data = (TextView)findViewById(R.id.address_data);

		typeFace = Typeface.createFromAsset(getAssets(), "fonts/Verdana.ttf");
		// The array holds the TextViews and the two Buttons, which are TextView subclasses, so one
		// loop sets the font on all of them.
		for (TextView view : new TextView[] { customer_name_textview, customer_name_colon, customer_name_data, title_textview, site_button, latitude_textview, latitude_colon,
				latitude_data, longitude_textview, longitude_colon, longitude_data, address_textview, address_colon, address_data, submit_button }) {
			view.setTypeface(typeFace);
		}

		// Both extras come from the caller's intent; customer_id becomes part of the cws/ request
		// path.
		customer_id = getIntent().getStringExtra("customer_id"); customer_name = getIntent().getStringExtra("customer_name");
		customer_name_data.setText(customer_name);
		SharedPreferences pref = getApplicationContext().getSharedPreferences("MyPref", MODE_PRIVATE);
		login_userid = pref.getString("login_userid", null);
		mark_watch_security_webservice_url = getString(R.string.mark_watch_security_webservice_url);
		// Built here so the providers are already sending updates by the time submit is pressed.
		gps = new GPSTracker(Manage_Checkpoint_Activity.this);

		// Offline, no fetch runs and sites_list stays empty, so the site button only shows the No
		// Sites Found toast.
		if (new ConnectionDetector(getApplicationContext()).isConnectingToInternet()) {
			new Get_Site_Data().execute();
		}

		site_button.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				if (sites_list.size() > 0) {
					sites_dialog = new Dialog(Manage_Checkpoint_Activity.this);
					sites_dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
					sites_dialog.setContentView(R.layout.listbox_dialog);
					ListView listbox_data_listview = (ListView)sites_dialog.findViewById(R.id.listbox_data_listview);
					listbox_data_listview.setAdapter(new SimpleAdapter(Manage_Checkpoint_Activity.this, sites_list, R.layout.customer_list_data,
							new String[] { "sitename", "siteid" }, new int[] { R.id.textView1, R.id.textView2 }));
					listbox_data_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
						public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
							sites_dialog.dismiss();
							// position indexes sites_list directly, since the adapter was built
							// over that same list.
							site_id = sites_list.get(position).get("siteid"); site_button.setText(sites_list.get(position).get("sitename"));
						}
					});
					sites_dialog.findViewById(R.id.cancel_textview).setOnClickListener(new View.OnClickListener() {
						public void onClick(View view) {
							sites_dialog.dismiss();
						}
					});
					sites_dialog.show();
				} else {
					Toast.makeText(getApplicationContext(), "No Sites Found", Toast.LENGTH_LONG).show();
				}
			}
		});

		back_textview.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				onBackPressed();
			}
		});

		submit_button.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				if (site_id.equals("")) {
					Toast.makeText(getApplicationContext(), "Please Select Site", Toast.LENGTH_LONG).show();
				} else if (!gps.canGetLocation()) {
					// canGetLocation reflects the providers enabled when the tracker was built,
					// not any change made since.
					Toast.makeText(getApplicationContext(), "GPS is not enabled.", Toast.LENGTH_LONG).show();
				} else {
					// If no fix has arrived yet, both values are 0.0 and are still sent.
					latitude = gps.getLatitude(); longitude = gps.getLongitude();
					latitude_data.setText(String.valueOf(latitude)); longitude_data.setText(String.valueOf(longitude));
					try {
						// Asks for at most one address; a geocoder I/O failure only leaves the
						// address field as it was, and the checkpoint is posted regardless.
						List<Address> addresses = new Geocoder(Manage_Checkpoint_Activity.this, Locale.getDefault()).getFromLocation(latitude, longitude, 1);
						if (addresses != null && !addresses.isEmpty()) {
							address_data.setText(addresses.get(0).getAddressLine(0));
						}
					} catch (IOException e) {
						e.printStackTrace();
					}
					new Post_Checkpoint().execute();
				}
			}
		});
	}

	/**
	 * Appends the path to the base URL with spaces turned into %20 and returns the body only for
	 * an HTTP 200 reply. Any other status gives null, and network errors propagate to the caller.
	 */
	private String get_web_service(String path) throws Exception {
		HttpGet httpget = new HttpGet(mark_watch_security_webservice_url + path.replace(" ", "%20"));
		httpget.setHeader("Content-Type", "application/json");
		HttpResponse response = new DefaultHttpClient().execute(httpget);
		return response.getStatusLine().getStatusCode() == 200 ? EntityUtils.toString(response.getEntity()) : null;
	}

	private class Get_Site_Data extends AsyncTask<Void, Integer, String> {
		@Override
		protected void onPreExecute() {
			progressdialog = ProgressDialog.show(Manage_Checkpoint_Activity.this, "", "Loading...");
		}

		@Override
		protected String doInBackground(Void... unused) {
			try {
				// For customer 1 the request path is cws/1.
				return get_web_service("cws/" + customer_id);
			} catch (Exception e) {
				return null;
			}
		}

		@Override
		protected void onPostExecute(String sites) {
			progressdialog.dismiss();
			try {
				// A null body or bad JSON is swallowed by the catch below, and sites_list keeps
				// whatever rows were added before the failure; for example, if the second object
				// lacks siteid, the first site still appears.
				JSONArray json = new JSONArray(sites);
				for (int i = 0; i < json.length(); i++) {
					HashMap<String, String> map = new HashMap<String, String>();
					map.put("siteid", json.getJSONObject(i).getString("siteid"));
					map.put("sitename", json.getJSONObject(i).getString("sitename"));
					sites_list.add(map);
				}
			} catch (Exception e) {
			}
		}
	}

	private class Post_Checkpoint extends AsyncTask<Void, Integer, String> {
		@Override
		protected void onPreExecute() {
			progressdialog = ProgressDialog.show(Manage_Checkpoint_Activity.this, "", "Loading...");
		}

		@Override
		protected String doInBackground(Void... unused) {
			try {
				// With user 1, site 101 and a fix of 53.3, -6.2, the path is
				// addcheckpoint/1/101/53.3/-6.2, and the reply's message field becomes the toast.
				return new JSONObject(get_web_service("addcheckpoint/" + login_userid + "/" + site_id + "/" + latitude + "/" + longitude)).getString("message");
			} catch (Exception e) {
				// A null body from a non-200 reply, a network error and a reply without message
				// all end here.
				return "Checkpoint Registration Failed.";
			}
		}

		@Override
		protected void onPostExecute(String message) {
			progressdialog.dismiss();
			Toast.makeText(getApplicationContext(), message, Toast.LENGTH_LONG).show();
		}
	}
}
