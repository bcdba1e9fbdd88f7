/*
 * Collects a deter record (date, time of day, count and value) for the site stored in shared
 * preferences and sends it to the web service as one GET request. onCreateView reads the login
 * user, site id and site details saved under "MyPref" and shows them. The date and time buttons
 * open picker dialogs that write their result back into this fragment's buttons through the target
 * fragment. The save button validates the inputs and starts save_deter, which builds the URL on a
 * background thread; back on the UI thread it clears the form on HTTP 200, or otherwise offers a
 * retry dialog that runs the same task again.
 */
package com.android.belvonor;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.app.Fragment;
import android.app.ProgressDialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import com.belvonor.R;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Calendar;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

public class Deter_Fragment extends Fragment implements View.OnClickListener {
	
	/**
	 * The date button's text is the chosen date, and an empty text blocks saving.
	 */
	Button deter_date_button,save_button;
	/**
	 * The static mytimepicker dialog writes the chosen time into it through its target fragment.
	 */
	Button tod_button;
	/**
	 * Display-only copies of the site location, site name and site user name read from
	 * preferences.
	 */
	TextView location_data,site_data,security_data;
	/**
	 * site_id starts as "" but onCreateView replaces it with the stored value, which is null if
	 * none was saved; address is sent as a fixed path segment of the save URL.
	 */
	String mark_watch_security_webservice_url,Save_Deter_data,login_userid,site_id="",site_location="",address = "address";
	/**
	 * HTTP status of the last save; it stays 0 when the request throws, and onPostExecute treats
	 * that as a failure.
	 */
	int Save_Deter_response_status_code;
	SharedPreferences pref;
	ProgressDialog progressdialog;
	SharedPreferences.Editor editor ;
	EditText number_of_deters_editext,value_edittext;
	Typeface font_typeface;
	/**
	 * Static, so every instance shares them; mytimepicker fills them with the zero-padded hour and
	 * minute strings.
	 */
	static String hour,minutee;
	Boolean isInternetPresent = false;
	ConnectionDetector cd;
	GPSTracker gps;
	/**
	 * Filled only when a connection is present and GPS can give a location; otherwise both stay
	 * 0.0.
	 */
	double latitude,longitude;
	
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_deter, container, false);
		
		deter_date_button = (Button)rootView.findViewById(R.id.deter_date_button);
		tod_button = (Button)rootView.findViewById(R.id.tod_button);
		save_button = (Button)rootView.findViewById(R.id.save_button);
		number_of_deters_editext = (EditText)rootView.findViewById(R.id.number_of_deters_editext);
		value_edittext = (EditText)rootView.findViewById(R.id.value_edittext);
		location_data = (TextView)rootView.findViewById(R.id.location_data);
		site_data = (TextView)rootView.findViewById(R.id.site_data);
		security_data = (TextView)rootView.findViewById(R.id.security_data);
		
		deter_date_button.setOnClickListener(this);
		save_button.setOnClickListener(this);
		tod_button.setOnClickListener(this);
        
		mark_watch_security_webservice_url = getString(R.string.mark_watch_security_webservice_url);
		// Home_Fragment writes the site keys here after a successful status fetch; until then they
		// are absent and read as null.
		pref = getActivity().getApplicationContext().getSharedPreferences("MyPref",Context.MODE_PRIVATE); 
		editor = pref.edit();
		login_userid = pref.getString("login_userid", null);
		site_id = pref.getString("site_id", null);
		site_location = pref.getString("site_location", null);
		
		location_data.setText(pref.getString("site_location", null));
		site_data.setText(pref.getString("site_name", null));
		security_data.setText(pref.getString("site_username", null));
		
		font_typeface = Typeface.createFromAsset(getActivity().getAssets(),  "fonts/Verdana.ttf");
		gps = new GPSTracker(getActivity());
		cd = new ConnectionDetector(getActivity().getApplicationContext());
		isInternetPresent = cd.isConnectingToInternet();
		// The location is read once, when the view is created, and is not refreshed later.
		if(isInternetPresent && gps.canGetLocation()){
			latitude = gps.getLatitude();
			longitude = gps.getLongitude();
		}
		return rootView;
    }

	@Override
	public void onClick(View v) {
		 // Both pickers get this fragment as their target so the static picker classes can cast
		 // getTargetFragment() back to Deter_Fragment; without it they have no fragment to write
		 // to.
		 if(v == tod_button){
				DialogFragment newFragment = new mytimepicker();
				newFragment.setTargetFragment(this, 0);
			    newFragment.show(getFragmentManager(), "timePicker");
		 }
		 else if(v == deter_date_button){
			 DialogFragment newFragment = new SelectDateFragment();
			 newFragment.setTargetFragment(this, 0);
			    newFragment.show(getFragmentManager(), "DatePicker");
		 }
		 else if(v == save_button){
			 // The checks run in order and only the first empty input is reported; e.g. with the
			 // date set but the count empty, the user sees "Please Enter Number of Deters" and
			 // nothing is sent.
			 if(deter_date_button.getText().toString()==null || deter_date_button.getText().toString().equals("")){
					Toast.makeText(getActivity(), "Please Enter Date of Deter",Toast.LENGTH_LONG).show();
			 }
			 else if(number_of_deters_editext.getText().toString()==null || number_of_deters_editext.getText().toString().equals("")){
					Toast.makeText(getActivity(), "Please Enter Number of Deters",Toast.LENGTH_LONG).show();
			 }
			 else if(value_edittext.getText().toString()==null || value_edittext.getText().toString().equals("")){
					Toast.makeText(getActivity(), "Please Enter Value",Toast.LENGTH_LONG).show();
			 }
			 else if(tod_button.getText().toString()==null || tod_button.getText().toString().equals("")){
					Toast.makeText(getActivity(), "Please Enter Time of Deter",Toast.LENGTH_LONG).show();
			 }
			 else if(site_id==null || site_id.equals("")||site_id.equals("null")){
				 show_error_message("Site ID is Empty. You cannot Save Deter.");
			 }
			 
			 else{
					 // A new task each time, because an AsyncTask instance can run only once.
					 new save_deter().execute();
			 }
		 }
	}
	
	
	/**
	 * Sends the form as one GET request; its status goes into the shared
	 * Save_Deter_response_status_code, which onPostExecute reads.
	 */
	private class save_deter extends AsyncTask<Void, Integer, Void> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// Forget the status of any earlier save
			Save_Deter_response_status_code = 0;
			// The progress dialog stays up until onPostExecute dismisses it.
			progressdialog = ProgressDialog.show(getActivity(), "", "Saving Deter...");
		}

		@Override
		protected Void doInBackground(Void... params) {
			
			HttpClient httpclient;
			// For user 7, value "Red car", site 3, 2 deters, date 5-3-2024 and time 09:07, the
			// path after the base is adddeter/7/Red%20car/3/address/2/5-3-2024%2009:07, with date
			// and time joined in one segment.
			String Post_URL = mark_watch_security_webservice_url+"adddeter/"+login_userid+"/"+
					Uri.encode(value_edittext.getText().toString().trim())+"/"+site_id+"/"+address+"/"+Uri.encode(number_of_deters_editext.
					getText().toString().trim())+"/"+deter_date_button.
					getText().toString().trim()+"%20"+tod_button.
					getText().toString().trim();
			// The typed values are percent-encoded; this catches spaces from the other parts.
			if(Post_URL.contains(" ")){
				Post_URL =  Post_URL.replace(" ", "%20");
		      } 
			httpclient = new DefaultHttpClient();
			HttpGet httpget = new HttpGet(Post_URL);
			httpget.setHeader("Content-Type", "application/json");
			try {
				HttpResponse Save_Deter_response = httpclient.execute(httpget);
				// Any exception before this point leaves the status at the 0 set in onPreExecute,
				// so a network failure ends in the retry dialog.
				Save_Deter_response_status_code = Save_Deter_response.getStatusLine().getStatusCode();
				HttpEntity entity = Save_Deter_response.getEntity();
				if (entity != null) {
					InputStream instream = entity.getContent();
					Save_Deter_data = convertStreamToString(instream);
					instream.close();
				}
			} catch (Exception e) {}
			return null;
		}

		@Override
		protected void onProgressUpdate(Integer... progress) {
			super.onProgressUpdate(progress);
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			// The screen was left or rotated while the request ran: there is nothing to show the
			// result on.
			if(getActivity()==null){
				return;
			}
			// Only exactly 200 counts as saved; the body is not checked.
			if(Save_Deter_response_status_code==200){
				progressdialog.dismiss();
				Toast.makeText(getActivity(), "Deter Saved Successfully",Toast.LENGTH_LONG).show();	
				// Inputs are cleared only on success, so after a failure the retry resends the
				// same values.
				deter_date_button.setText("");
				number_of_deters_editext.setText("");
				value_edittext.setText("");
				tod_button.setText("");
			}
			else{
				progressdialog.dismiss();
				 show_save_error();
			}
		}
	}

	
	/**
	 * Date picker that writes the chosen date into its target fragment's deter_date_button as
	 * day-month-year with no zero padding, e.g. 5-3-2024. Static, so it can be made again when the
	 * screen is rotated.
	 */
	public static class SelectDateFragment extends DialogFragment implements
	DatePickerDialog.OnDateSetListener {

@Override
public Dialog onCreateDialog(Bundle savedInstanceState) {
	// Use the current date as the default date in the picker
final Calendar calendar = Calendar.getInstance();
// Calendar.MONTH is zero-based, as DatePickerDialog expects, so it is passed unchanged; only
// onDateSet adds 1 for display.
int yy = calendar.get(Calendar.YEAR);
int mm = calendar.get(Calendar.MONTH);
int dd = calendar.get(Calendar.DAY_OF_MONTH);
	// Create a new instance of DatePickerDialog and return it

return new DatePickerDialog(getActivity(), this, yy, mm, dd);
}

public void onDateSet(DatePicker view, int yy, int mm, int dd) {
	// Month from the picker is zero-based
populateSetDate(yy, mm+1, dd);
}
public void populateSetDate(int year, int month, int day) {
	((Deter_Fragment) getTargetFragment()).deter_date_button.setText(day+"-"+month+"-"+year);	
}

}
	
