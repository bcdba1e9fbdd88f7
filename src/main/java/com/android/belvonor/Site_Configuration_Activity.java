/*
 * Lets a user pick one of a customer's sites, capture the device's current GPS position and its
 * street address, and send those coordinates to a web service. On creation it reads the customer
 * id and name from the launching intent and the user id from shared preferences. If a connection
 * exists, Get_Site_Data then loads the customer's sites from a JSON array into sites_list. The
 * site button shows that list in a dialog through Sites_List_Adapter, and a row click sets site_id
 * and displays the site's stored coordinates. The submit button replaces those with a GPS reading
 * and reveals save and cancel. Save runs Post_Site_Data only when a site is chosen and both
 * coordinates are nonzero, and either server reply resets the form.
 */
package com.android.belvonor;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.location.Address;
import android.location.Geocoder;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.belvonor.R;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONArray;
import org.json.JSONObject;

public class Site_Configuration_Activity extends Activity{

	TextView customer_name_textview, customer_name_colon, customer_name_data, title_textview, latitude_colon, longitude_colon, address_textview, address_colon, address_data;
	ImageView back_textview;
	Button site_button, submit_button, cancel_button, save_button;
	Typeface typeFace;
	String customer_id, customer_name, login_userid;
	SharedPreferences pref;
	SharedPreferences.Editor editor;
	Dialog gps_dialog, sites_dialog, network_error_dialog;
	ProgressDialog progressdialog;
	ConnectionDetector cd;
	Sites_List_Adapter sites_list_adapter;
	/**
	 * One map per site, keyed siteid, sitename, latitude and longitude. A non-200 fetch sets this
	 * to null, and the site button treats null the same as an empty list.
	 */
	ArrayList<HashMap<String, String>> sites_list;

	String mark_watch_security_webservice_url;

	/**
	 * Only the Sites_List_Adapter constructor assigns these three, so each new adapter replaces
	 * the data and inflater used by any earlier one. The inflater is not static, so it keeps no
	 * finished activity alive.
	 */
	static ArrayList<HashMap<String, String>> data;
	Activity activity;
	private LayoutInflater inflater = null;  

