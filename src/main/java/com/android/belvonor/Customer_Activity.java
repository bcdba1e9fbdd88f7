/*
 * Fetches the customer list from a web service on a background task, turns the JSON array into
 * maps keyed by idcustomers, companyname and address, and shows them in a list or a no-data
 * message. onCreate reads the base URL from resources, finds the views and starts the task.
 * doInBackground stores the raw body in a field, and onPostExecute then parses that field on the
 * UI thread. The adapter binds each map to a row view, and tapping a row opens the customer
 * dashboard with the id and name read back from that row's text views.
 */
package com.android.belvonor;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.StrictMode;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.belvonor.R;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONArray;

public class Customer_Activity extends Activity{

	/**
	 * The URL is set in onCreate. The response is written by doInBackground and read by
	 * onPostExecute, and it starts as "" so a failed or empty request reaches the no-data branch.
	 */
	String mark_watch_security_webservice_url = "", customers_list_response = "";

	/**
	 * Filled in onPostExecute with one three-key map per JSON element, then handed to the adapter.
	 */
	ArrayList<HashMap<String, String>> customers_list = new ArrayList<HashMap<String,String>>();

	/**
	 * Shown in onPreExecute and dismissed on every path through onPostExecute, including the
	 * parse-failure catch.
	 */
	ProgressDialog progDailog;

	TextView title,nodata_textview;

	Typeface fonts;

	Button logout;

	Customers_List_Adapter customers_list_adapter;

	ListView customers_listview;

	protected Activity context;

	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		// The layout must be set before the findViewById calls below, or they return null.
		setContentView(R.layout.customer_activity);
		overridePendingTransition(0, 0);
		this.getWindow().setFlags(
				WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		this.getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

		getActionBar().setDisplayHomeAsUpEnabled(false);
		getActionBar().setHomeButtonEnabled(false);
		getActionBar().hide();

		StrictMode.ThreadPolicy policy = new 
		StrictMode.ThreadPolicy.Builder().permitAll().build();
		StrictMode.setThreadPolicy(policy);

		// The request URL is this value with "customers" appended in doInBackground.
		mark_watch_security_webservice_url = getString(R.string.mark_watch_security_webservice_url);
		customers_listview = (ListView)findViewById(R.id.customer_listview);
		title = (TextView)findViewById(R.id.heading_textview);
		nodata_textview = (TextView)findViewById(R.id.nodata_textview);
		
		// Loaded once here and reused by the adapter for every row it binds.
		fonts = Typeface.createFromAsset(getAssets(), "fonts/Verdana.ttf");
		
		title.setTypeface(fonts);
		nodata_textview.setTypeface(fonts);

		try{
			// Started last, so the views that onPostExecute updates are already found.
			new Get_Customer_List().execute();
		}catch(Exception e){

		}	

	}


	/**
	 * The String parameters are never read and the task returns null, so the body travels through
	 * customers_list_response instead.
	 */
	private class Get_Customer_List extends AsyncTask<String, Integer, String>{

		@Override
		protected void onPreExecute() {

			progDailog = ProgressDialog.show(Customer_Activity.this,
					"Mark Watch Security",
					"Loading Customers List....", true);
		}

		@Override
		protected String doInBackground(String... arg0) {

			try{
				// Only spaces are encoded, so "a b/customers" becomes "a%20b/customers". Other
				// characters pass through unchanged.
				String url = mark_watch_security_webservice_url + "customers";
				if(url.contains(" ")){
					url = url.replace(" ", "%20");
				}
				HttpClient httpclient = new DefaultHttpClient();

				HttpGet httpget = new HttpGet(url);

				HttpResponse response = httpclient.execute(httpget);

				HttpEntity entity = response.getEntity();

				// With no entity the field keeps its earlier value, which is "" on the first run.
				if (entity != null){

					//read the content stream
					InputStream instream = entity.getContent();

					customers_list_response = convertStreamToString(instream);

					instream.close();

				}
			}catch(Exception e){

			}

			return null;
		}