/**
 * Time picker that writes HH:mm into its target fragment's tod_button. For example, 9:07 is shown
 * as "09:07".
 */
public static class mytimepicker extends DialogFragment implements  TimePickerDialog.OnTimeSetListener{
		
	  @Override
	  public Dialog onCreateDialog(Bundle savedInstanceState) {
	    final Calendar c = Calendar.getInstance();
	    // The dialog follows the device's 12- or 24-hour setting, but onTimeSet always receives
	    // hourOfDay from 0 to 23, so the button text is 24-hour either way.
	    int hour = c.get(Calendar.HOUR_OF_DAY);
	    int minute = c.get(Calendar.MINUTE);
	 
	    //Create and return a new instance of TimePickerDialog
	    return new TimePickerDialog(getActivity(),this,hour,minute,DateFormat.is24HourFormat(getActivity()));
	  }
	 
	  //onTimeSet() callback method
	@Override
	public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
		  // Each part is padded to two digits; e.g. 14 and 5 become "14:05".
		  hour = Integer.toString(hourOfDay);
		  minutee = Integer.toString(minute);
	      if(hourOfDay<10)
	    	  hour = "0"+hourOfDay;
	      if(minute<10)
	    	  minutee = "0"+minute;
		  ((Deter_Fragment) getTargetFragment()).tod_button.setText(hour+":"+minutee);
	}
	}

	
	/**
	 * Non-cancelable dialog offering a retry; Try Again starts a fresh save_deter that reads the
	 * current inputs again.
	 */
	private void show_save_error(){
		
		AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getActivity());
		alertDialogBuilder.setTitle("Mark Watch Security");
		alertDialogBuilder
		.setMessage("Saving Deter Failed...Please try again")
		.setCancelable(false)
		.setPositiveButton("Try Again",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog,int id) {
						dialog.cancel();
						try {
							new save_deter().execute();
						} catch (Exception e) {
						}
						}
					})
					.setNegativeButton("Cancel",
							new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog,int id) {
							dialog.cancel();
						}
			} );
			 
			AlertDialog alertDialog = alertDialogBuilder.create();
			alertDialog.show();
		}
	
	/**
	 * Single-button alert for a message the user must acknowledge; it is used when the site id is
	 * missing.
	 */
	private void show_error_message(String error_msg){
		
		AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getActivity());
		alertDialogBuilder.setTitle("Mark Watch Security");
		alertDialogBuilder
		.setMessage(error_msg)
		.setCancelable(false)
		.setPositiveButton("Ok",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog,int id) {
						dialog.cancel();
					}
					});
			 
			AlertDialog alertDialog = alertDialogBuilder.create();
			alertDialog.show();
		}
	
	/**
	 * Reads the whole body line by line and ends each line with "\n", whatever the original line
	 * ending was. On an IOException it returns what was read so far, and it closes the stream
	 * itself.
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