	TextView latitude_textview, longitude_textview, latitude_data, longitude_data;
	GPSTracker gps;
	/**
	 * Zero means no coordinate has been captured. Save refuses to post while either value is
	 * exactly 0, and cancel and both post outcomes put them back to 0.
	 */
	double latitude, longitude;
	/**
	 * Becomes non-empty only when the user opens location settings from the GPS dialog; onResume
	 * uses it to relaunch the screen.
	 */
	String onResume_status;
	Boolean isInternetPresent;
	Geocoder geocoder;
	/**
	 * The status codes stay 0 if a request throws before a response arrives, so each onPostExecute
	 * takes its failure branch.
	 */
	int Get_Site_Data_status_code, Post_Site_Data_status_code;
	String Get_Site_data, Post_Site_data, site_id;


	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.site_configuration_activity);

		// Every field the listeners test starts from a known empty value. An empty site_id makes
		// save ask for a site, and an empty onResume_status keeps onResume from restarting.
		latitude =0; longitude=0; onResume_status=""; isInternetPresent = false; sites_list=new ArrayList<HashMap<String, String>>(); site_id=""; login_userid="";
		Get_Site_Data_status_code=0; Post_Site_Data_status_code=0; Get_Site_data=""; Post_Site_data="";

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
		address_data = (TextView)findViewById(R.id.address_data); cancel_button = (Button)findViewById(R.id.cancel_button); save_button = (Button)findViewById(R.id.save_button);

		typeFace=Typeface.createFromAsset(getAssets(),"fonts/Verdana.ttf");
		customer_name_textview.setTypeface(typeFace); customer_name_colon.setTypeface(typeFace); customer_name_data.setTypeface(typeFace); title_textview.setTypeface(typeFace);
		site_button.setTypeface(typeFace); latitude_textview.setTypeface(typeFace); latitude_colon.setTypeface(typeFace); latitude_data.setTypeface(typeFace);
		longitude_textview.setTypeface(typeFace); longitude_colon.setTypeface(typeFace); longitude_data.setTypeface(typeFace); submit_button.setTypeface(typeFace);
		address_textview.setTypeface(typeFace); address_colon.setTypeface(typeFace); address_data.setTypeface(typeFace); cancel_button.setTypeface(typeFace);
		save_button.setTypeface(typeFace);

		// The address row and the cancel and save buttons stay hidden until submit obtains a GPS
		// reading.
		address_textview.setVisibility(View.GONE); address_colon.setVisibility(View.GONE); address_data.setVisibility(View.GONE); cancel_button.setVisibility(View.GONE); save_button.setVisibility(View.GONE);

		Intent intent=getIntent();

		// Without the extras, customer_id and customer_name stay null.
		if(intent!=null){
			customer_id= intent.getStringExtra("customer_id"); customer_name= intent.getStringExtra("customer_name");
		}

		pref = getApplicationContext().getSharedPreferences("MyPref", MODE_PRIVATE);
		editor = pref.edit();

		// Null if no user id was stored; the value is concatenated into the update URL as it is.
		login_userid = pref.getString("login_userid", null);

		customer_name_data.setText(customer_name);

		gps=new GPSTracker(Site_Configuration_Activity.this);

		mark_watch_security_webservice_url=getString(R.string.mark_watch_security_webservice_url);

		cd = new ConnectionDetector(getApplicationContext());

		// Connectivity is checked once, here. When offline, no fetch runs for this instance,
		// sites_list stays empty, and the site button reports "No Sites Found" until the screen is
		// recreated.
		isInternetPresent = cd.isConnectingToInternet();

		if (isInternetPresent){
			new Get_Site_Data().execute();
		}else{
			// The offline dialog only offers the wireless settings screen; neither of its buttons
			// retries the fetch.
			network_error_dialog = new Dialog(Site_Configuration_Activity.this);
			network_error_dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			network_error_dialog.setCancelable(true);
			network_error_dialog.setCanceledOnTouchOutside(false);
			network_error_dialog.setContentView(R.layout.network_error_dialog);

			TextView favoritetextview = (TextView)network_error_dialog.findViewById(R.id.favoritetextview); Button confirm = (Button)network_error_dialog.findViewById(R.id.confirmbutton); 
			Button cancel = (Button)network_error_dialog.findViewById(R.id.cancelbutton);
			favoritetextview.setText("No Internet Connection. Do you want to connect?"); confirm.setText("Connect");
			favoritetextview.setTypeface(typeFace); confirm.setTypeface(typeFace); cancel.setTypeface(typeFace);

			network_error_dialog.show();

			confirm.setOnClickListener(new View.OnClickListener() {
				public void onClick(View view) {
					network_error_dialog.dismiss();
					Intent intent = new Intent(Settings.ACTION_WIRELESS_SETTINGS);
					startActivity(intent);
				}
			});

			cancel.setOnClickListener(new View.OnClickListener() {
				public void onClick(View view) {
					network_error_dialog.dismiss();
				}
			});
		}

		site_button.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				// The null test covers a failed fetch, and the size test covers an offline start
				// or an empty array from the server.
				if(sites_list!=null && sites_list.size()>0){
					// Opening the picker hides save again, so after choosing a site the user must
					// press submit to capture fresh coordinates before saving.
					address_textview.setVisibility(View.GONE); address_colon.setVisibility(View.GONE); address_data.setVisibility(View.GONE); cancel_button.setVisibility(View.GONE); 
					save_button.setVisibility(View.GONE);

					sites_dialog= new Dialog(Site_Configuration_Activity.this);
					sites_dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
					// The dialog cannot be cancelled, so only its cancel text or a row click
					// closes it.
					sites_dialog.setCancelable(false);
					sites_dialog.setCanceledOnTouchOutside(false);
					sites_dialog.setContentView(R.layout.listbox_dialog);

					TextView title_textview=(TextView)sites_dialog.findViewById(R.id.title_textview);  TextView cancel=(TextView)sites_dialog.findViewById(R.id.cancel_textview); 
					ListView listbox_data_listview=(ListView)sites_dialog.findViewById(R.id.listbox_data_listview); title_textview.setTypeface(typeFace); cancel.setTypeface(typeFace); 

					sites_dialog.show();

					// A new adapter is built on every open, which also repoints the static data
					// and inflater at the current sites_list.
					sites_list_adapter=new Sites_List_Adapter(Site_Configuration_Activity.this, sites_list);
					listbox_data_listview.setAdapter(sites_list_adapter);

					cancel.setOnClickListener(new View.OnClickListener() {
						public void onClick(View view) {
							sites_dialog.dismiss();
						}
					});   
				}else{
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

				// canGetLocation chooses between reading the current position and offering to open
				// the location settings.
				if(gps.canGetLocation()){
					latitude= gps.getLatitude(); longitude=gps.getLongitude();
					latitude_data.setText(String.valueOf(latitude)); longitude_data.setText(String.valueOf(longitude));

					address_textview.setVisibility(View.VISIBLE); address_colon.setVisibility(View.VISIBLE); address_data.setVisibility(View.VISIBLE); cancel_button.setVisibility(View.VISIBLE); 
					save_button.setVisibility(View.VISIBLE);

					// The lookup runs on the UI thread and asks for one result; the first three
					// address lines that it has are joined with spaces. If it finds nothing or throws
					// IOException, address_data keeps its previous text.
					geocoder = new Geocoder(Site_Configuration_Activity.this, Locale.getDefault());
					try {
						List<Address> addresses = geocoder.getFromLocation(latitude, longitude, 1);
						if(addresses!=null && !addresses.isEmpty()){
							String address=addresses.get(0).getAddressLine(0);
							for(int i=1; i<3 && addresses.get(0).getAddressLine(i)!=null; i++){
								address=address+" "+addresses.get(0).getAddressLine(i);
							}
							address_data.setText(address);
						}
					} catch (IOException e) {
						e.printStackTrace();
					}
				}else{
					gps_dialog= new Dialog(Site_Configuration_Activity.this);
					gps_dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
					gps_dialog.setCancelable(true);
					gps_dialog.setCanceledOnTouchOutside(false);
					gps_dialog.setContentView(R.layout.network_error_dialog);

					TextView favoritetextview = (TextView)gps_dialog.findViewById(R.id.favoritetextview); Button confirm = (Button)gps_dialog.findViewById(R.id.confirmbutton); 
					Button cancel = (Button)gps_dialog.findViewById(R.id.cancelbutton);
					favoritetextview.setText("GPS is not enabled. Do you want to go to settings menu?"); confirm.setText("Settings");
					favoritetextview.setTypeface(typeFace); confirm.setTypeface(typeFace); cancel.setTypeface(typeFace);

					gps_dialog.show();

					confirm.setOnClickListener(new View.OnClickListener() {
						public void onClick(View view) {
							gps_dialog.dismiss();
							// The marker makes onResume recreate the activity on return, so
							// onCreate builds a new GPSTracker after the location settings may
							// have changed.
							onResume_status="gps_settings_opened";
							Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
							startActivity(intent);
						}
					});

					cancel.setOnClickListener(new View.OnClickListener() {
						public void onClick(View view) {
							gps_dialog.dismiss();
						}
					});
				}
			}
		});

		save_button.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				// Save needs a selected site and both coordinates nonzero; a reading of exactly
				// 0.0 on either axis is rejected with a toast.
				if(site_id!=null && !site_id.equals("")){
					if(latitude==0){
						Toast.makeText(getApplicationContext(), "Latitude is wrong...Please try again", Toast.LENGTH_LONG).show();
					}else if(longitude==0){
						Toast.makeText(getApplicationContext(), "Longitude is wrong...Please try again", Toast.LENGTH_LONG).show();
					}else{
						// Connectivity is checked again at save time, because it may have changed
						// since onCreate.
						cd = new ConnectionDetector(getApplicationContext());

						isInternetPresent = cd.isConnectingToInternet();

						if (isInternetPresent){
							new Post_Site_Data().execute();
						}else{
							network_error_dialog = new Dialog(Site_Configuration_Activity.this);
							network_error_dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
							network_error_dialog.setCancelable(true);
							network_error_dialog.setCanceledOnTouchOutside(false);
							network_error_dialog.setContentView(R.layout.network_error_dialog);

							TextView favoritetextview = (TextView)network_error_dialog.findViewById(R.id.favoritetextview); Button confirm = (Button)network_error_dialog.findViewById(R.id.confirmbutton); 
							Button cancel = (Button)network_error_dialog.findViewById(R.id.cancelbutton);
							favoritetextview.setText("No Internet Connection. Do you want to connect?"); confirm.setText("Connect");
							favoritetextview.setTypeface(typeFace); confirm.setTypeface(typeFace); cancel.setTypeface(typeFace);

							network_error_dialog.show();

							confirm.setOnClickListener(new View.OnClickListener() {
								public void onClick(View view) {
									network_error_dialog.dismiss();
									Intent intent = new Intent(Settings.ACTION_WIRELESS_SETTINGS);
									startActivity(intent);
								}
							});

							cancel.setOnClickListener(new View.OnClickListener() {
								public void onClick(View view) {
									network_error_dialog.dismiss();
								}
							});
						}
					}
				}else{
					Toast.makeText(getApplicationContext(), "Please Select Site", Toast.LENGTH_LONG).show();
				}
			}
		});

		// Returns the form to its initial state. The cleared site_id and zeroed coordinates block
		// save until a site is picked and submit is pressed again.
		cancel_button.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				site_button.setText("Select Site");
				address_textview.setVisibility(View.GONE); address_colon.setVisibility(View.GONE); address_data.setVisibility(View.GONE); cancel_button.setVisibility(View.GONE); 
				save_button.setVisibility(View.GONE);
				latitude_data.setText(""); longitude_data.setText("");

				site_id = ""; latitude =0; longitude=0;
			}
		});
	}

	/**
	 * Reads the stream line by line and appends "\n" after each line, so the body "a\nb" comes
	 * back as "a\nb\n". On a read error it prints the trace and returns what was read so far, and
	 * it closes the stream in the finally block.
	 */
	private static String convertStreamToString(InputStream is) 
	{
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

	/**
	 * Any non-empty onResume_status finishes the activity and starts it again with the same
	 * intent. The new onCreate resets onResume_status to "", which stops the restart from
	 * repeating, and also fetches the sites again.
	 */
	@Override
	public void onResume() {
		super.onResume();
		// Restart the screen when coming back from the location settings
		if(onResume_status!=null && !onResume_status.equals("")){
			Intent intent=getIntent();
			finish();
			startActivity(intent);
		}
	}

	private class Get_Site_Data extends AsyncTask<Void, Integer, Void>{	
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			progressdialog = ProgressDialog.show(Site_Configuration_Activity.this, "", "Loading...");  
		}
		@Override  
		protected Void doInBackground(Void... unused) {
			// The sites URL is the configured base plus "cws/" plus the customer id. Only spaces
			// are percent-encoded; for example "A B" becomes "A%20B".
			String url=mark_watch_security_webservice_url+"cws/"+customer_id;

			if (url.contains(" ") ){
				url = url.replace(" ","%20");
			}

			HttpClient httpclient = new DefaultHttpClient();
			HttpGet httpget = new HttpGet(url);
			httpget.setHeader("Content-Type","application/json");

			try {
				// Any exception here is caught and dropped, leaving the status code 0 and the body
				// "" for onPostExecute.
				HttpResponse Get_Site_Data_response = httpclient.execute(httpget);
				Get_Site_Data_status_code=Get_Site_Data_response.getStatusLine().getStatusCode();
				HttpEntity entity = Get_Site_Data_response.getEntity();
				if (entity != null){
					InputStream instream = entity.getContent();
					Get_Site_data = convertStreamToString(instream); instream.close();
				}
			}catch(Exception e) {
			}    	
			return null;
		}
		protected void onProgressUpdate(Integer... progress) {
			super.onProgressUpdate(progress);
		}
		@Override
		protected void onPostExecute(Void unused){
			super.onPostExecute(unused); 

			// On 200 each array element is copied into a map. If element i lacks one of the four
			// keys, getString throws, the loop stops, and rows 0 to i-1 remain in sites_list. The
			// progress dialog is dismissed on both branches.
			if(Get_Site_Data_status_code==200){
				try {
					JSONArray json = new JSONArray(Get_Site_data); // Main array
					for(int i = 0; i < json.length(); i++){
						HashMap<String, String> map = new HashMap<String, String>();
						map.put("siteid", json.getJSONObject(i).getString("siteid"));
						map.put("sitename", json.getJSONObject(i).getString("sitename"));
						map.put("latitude", json.getJSONObject(i).getString("latitude"));
						map.put("longitude", json.getJSONObject(i).getString("longitude"));
						sites_list.add(map);
					}
				}catch(Exception ex){
				}
				progressdialog.dismiss();
			}else{
				// A null list makes the site button show "No Sites Found".
				sites_list=null;
				progressdialog.dismiss();
			}
		}
	}

	private class Post_Site_Data extends AsyncTask<Void, Integer, Void>{	

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			progressdialog = ProgressDialog.show(Site_Configuration_Activity.this, "", "Loading...");  
		}
		@Override  
		protected Void doInBackground(Void... unused) {
			// Path segments in order: user id, site id, latitude, longitude. The doubles use
			// Java's default string form, so 12.5 becomes "12.5", and nothing in this URL is
			// percent-encoded.
			String url=mark_watch_security_webservice_url+"updatesiteco/"+login_userid+"/"+site_id+"/"+latitude+"/"+longitude;

			HttpClient httpclient = new DefaultHttpClient();
			HttpGet httpget = new HttpGet(url);
			httpget.setHeader("Content-Type","application/json");

			// A failed request must not reuse the status of an earlier save.
			Post_Site_Data_status_code=0;

			try {
				HttpResponse Post_Site_Data_response = httpclient.execute(httpget);
				Post_Site_Data_status_code=Post_Site_Data_response.getStatusLine().getStatusCode();
				HttpEntity entity = Post_Site_Data_response.getEntity();
				if (entity != null){
					InputStream instream = entity.getContent();
					Post_Site_data = convertStreamToString(instream); instream.close();
				}
			}catch(Exception e) {
			}    	
			return null;
		}
		protected void onProgressUpdate(Integer... progress) {
			super.onProgressUpdate(progress);
		}
		@Override
		protected void onPostExecute(Void unused){
			super.onPostExecute(unused); 
			// A 200 reply is read as a JSON object whose "Site Coordinates" field holds the
			// message. Both branches reset the form and show that message; they differ only in
			// where the progress dialog is dismissed.
			if(Post_Site_Data_status_code==200){
				try {
					JSONObject json = new JSONObject(Post_Site_data);
					String response =json.getString("Site Coordinates");
					if(response.equals("Updated Successfully")){
						site_button.setText("Select Site"); site_id = ""; address_textview.setVisibility(View.GONE); address_colon.setVisibility(View.GONE); 
						address_data.setVisibility(View.GONE); cancel_button.setVisibility(View.GONE);  save_button.setVisibility(View.GONE);
						latitude_data.setText(""); longitude_data.setText("");  latitude =0; longitude=0;
						progressdialog.dismiss();
						Toast.makeText(getApplicationContext(), response, Toast.LENGTH_LONG).show();
					}else{
						progressdialog.dismiss();
						site_button.setText("Select Site"); address_textview.setVisibility(View.GONE); address_colon.setVisibility(View.GONE); 
						address_data.setVisibility(View.GONE); cancel_button.setVisibility(View.GONE);  save_button.setVisibility(View.GONE);
						latitude_data.setText(""); longitude_data.setText(""); site_id = ""; latitude =0; longitude=0;
						Toast.makeText(getApplicationContext(), response, Toast.LENGTH_LONG).show();
					}
				}catch(Exception ex){
					progressdialog.dismiss();
					Toast.makeText(getApplicationContext(),"Site Coordinates Update Failed.", Toast.LENGTH_LONG).show();
				}
			}else{
				progressdialog.dismiss();
				Toast.makeText(getApplicationContext(),"Site Coordinates Update Failed.", Toast.LENGTH_LONG).show();
			}
		}
	}

	/**
	 * Feeds the site picker from the static data list. getItem returns the position itself, not
	 * the row's map.
	 */
	public class Sites_List_Adapter extends BaseAdapter{

		public Sites_List_Adapter(Activity a, ArrayList<HashMap<String, String>> d) {
			activity = a;
			data=d;
			inflater = (LayoutInflater)activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}

		public int getCount() {
			return data.size();
		}

		public Object getItem(int position) {
			return position;
		}

		public long getItemId(int position) {
			return position;
		}

		/**
		 * Reuses convertView when given and otherwise inflates customer_list_data. The row's
		 * TextViews also store the site id, latitude and longitude, and the click handler reads
		 * those values back.
		 */
		public View getView(int position, View convertView, ViewGroup parent) {
			View vi=convertView;
			if(convertView==null){
				vi = inflater.inflate(R.layout.customer_list_data, null);
			}
			final TextView key = (TextView)vi.findViewById(R.id.textView1); 
			final TextView value = (TextView)vi.findViewById(R.id.textView2);
			final TextView address = (TextView)vi.findViewById(R.id.address);
			final TextView textView4 = (TextView)vi.findViewById(R.id.textView4);
			LinearLayout dropdown_layout = (LinearLayout) vi.findViewById(R.id.layout);

			key.setTypeface(typeFace);
			// This TextView holds the latitude but is kept hidden, so only the name and the other
			// fields show.
			address.setVisibility(View.GONE);
			HashMap<String, String> dropdownlist = data.get(position);

			value.setText(dropdownlist.get("siteid"));
			key.setText(dropdownlist.get("sitename")); 
			address.setText(dropdownlist.get("latitude"));
			textView4.setText(dropdownlist.get("longitude"));

			key.setTextColor(getResources().getColor(R.color.dark_blue_color));

			// A row click closes the picker, stores the site id, and shows the name on the site
			// button and the site's saved coordinates in the display. The latitude and longitude
			// fields are left unchanged, so save still depends on a later submit.
			dropdown_layout.setOnClickListener(new View.OnClickListener() {
				public void onClick(View view) {
					sites_dialog.dismiss();
					site_id=value.getText().toString(); site_button.setText(key.getText().toString()); 
					latitude_data.setText(address.getText().toString()); longitude_data.setText(textView4.getText().toString());
				}
			});  
			return vi;
		}
	}

}