		@Override
		protected void onPostExecute(String result) {

			super.onPostExecute(result);

			// An empty body, or one still "" after an exception in doInBackground, shows the
			// no-data text.
			if(customers_list_response != null && !customers_list_response.equals("")){

				try{

					JSONArray json = new JSONArray(customers_list_response);

					// Each element must be an object with all three keys, or getString throws and
					// jumps to the catch. In that case the dialog closes, no adapter is set, and
					// rows added before the bad element remain in the list.
					for(int i = 0; i<json.length(); i++){

						HashMap<String, String> map = new HashMap<String, String>();

						map.put("idcustomers", json.getJSONObject(i).getString("idcustomers"));
						map.put("companyname", json.getJSONObject(i).getString("companyname"));
						map.put("address", json.getJSONObject(i).getString("address"));

						customers_list.add(map);
					}	

					// A body of "[]" parses cleanly but adds no rows, so it takes the no-data
					// branch.
					if(customers_list.size() > 0){

						nodata_textview.setVisibility(View.GONE);
						customers_listview.setVisibility(View.VISIBLE);

						customers_list_adapter = new Customers_List_Adapter(Customer_Activity.this, customers_list);
						customers_listview.setAdapter(customers_list_adapter);
						progDailog.dismiss();
						
					}else{

						progDailog.dismiss();
						nodata_textview.setVisibility(View.VISIBLE);
						customers_listview.setVisibility(View.GONE);
						
					}

				}catch(Exception e){
					progDailog.dismiss();
				}

			}else{

				progDailog.dismiss();
				nodata_textview.setVisibility(View.VISIBLE);
				customers_listview.setVisibility(View.GONE);

			}

		}

	}

	/**
	 * These static fields are assigned by the adapter constructor, and getCount and getView read
	 * data from here rather than from the adapter instance.
	 */
	private static LayoutInflater inflater = null;

	static ArrayList<HashMap<String, String>> data;

	Activity activity;

	public class Customers_List_Adapter extends BaseAdapter {

		/**
		 * Stores the activity and list in the outer fields above and takes the inflater from that
		 * activity.
		 */
		public Customers_List_Adapter(Activity activity,
				ArrayList<HashMap<String, String>> data) {
			Customer_Activity.this.activity = activity;
			Customer_Activity.data = data;
			inflater = (LayoutInflater) Customer_Activity.this.activity
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}

		@Override
		public int getCount() {
			return data.size();
		}

		@Override
		public Object getItem(int position) {
			// Returns the boxed position, not the row's map; callers wanting data must index data
			// themselves.
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {

			View vi = convertView;
			// A recycled row view is reused as is, and only a new one is inflated.
			if (convertView == null)
				vi = inflater.inflate(R.layout.customer_list_data, null);

			final TextView key = (TextView) vi.findViewById(R.id.textView1);
			final TextView value = (TextView) vi.findViewById(R.id.textView2);

			TextView address = (TextView) vi.findViewById(R.id.address);
			
			LinearLayout dropdown_layout = (LinearLayout) vi.findViewById(R.id.layout);

			key.setTypeface(fonts);
			address.setTypeface(fonts);
			
			HashMap<String, String> dropdownlist = data.get(position);
			
			// The id goes into textView2 and the name into textView1; the click listener reads
			// these texts back as extras.
			value.setText(dropdownlist.get("idcustomers"));
			key.setText(dropdownlist.get("companyname"));
			address.setText(dropdownlist.get("address"));
			
			// A new listener is attached on every bind, capturing this row's views, so a recycled
			// view always sends its current row.
			dropdown_layout.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(Customer_Activity.this, Customer_DashBoard_Activity.class);
					intent.putExtra("customer_id", value.getText().toString());
					intent.putExtra("customer_name", key.getText().toString());
					startActivity(intent);
				}
			});

			return vi;
		}
	}

	/**
	 * Reads line by line and appends "\n" after each line, so "[...]" comes back as "[...]\n",
	 * which JSONArray accepts. On IOException the text read so far is returned. The stream is
	 * closed in finally.
	 */
	private String convertStreamToString(InputStream is) {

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
