/*
 * Collects an arrest report from a form, checks that each field is filled in, and sends it to a
 * web service as one GET request whose path segments carry the values. onCreateView binds the
 * widgets and reads the user and site from shared preferences. Three nested picker dialogs write
 * formatted dates and a time straight into buttons of their target fragment. The save button runs
 * a chain of checks and then the save_arrest task, which leaves the HTTP status in a field that
 * its onPostExecute reads. A 200 clears the form; anything else opens a dialog whose retry starts
 * a fresh task.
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

/**
 * Handles every click itself through onClick, which tells the buttons apart by identity.
 */
public class Arrest_Fragment extends Fragment implements
		View.OnClickListener {

	/**
	 * doa_data, dob_data and toa_button are buttons whose labels hold the picked values, and
	 * save_arrest reads those labels when it builds the request.
	 */
	Button doa_data, dob_data, save_button;
	EditText description_data, result_data, action_data, garda_data;
	/**
	 * site_id is read from preferences and checked in onClick before any save; an entry that is
	 * missing, empty or the text "null" blocks the request.
	 */
	String mark_watch_security_webservice_url, site_id = "", site_location = "";
	SharedPreferences pref;
	SharedPreferences.Editor editor;
	String address = "address";
	TextView site_data, security_data, location_data;

	/**
	 * Written on the background thread by doInBackground and read on the UI thread by
	 * onPostExecute; 0 stands for no response.
	 */
	int Save_Arrest_response_status_code;
	String Save_Arrest_data, login_userid;

	ProgressDialog progressdialog;
	ConnectionDetector cd;
	Boolean isInternetPresent = false;
	GPSTracker gps;
	Typeface font_typeface;
	/**
	 * Stay 0.0 unless a connection and a location fix were both present when the view was created.
	 */
	double latitude, longitude;

	Button toa_button;
	/**
	 * Static because mytimepicker is a static nested class; it reaches toa_button through its
	 * target fragment.
	 */
	static String hour, minutee;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.fragment_arrest, container,
				false);
		doa_data = (Button) rootView.findViewById(R.id.doa_data);
		dob_data = (Button) rootView.findViewById(R.id.dob_data);
		description_data = (EditText) rootView
				.findViewById(R.id.description_data);
		save_button = (Button) rootView.findViewById(R.id.save_button);
		result_data = (EditText) rootView.findViewById(R.id.result_data);
		action_data = (EditText) rootView.findViewById(R.id.action_data);
		location_data = (TextView) rootView.findViewById(R.id.location_data);
		site_data = (TextView) rootView.findViewById(R.id.site_data);
		security_data = (TextView) rootView.findViewById(R.id.security_data);
		toa_button = (Button) rootView.findViewById(R.id.toa_button);
		garda_data = (EditText) rootView.findViewById(R.id.garda_data);

		doa_data.setOnClickListener(this);
		save_button.setOnClickListener(this);
		dob_data.setOnClickListener(this);
		toa_button.setOnClickListener(this);

		// The service base URL comes from resources, so every request path is built on it.
		mark_watch_security_webservice_url = getString(R.string.mark_watch_security_webservice_url);

		pref = getActivity().getApplicationContext().getSharedPreferences(
				"MyPref", Context.MODE_PRIVATE);
		editor = pref.edit();

		// Any of these keys may be missing, which gives null; the labels below then show nothing.
		login_userid = pref.getString("login_userid", null);
		site_id = pref.getString("site_id", null);
		site_location = pref.getString("site_location", null);

		location_data.setText(pref.getString("site_location", null));
		site_data.setText(pref.getString("site_name", null));
		security_data.setText(pref.getString("site_username", null));

		font_typeface = Typeface.createFromAsset(getActivity().getAssets(),
				"fonts/Verdana.ttf");

		gps = new GPSTracker(getActivity());

		// Connectivity is tested once, when the view is created, and only to decide whether to ask
		// for a location.
		cd = new ConnectionDetector(getActivity().getApplicationContext());
		isInternetPresent = cd.isConnectingToInternet();
		if (isInternetPresent) {
			if (gps.canGetLocation()) {
				latitude = gps.getLatitude();
				longitude = gps.getLongitude();
			}
		}

		return rootView;
	}

	@Override
	public void onClick(View v) {

		// setTargetFragment is what lets each static picker call getTargetFragment and cast it
		// back to reach this fragment's buttons.
		if (v == toa_button) {
			DialogFragment newFragment = new mytimepicker();
			newFragment.setTargetFragment(this, 0);
			newFragment.show(getFragmentManager(), "timePicker");

		} else if (v == doa_data) {
			DialogFragment newFragment = new SelectDateFragment();
			newFragment.setTargetFragment(this, 0);
			newFragment.show(getFragmentManager(), "DatePicker");

		} else if (v == dob_data) {
			DialogFragment newFragment = new SelectBirthDateFragment();
			newFragment.setTargetFragment(this, 0);
			newFragment.show(getFragmentManager(), "DatePicker");

		}

		else if (v == save_button) {

			// The checks run in form order, and the first empty field shows its toast and stops
			// the save, so only one message appears per click.
			if (description_data.getText().toString() != null
					&& !description_data.getText().toString().equals("")) {

				if (dob_data.getText().toString() != null
						&& !dob_data.getText().toString().equals("")) {

					if (doa_data.getText().toString() != null
							&& !doa_data.getText().toString().equals("")) {

						if (toa_button.getText().toString() != null
								&& !toa_button.getText().toString().equals("")) {

							if (action_data.getText().toString() != null
									&& !action_data.getText().toString()
											.equals("")) {
								if (result_data.getText().toString() != null
										&& !result_data.getText().toString()
												.equals("")) {

									if (garda_data.getText().toString() != null
											&& !garda_data.getText().toString()
													.equals("")) {
										if (result_data.getText().toString() != null
												&& !result_data.getText()
														.toString().equals("")) {

											// The site check comes last, after all field checks,
											// and it fails with a dialog rather than a toast.
											if (site_id != null
													&& !site_id.equals("")
													&& !site_id.equals("null")) {
												// The address is copied into a field here, so a
												// retry from show_save_error sends this value. The
												// other segments are read again from the widgets at
												// retry time.
												address = result_data.getText()
														.toString();
												// A new task is created on each save because an
												// AsyncTask instance can be executed only once.
												new save_arrest().execute();
											} else {
												show_error_message("Site ID is Empty. You cannot Save Arrest.");
											}

										} else {
											Toast.makeText(getActivity(),
													"Please Enter Address",
													Toast.LENGTH_LONG).show();
										}

									} else {
										Toast.makeText(getActivity(),
												"Please Enter Garda Info",
												Toast.LENGTH_LONG).show();
									}

								} else {
									Toast.makeText(getActivity(),
											"Please Enter Address",
											Toast.LENGTH_LONG).show();
								}

							} else {
								Toast.makeText(getActivity(),
										"Please Enter Value",
										Toast.LENGTH_LONG).show();
							}

						} else {
							Toast.makeText(getActivity(),
									"Please Enter Time of Arrest",
									Toast.LENGTH_LONG).show();
						}
					} else {
						Toast.makeText(getActivity(),
								"Please Enter Date Of Arrest",
								Toast.LENGTH_LONG).show();
					}
				} else {
					Toast.makeText(getActivity(),
							"Please Enter Date Of Birth", Toast.LENGTH_LONG)
							.show();
				}
			} else {
				Toast.makeText(getActivity(), "Please Enter Name",
						Toast.LENGTH_LONG).show();
			}

		}

	}

	/**
	 * Static, so the picker can be made again when the screen is rotated; it writes into the
	 * doa_data button of its target fragment.
	 */
	public static class SelectDateFragment extends DialogFragment implements
			DatePickerDialog.OnDateSetListener {
		@Override
		public Dialog onCreateDialog(Bundle savedInstanceState) {
			// The picker opens on today's date each time; the button's current text is not read
			// back.
			final Calendar calendar = Calendar.getInstance();
			int yy = calendar.get(Calendar.YEAR);
			int mm = calendar.get(Calendar.MONTH);
			int dd = calendar.get(Calendar.DAY_OF_MONTH);
			return new DatePickerDialog(getActivity(), this, yy, mm, dd);
		}

		public void onDateSet(DatePicker view, int yy, int mm, int dd) {
			// The picker reports months counting from 0, so the +1 shows month index 2 as 3, and
			// day 5 gives "5-3-" followed by the year.
			populateSetDate(yy, mm + 1, dd);
		}

		public void populateSetDate(int year, int month, int day) {
			((Arrest_Fragment) getTargetFragment()).doa_data.setText(day + "-" + month + "-" + year);

		}

	}

	/**
	 * Works like SelectDateFragment but writes into dob_data, so it also opens on today rather
	 * than on a likely birth date.
	 */
	public static class SelectBirthDateFragment extends DialogFragment implements
			DatePickerDialog.OnDateSetListener {
		@Override
		public Dialog onCreateDialog(Bundle savedInstanceState) {
			final Calendar calendar = Calendar.getInstance();
			int yy = calendar.get(Calendar.YEAR);
			int mm = calendar.get(Calendar.MONTH);
			int dd = calendar.get(Calendar.DAY_OF_MONTH);
			return new DatePickerDialog(getActivity(), this, yy, mm, dd);
		}

		public void onDateSet(DatePicker view, int yy, int mm, int dd) {
			populateSetDate(yy, mm + 1, dd);
		}

		public void populateSetDate(int year, int month, int day) {
			((Arrest_Fragment) getTargetFragment()).dob_data.setText(day + "-" + month + "-" + year);

		}

	}

	public static class mytimepicker extends DialogFragment implements
			TimePickerDialog.OnTimeSetListener {

		@Override
		public Dialog onCreateDialog(Bundle savedInstanceState) {
			// Use the current time as the default values for the picker
			final Calendar c = Calendar.getInstance();
			// hour is a local that hides the static field of the same name inside this method
			// only.
			int hour = c.get(Calendar.HOUR_OF_DAY);
			int minute = c.get(Calendar.MINUTE);

			// Create a new instance of TimePickerDialog and return it
			return new TimePickerDialog(getActivity(), this, hour, minute,
					DateFormat.is24HourFormat(getActivity()));
		}

		/**
		 * Pads each part to two digits so the label is always HH:MM: hour 9 and minute 5 give
		 * "09:05", while 14 and 30 stay "14:30".
		 */
		public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
			hour = Integer.toString(hourOfDay);
			minutee = Integer.toString(minute);

			if (hourOfDay < 10) {
				hour = "0" + hourOfDay;
			}

			if (minute < 10) {
				minutee = "0" + minute;
			}

			((Arrest_Fragment) getTargetFragment()).toa_button.setText(hour + ":" + minutee);
		}
	}

	/**
	 * Retry builds a new save_arrest, which rebuilds the URL from the widgets as they are at that
	 * moment, so edits made after the failure are sent.
	 */
	private void show_save_error() {
		AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(
				getActivity());

		// set title
		alertDialogBuilder.setTitle("Mark Watch Security");

		// set dialog message
		alertDialogBuilder
				.setMessage("Saving Arrest Failed...Please try again")
				.setCancelable(false)
				.setPositiveButton("Try Again",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int id) {
								dialog.cancel();
								try {
									new save_arrest().execute();
								} catch (Exception e) {

								}
							}
						})
				.setNegativeButton("Cancel",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int id) {
								dialog.cancel();
							}
						});

		// create alert dialog
		AlertDialog alertDialog = alertDialogBuilder.create();

		// show it
		alertDialog.show();
	}

	/**
	 * Shows one fixed-title dialog with a single button and no other action.
	 */
	private void show_error_message(String error_msg) {
		AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(
				getActivity());

		// set title
		alertDialogBuilder.setTitle("Mark Watch Security");

		// set dialog message
		alertDialogBuilder
				.setMessage(error_msg)
				.setCancelable(false)
				.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						dialog.cancel();
					}
				});

		// create alert dialog
		AlertDialog alertDialog = alertDialogBuilder.create();

		// show it
		alertDialog.show();
	}

	/**
	 * Uses no task parameters or result; the outcome reaches the UI thread only through the fields
	 * Save_Arrest_response_status_code and Save_Arrest_data.
	 */
	private class save_arrest extends AsyncTask<Void, Integer, Void> {
		protected void onPreExecute() {
			super.onPreExecute();
			// Kept in a field so onPostExecute can dismiss it on either outcome; setting it up in
			// onPreExecute puts it on screen before the request starts.
			progressdialog = ProgressDialog.show(getActivity(), "",
					"Saving Arrest...");
		}

		/**
		 * dob_data and doa_data are not encoded because their text comes only from the pickers, in
		 * the form day-month-year with digits and hyphens, and the checks in onClick reject them
		 * while empty.
		 */
		@Override
		protected Void doInBackground(Void... arg0) {

			// forget the status of any earlier save so a failed request is not reported as saved
			Save_Arrest_response_status_code = 0;

			// Each form value becomes one path segment, in the order the service expects. Date and
			// time of arrest share one segment, joined by an encoded space, e.g. "5-3-Y" and
			// "09:05" become "5-3-Y%2009:05". The typed values are percent-encoded.
			String url = mark_watch_security_webservice_url
					+ "addarrest/"
					+ login_userid
					+ "/"
					+ Uri.encode(description_data.getText().toString().trim())
					+ "/"
					+ "1"
					+ "/"
					+ Uri.encode(action_data.getText().toString().trim())
					+ "/"
					+ dob_data.getText().toString().trim()
					+ "/"
					+ doa_data.getText().toString().trim()
					+ "%20"
					+ toa_button.getText().toString().trim()
					+ "/"
					+ site_id
					+ "/"
					+ Uri.encode(address)
					+ "/"
					+ Uri.encode(garda_data.getText().toString().trim());

			// Catches spaces from the other, unencoded parts, such as the base URL.
			if (url.contains(" ")) {
				url = url.replace(" ", "%20");
			}

			HttpClient httpclient = new DefaultHttpClient();
			HttpGet httpget = new HttpGet(url);

			httpget.setHeader("Content-Type", "application/json");

			try {
				// Any failure here, such as no network, skips the status assignment, so the code
				// stays 0 and onPostExecute shows the retry dialog.
				HttpResponse Save_Arrest_response = httpclient.execute(httpget);

				// Only 200 counts as success later, so another 2xx code such as 201 also shows the
				// retry dialog.
				Save_Arrest_response_status_code = Save_Arrest_response
						.getStatusLine().getStatusCode();
				HttpEntity entity = Save_Arrest_response.getEntity();

				// A response may carry no entity, in which case Save_Arrest_data keeps whatever it
				// held before.
				if (entity != null) {
					InputStream instream = entity.getContent();
					Save_Arrest_data = convertStreamToString(instream);
					instream.close();
				}

			} catch (Exception e) {

			}
			return null;
		}

		protected void onProgressUpdate(Integer... progress) {
			super.onProgressUpdate(progress);
		}

		/**
		 * Runs on the UI thread, which is why the widgets can be changed here and not in
		 * doInBackground.
		 */
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);

			// The screen was left or rotated while the request ran: there is nothing to show the
			// result on.
			if (getActivity() == null) {
				return;
			}

			// The dialog is dismissed on both paths before any other UI appears.
			if (Save_Arrest_response_status_code == 200) {
				progressdialog.dismiss();
				Toast.makeText(getActivity(), "Arrest Saved Successfully",
						Toast.LENGTH_LONG).show();
				// Only the typed and picked fields are cleared; the site, location and user labels
				// come from preferences and stay for the next report.
				doa_data.setText("");
				dob_data.setText("");
				description_data.setText("");
				result_data.setText("");
				action_data.setText("");
				garda_data.setText("");
				toa_button.setText("");
			} else {
				progressdialog.dismiss();
				show_save_error();

			}

		}

	}

	/**
	 * Reads line by line and adds "\n" after each line, so "a\r\nb" comes back as "a\nb\n"; the
	 * bytes are decoded with the platform default charset.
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
			// After a read error the text gathered so far is still returned.
			e.printStackTrace();
		} finally {
			// Closing in finally releases the stream whether or not the read loop finished.
			try {
				is.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return sb.toString();
	}

}
