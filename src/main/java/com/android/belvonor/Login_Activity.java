/*
 * Runs the sign-in screen: the user enters a name and password and picks one of two user types,
 * and can also open a password-reset dialog or a dialog of call buttons. A login click is gated in
 * order: GPS must be on with a location fix, then a connection must be present, then both fields
 * must be non-empty. Only then does the inner login task send a GET to the web service on a
 * background thread. Its onPostExecute parses the JSON reply, stores the user id (and, for type
 * "3", the log type from a second status request) and opens one of two dashboards. The click
 * handler and both tasks share the activity's fields: the entered credentials, the user type, the
 * response codes and bodies, and the progress dialog. Typed credentials are saved to the "MyPref"
 * preferences while the GPS settings screen is open, written back into the fields by onResume, and
 * blanked after a successful login.
 */
package com.android.belvonor;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.location.LocationManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.StrictMode;
import android.provider.Settings;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.TextView.OnEditorActionListener;
import android.widget.Toast;

import com.belvonor.R;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONArray;
import org.json.JSONObject;

public class Login_Activity extends Activity implements OnClickListener
{
	Button login_button,forgot_password_button,usertype_button,emergency_number_button;
	EditText username_edittext,password_edittext;
	Dialog forgotpassword_dialog,network_error_dialog,login_error_dialog,emergency_dialog,gps_dialog,user_types_dialog;
	
	Typeface font_typeface;
	ProgressDialog progressdialog;
	/**
	 * Every request path is appended to this base with no separator ("emplogin/", "empstatus/",
	 * "forgotpassword/"), so the resource value has to end with one.
	 */
	String mark_watch_security_webservice_url;
	/**
	 * Replaced by a fresh detector on each login or reset attempt; isInternetPresent holds the
	 * answer from the most recent check only.
	 */
	ConnectionDetector cd;
	Boolean isInternetPresent = false;
	
	SharedPreferences pref;
	SharedPreferences.Editor editor;
	
	/**
	 * Raw response bodies, written by login.doInBackground and parsed later in login.onPostExecute
	 * on the UI thread.
	 */
	String Get_Login_data,Get_Emp_data;
	/**
	 * HTTP status codes of the login and employee-status requests; doInBackground resets both to
	 * 0, so 0 means no response was received.
	 */
	int Get_Login_Data_response_status_code,Get_Emp_Data_Response_Code;
	/**
	 * A non-empty onResume_status makes onResume relaunch the activity; user_type_status is "3" or
	 * "1" after onCreate; url is rebuilt by every login run.
	 */
	String onResume_status = "",username_entered,password_entered,user_type_status = "",url = "";
	
	GPSTracker gps;
	/**
	 * Refreshed from the tracker on each login click that gets past the GPS checks.
	 */
	double latitude,longitude;
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.login_activity);
		// Passing 0 for both animations removes the transition when this screen appears, including
		// when onResume relaunches it.
		overridePendingTransition(0, 0);
		
		//Hide notification bar
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,WindowManager.LayoutParams.FLAG_FULLSCREEN);
		
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		
		// Lifts StrictMode's thread checks for the main thread, so blocking work started there is
		// not reported.
		StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
		StrictMode.setThreadPolicy(policy);
		
		getActionBar().setDisplayHomeAsUpEnabled(false);
		getActionBar().setHomeButtonEnabled(false);
		getActionBar().hide();
		
		// One tracker is created per activity instance and queried on every login click.
		gps = new GPSTracker(Login_Activity.this);
		
        username_edittext = (EditText)findViewById(R.id.username_edittext);
        password_edittext = (EditText)findViewById(R.id.password_edittext);
        login_button = (Button)findViewById(R.id.login_button);
        forgot_password_button = (Button)findViewById(R.id.forgot_password_button);
        usertype_button = (Button)findViewById(R.id.usertype_button);
        emergency_number_button = (Button)findViewById(R.id.emergency_number_button);
        
        // The typeface is loaded once here and applied to each widget on this screen and in every
        // dialog built later, so it must be set before any click handler runs.
        font_typeface= Typeface.createFromAsset(getAssets(), "fonts/Verdana.ttf");
        username_edittext.setTypeface(font_typeface);
        password_edittext.setTypeface(font_typeface);
        login_button.setTypeface(font_typeface);
        forgot_password_button.setTypeface(font_typeface);
        usertype_button.setTypeface(font_typeface);
        emergency_number_button.setTypeface(font_typeface);
        
        mark_watch_security_webservice_url = getString(R.string.mark_watch_security_webservice_url);
        
        // The same "MyPref" file holds the saved credentials, the logged-in user id and the log
        // type fields.
        pref = getApplicationContext().getSharedPreferences("MyPref", MODE_PRIVATE);
        editor = pref.edit();
        
        login_button.setOnClickListener(this);
        forgot_password_button.setOnClickListener(this);
        usertype_button.setOnClickListener(this);
        emergency_number_button.setOnClickListener(this);
        
        //Default User Type(Normal User).
        usertype_button.setText("Normal User");
        // "3" is the value the Normal User square of the user-type dialog also sets, so a login
        // without opening that dialog takes the employee path.
        user_type_status = "3";
	}
	
	@Override
	public void onClick(View v) 
	{
		// Views are told apart by reference against the stored buttons, since this activity is the
		// single listener for all four.
		if(v == login_button)
		{
			LocationManager locationManager = (LocationManager ) getSystemService(LOCATION_SERVICE);
			// The GPS provider is checked before anything else; with it off, the user gets the
			// settings prompt and no field or network checks run.
			if ( !locationManager.isProviderEnabled( LocationManager.GPS_PROVIDER ) ) 
			{
			    buildAlertMessageNoGps();
			}
			else
			{
				// A tracker that cannot supply a location leads to the same settings prompt as a
				// disabled provider.
				if(gps.canGetLocation())
				{
					latitude = gps.getLatitude();
					longitude = gps.getLongitude();
					
					// Copied into fields because the login task reads these copies, not the
					// widgets; a "Try Again" from show_login_error reuses them unchanged.
					username_entered = username_edittext.getText().toString();
					password_entered = password_edittext.getText().toString();
					
					cd = new ConnectionDetector(getApplicationContext());
					isInternetPresent=  cd.isConnectingToInternet();
					if(isInternetPresent)
					{
						// An Editable's text is never null, so the empty-string test is what
						// rejects a blank field.
						if((username_edittext.getText().toString()) != null && !(username_edittext.getText().toString()).equals(""))
						{
							if((password_edittext.getText().toString()) != null && !(password_edittext.getText().toString()).equals(""))
							{
								if((user_type_status != null && !user_type_status.equals("")))
								{
									try 
									{
										// execute only queues the task and returns; the request
										// and its result handling happen in login, and any
										// exception here is swallowed.
										new login().execute();
									} 
									catch (Exception e) 
									{
										
									}
								}
								else
								{
									Toast.makeText(getBaseContext(),"Please Select User Type", Toast.LENGTH_LONG).show();
								}
							}
							else
							{
								Toast.makeText(getBaseContext(),"Please Enter Password", Toast.LENGTH_LONG).show();
							}
						}
						else
						{
							Toast.makeText(getBaseContext(),"Please Enter Username", Toast.LENGTH_LONG).show();
						}
					}
					else
					{
						// A new dialog is built on every failed check; Connect dismisses it and
						// opens the wireless settings, Cancel just dismisses it.
						network_error_dialog= new Dialog(Login_Activity.this);
						network_error_dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
						network_error_dialog.setCancelable(true);
						network_error_dialog.setCanceledOnTouchOutside(false);
				        network_error_dialog.setContentView(R.layout.network_error_dialog);
				        
				        TextView favoritetextview = (TextView)network_error_dialog.findViewById(R.id.favoritetextview);
				        Button confirm = (Button)network_error_dialog.findViewById(R.id.confirmbutton);
				        Button cancel = (Button)network_error_dialog.findViewById(R.id.cancelbutton);
				        
				        favoritetextview.setText("No Internet Connection. Do you want to connect?");
				        confirm.setText("Connect");
				        
				        favoritetextview.setTypeface(font_typeface);
				        confirm.setTypeface(font_typeface);
				        cancel.setTypeface(font_typeface);
				        
				        network_error_dialog.show();
				        
				        confirm.setOnClickListener(new OnClickListener()
				        {
							@Override
							public void onClick(View v) 
							{
								network_error_dialog.dismiss();
								
								startActivity(new Intent(Settings.ACTION_WIRELESS_SETTINGS));
							}
						});
				        
				        cancel.setOnClickListener(new OnClickListener()
				        {
							@Override
							public void onClick(View v) 
							{
								network_error_dialog.dismiss();
							}
						});
					}
				}
				else
				{
					buildAlertMessageNoGps();
				}
			}
		}
		else if(v == usertype_button)
		{
			// Each square writes the code used by the login task: layout1 sets "3" and layout2
			// sets "1", while the button only shows the square's label text.
			user_types_dialog= new Dialog(Login_Activity.this);
			user_types_dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
			user_types_dialog.setCancelable(true);
			user_types_dialog.setCanceledOnTouchOutside(true);
			user_types_dialog.setContentView(R.layout.user_types_dialog);
			user_types_dialog.show();
			
			//Heading
			TextView heading = (TextView)user_types_dialog.findViewById(R.id.heading);
			
			//Square 1(Normal User)
			final TextView textview1 = (TextView)user_types_dialog.findViewById(R.id.textview1);
			
			//Square 2(Admin)
			final TextView textview2 = (TextView)user_types_dialog.findViewById(R.id.textview2);
			
			//Square 1(layout Normal User)
			LinearLayout layout1 = (LinearLayout)user_types_dialog.findViewById(R.id.layout1);
			
			//Square 2(layout Admin)
			LinearLayout layout2 = (LinearLayout)user_types_dialog.findViewById(R.id.layout2);
			
			textview1.setTypeface(font_typeface);
			textview2.setTypeface(font_typeface);
			heading.setTypeface(font_typeface);
			
			layout1.setOnClickListener(new OnClickListener()
	        {
				@Override
				public void onClick(View v) 
				{
					user_types_dialog.dismiss();
					// Only the displayed text comes from the layout; the status code is hard-coded
					// beside it, so a relabelled square still sends the same value.
					usertype_button.setText(textview1.getText().toString());
					user_type_status = "3";
				}
			});
			
			layout2.setOnClickListener(new OnClickListener()
	        {
				@Override
				public void onClick(View v) 
				{
					user_types_dialog.dismiss();
					usertype_button.setText(textview2.getText().toString());
					user_type_status = "1";
				}
			});
		}
		else if(v == emergency_number_button)
		{
			// Each of the three squares starts an ACTION_CALL for its own fixed number, which
			// places the call directly and needs the CALL_PHONE permission; the dialog stays open
			// afterwards.
			emergency_dialog= new Dialog(Login_Activity.this);
			emergency_dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
			emergency_dialog.setCancelable(true);
			emergency_dialog.setCanceledOnTouchOutside(true);
			emergency_dialog.setContentView(R.layout.emergency_dialog);
			emergency_dialog.show();
			
			//Heading
			TextView heading = (TextView)emergency_dialog.findViewById(R.id.heading);
			
			TextView textview1 = (TextView)emergency_dialog.findViewById(R.id.textview1);
			
			TextView textview2 = (TextView)emergency_dialog.findViewById(R.id.textview2);
			
			TextView textview3 = (TextView)emergency_dialog.findViewById(R.id.textview3);

			LinearLayout layout1 = (LinearLayout)emergency_dialog.findViewById(R.id.layout1);
			
			LinearLayout layout2 = (LinearLayout)emergency_dialog.findViewById(R.id.layout2);
			
			LinearLayout layout3 = (LinearLayout)emergency_dialog.findViewById(R.id.layout3);
			
			textview1.setTypeface(font_typeface);
			textview2.setTypeface(font_typeface);
			textview3.setTypeface(font_typeface);
			heading.setTypeface(font_typeface);
			
			layout1.setOnClickListener(new OnClickListener()
	        {

				@Override
				public void onClick(View v) 
				{
					Intent callIntent = new Intent(Intent.ACTION_CALL);
			        callIntent.setData(Uri.parse("tel:0800000001"));
			        startActivity(callIntent);
				}
			});
			
			layout2.setOnClickListener(new OnClickListener()
	        {

				@Override
				public void onClick(View v) 
				{
					Intent callIntent = new Intent(Intent.ACTION_CALL);
			        callIntent.setData(Uri.parse("tel:999"));
			        startActivity(callIntent);
				}
			});
			
			layout3.setOnClickListener(new OnClickListener()
	        {
				@Override
				public void onClick(View v) 
				{
					Intent callIntent = new Intent(Intent.ACTION_CALL);
			        callIntent.setData(Uri.parse("tel:0100000002"));
			        startActivity(callIntent);
				}
			});
		}
		else if(v == forgot_password_button)
		{
			// The keyboard's Done action and the Send button run the same validation and request
			// steps on the e-mail field.
			forgotpassword_dialog= new Dialog(Login_Activity.this);
			forgotpassword_dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
			forgotpassword_dialog.setCancelable(true);
			forgotpassword_dialog.setCanceledOnTouchOutside(false);
	        forgotpassword_dialog.setContentView(R.layout.forgotpassword_dialog);
	        
	        final TextView enteremail_textview = (TextView)forgotpassword_dialog.findViewById(R.id.enteremailtextview);
	        final EditText enteremail_edittext = (EditText)forgotpassword_dialog.findViewById(R.id.enteremailedittext);
	        Button sendemail_button = (Button)forgotpassword_dialog.findViewById(R.id.sendemail_button);
	        Button cancel_button = (Button)forgotpassword_dialog.findViewById(R.id.cancel_button);
	        
	        enteremail_textview.setTypeface(font_typeface);
	        enteremail_edittext.setTypeface(font_typeface);
	        sendemail_button.setTypeface(font_typeface);
	        cancel_button.setTypeface(font_typeface);
	        
	        forgotpassword_dialog.show();
	        
	        cancel_button.setOnClickListener(new OnClickListener()
	        {
				@Override
				public void onClick(View v) 
				{
					forgotpassword_dialog.dismiss();
				}
			});
	        
	        enteremail_edittext.setOnEditorActionListener(new OnEditorActionListener() 
	        {
	            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) 
	            {
	            	// Returning false leaves the editor action unconsumed, so the keyboard's
	            	// default handling still runs after these checks.
	            	boolean return_value = false;
	            	
	                if(actionId == EditorInfo.IME_ACTION_DONE) 
	                {
	                    if((enteremail_edittext.getText().toString()) != null && !(enteremail_edittext.getText().toString()).equals(""))
	                    {
	                    	Pattern emailpattern = Pattern.compile(".+@.+\\.[a-z]+");
	                        Matcher emailmatcher = emailpattern.matcher(enteremail_edittext.getText().toString());
	                        if(emailmatcher.matches())
	                        {
	                        	cd = new ConnectionDetector(getApplicationContext());
	        					isInternetPresent=  cd.isConnectingToInternet();
	        					
	        					//Check if connected to internet
	        					if(isInternetPresent)
	        					{
	        						// The reset dialog closes before the task starts; the
	        						// trimmed-free field text is the task's only parameter.
	        						forgotpassword_dialog.dismiss();
	        						
	        						new forgot_password().execute(enteremail_edittext.getText().toString());
	        					}
	        					//Not connected to internet.
	        					else
	        					{
	        						//Dismiss Forgot Password dialog
	        						forgotpassword_dialog.dismiss();
	        						
	        						//Show Network error dialog
	        						network_error_dialog= new Dialog(Login_Activity.this);
	        						network_error_dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
	        						network_error_dialog.setCancelable(true);
	        						network_error_dialog.setCanceledOnTouchOutside(false);
	        				        network_error_dialog.setContentView(R.layout.network_error_dialog);
	        				        
	        				        TextView favoritetextview = (TextView)network_error_dialog.findViewById(R.id.favoritetextview);
	        				        Button confirm = (Button)network_error_dialog.findViewById(R.id.confirmbutton);
	        				        Button cancel = (Button)network_error_dialog.findViewById(R.id.cancelbutton);
	        				        
	        				        favoritetextview.setText("No Internet Connection. Do you want to connect?");
	        				        confirm.setText("Connect");
	        				        
	        				        favoritetextview.setTypeface(font_typeface);
	        				        confirm.setTypeface(font_typeface);
	        				        cancel.setTypeface(font_typeface);
	        				        
	        				        network_error_dialog.show();
	        				        
	        				        confirm.setOnClickListener(new OnClickListener()
	        				        {
	        							@Override
	        							public void onClick(View v) 
	        							{
	        								startActivity(new Intent(Settings.ACTION_WIRELESS_SETTINGS));
	        							}
	        						});
	        				        
	        				        cancel.setOnClickListener(new OnClickListener()
	        				        {
	        							@Override
	        							public void onClick(View v) 
	        							{
	        								network_error_dialog.dismiss();
	        							}
	        						});
	        					}
	                        }
	                        else
	                        {
	                        	Toast.makeText(getApplicationContext(),"Please Enter Valid Email.",Toast.LENGTH_SHORT).show();
	                        }
	                    }
	                    else
	                    {
	                    	Toast.makeText(getApplicationContext(),"Please Enter Email.",Toast.LENGTH_SHORT).show();
	                    }
	                }
	               return return_value;
	            }
	        });
	        
	        sendemail_button.setOnClickListener(new OnClickListener()
	        {
				@Override
				public void onClick(View v) 
				{
					// Same checks as the Done handler: non-empty, pattern match, then
					// connectivity, ending in either the reset task or the network dialog.
					if((enteremail_edittext.getText().toString()) != null && !(enteremail_edittext.getText().toString()).equals(""))
                    {
						Pattern emailpattern = Pattern.compile(".+@.+\\.[a-z]+");
                        Matcher emailmatcher = emailpattern.matcher(enteremail_edittext.getText().toString());
                        if(emailmatcher.matches())
                        {
                        	cd = new ConnectionDetector(getApplicationContext());
        					isInternetPresent=  cd.isConnectingToInternet();
        					
        					//Check if connected to internet
        					if(isInternetPresent)
        					{
        						forgotpassword_dialog.dismiss();
        						
        						new forgot_password().execute(enteremail_edittext.getText().toString());
        					}
        					//Not connected to internet.
        					else
        					{
        						//Dismiss Forgot Password dialog
        						forgotpassword_dialog.dismiss();
        						
        						//Show Network error dialog
        						network_error_dialog= new Dialog(Login_Activity.this);
        						network_error_dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        						network_error_dialog.setCancelable(true);
        						network_error_dialog.setCanceledOnTouchOutside(false);
        				        network_error_dialog.setContentView(R.layout.network_error_dialog);
        				        
        				        TextView favoritetextview = (TextView)network_error_dialog.findViewById(R.id.favoritetextview);
        				        Button confirm = (Button)network_error_dialog.findViewById(R.id.confirmbutton);
        				        Button cancel = (Button)network_error_dialog.findViewById(R.id.cancelbutton);
        				        
        				        favoritetextview.setText("No Internet Connection. Do you want to connect?");
        				        confirm.setText("Connect");
        				        
        				        favoritetextview.setTypeface(font_typeface);
        				        confirm.setTypeface(font_typeface);
        				        cancel.setTypeface(font_typeface);
        				        
        				        network_error_dialog.show();
        				        
        				        confirm.setOnClickListener(new OnClickListener()
        				        {
        							@Override
        							public void onClick(View v) 
        							{
        								startActivity(new Intent(Settings.ACTION_WIRELESS_SETTINGS));
        							}
        						});
        				        
        				        cancel.setOnClickListener(new OnClickListener()
        				        {
        							@Override
        							public void onClick(View v) 
        							{
        								network_error_dialog.dismiss();
        							}
        						});
        					}
                        }
                        else
                        {
                        	Toast.makeText(getApplicationContext(),"Please Enter Valid Email.",Toast.LENGTH_SHORT).show();
                        }
                    }
                    else
                    {
                    	Toast.makeText(getApplicationContext(),"Please Enter Email.",Toast.LENGTH_SHORT).show();
                    }
				}
			});
		}
	}
	
	/**
	 * Reuses the network-error layout with login-specific texts; "Try Again" starts a new login
	 * with the credentials captured at the last click.
	 */
	private void show_login_error()
	{
		login_error_dialog= new Dialog(Login_Activity.this);
		login_error_dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		login_error_dialog.setCancelable(true);
		login_error_dialog.setCanceledOnTouchOutside(false);
        login_error_dialog.setContentView(R.layout.network_error_dialog);
        
        TextView favoritetextview = (TextView)login_error_dialog.findViewById(R.id.favoritetextview);
        Button confirm = (Button)login_error_dialog.findViewById(R.id.confirmbutton);
        Button cancel = (Button)login_error_dialog.findViewById(R.id.cancelbutton);
        
        favoritetextview.setText("Login Failed...Please try again");
        confirm.setText("Try Again");
        
        favoritetextview.setTypeface(font_typeface);
        confirm.setTypeface(font_typeface);
        cancel.setTypeface(font_typeface);
        
        login_error_dialog.show();
        
        confirm.setOnClickListener(new OnClickListener()
        {
			@Override
			public void onClick(View v) 
			{
				login_error_dialog.dismiss();
				try 
				{
					new login().execute();
				} 
				catch (Exception e) 
				{
					
				}
			}
		});
        
        cancel.setOnClickListener(new OnClickListener()
        {
			@Override
			public void onClick(View v) 
			{
				login_error_dialog.dismiss();
			}
		});
	}
	
	/**
	 * Reads the stream line by line and appends "\n" after each, so a body "a\r\nb" becomes
	 * "a\nb\n"; decoding uses the platform default charset.
	 */
	private static String convertStreamToString(InputStream is) 
	{
	    BufferedReader reader = new BufferedReader(new InputStreamReader(is));
	    StringBuilder sb = new StringBuilder();
	    String line = null;
	    try 
	    {
	        while ((line = reader.readLine()) != null) 
	        {
	            sb.append(line + "\n");
	        }
	    } 
	    catch (IOException e) 
	    {
	        // On a read error the text gathered so far is still returned, which can make later
	        // JSON parsing fail.
	        e.printStackTrace();
	    } finally 
	    {
	        try 
	        {
	            // The stream is closed here whatever happens, so callers receive a string and no
	            // open stream.
	            is.close();
	        } 
	        catch (IOException e) 
	        {
	            e.printStackTrace();
	        }
	    }
	    return sb.toString();
	}
	
	//Restarts the activity after the GPS settings were opened and restores the saved username and password
	@Override
	public void onResume() 
	{
		super.onResume();
		
		// After "Yes" in the GPS prompt this instance is replaced by a fresh one started with the
		// same intent; its onResume_status starts as "", so the relaunch happens once.
		if((onResume_status != null && !(onResume_status.equals(""))))
		{
			Intent intent = getIntent();
			  finish();
			  startActivity(intent);
		}
		
		// Refills the fields from preferences on every resume; with nothing stored the value is
		// null, which leaves the field empty.
		username_edittext.setText(pref.getString("entered_username", null));
		password_edittext.setText(pref.getString("entered_password", null));
	}
	
	@Override
	public void onBackPressed() 
	{
		// Back opens Logout_Activity instead of leaving; setFlags replaces earlier flags, so only
		// NEW_TASK together with CLEAR_TASK apply, clearing the task before this activity is
		// finished.
		Intent i1 = new Intent (getApplicationContext(), Logout_Activity.class);
		i1.setAction(Intent.ACTION_MAIN);
		i1.addCategory(Intent.CATEGORY_HOME);
		i1.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		i1.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
		i1.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
		startActivity(i1);
		finish();
	}
	
	private void buildAlertMessageNoGps() 
	{
	    // The prompt can't be dismissed by Back, so the user has to pick Yes or No.
	    final AlertDialog.Builder builder = new AlertDialog.Builder(this);
	    builder.setMessage("Your GPS seems to be disabled. Do you want to enable it?").setTitle(R.string.app_name)
	           .setCancelable(false)
	           .setPositiveButton("Yes", new DialogInterface.OnClickListener() 
	           {
	               public void onClick(final DialogInterface dialog, final int id) 
	               {
	            	   // Setting the flag and saving the typed text must come before settings
	            	   // open, because the relaunch in onResume builds a fresh instance that only
	            	   // gets the text back from preferences.
	            	   onResume_status = "gps_settings_opened";
	            	   editor.putString("entered_username",username_edittext.getText().toString());
	            	   editor.putString("entered_password",password_edittext.getText().toString());
	            	   editor.commit();
	            	   
	                   startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
	               }
	           })
	           .setNegativeButton("No", new DialogInterface.OnClickListener() 
	           {
	               public void onClick(final DialogInterface dialog, final int id) 
	               {
	                    dialog.cancel();
	               }
	           });
	    
	    final AlertDialog alert = builder.create();
	    alert.show();
	}
	
	//Login method and JSON Parsing.
	private class login extends AsyncTask<Void,Integer, Void>
	{
		@Override
		protected void onPreExecute()
		{
			super.onPreExecute();
			
			progressdialog = ProgressDialog.show(Login_Activity.this, "","Signing in...");
		}
		
		@Override
		protected Void doInBackground(Void...params) 
		{
			// Type "3" builds an emplogin path and any other type an adminlogin path; each segment
			// is encoded, so a user "a b" becomes "a%20b".
			if(user_type_status == "3")
			{
				url = mark_watch_security_webservice_url+"emplogin/"+Uri.encode(username_entered)+"/"+Uri.encode(password_entered)+"/"+user_type_status;
			}
			else
			{
				url = mark_watch_security_webservice_url+"adminlogin/"+Uri.encode(username_entered)+"/"+Uri.encode(password_entered)+"/"+user_type_status;
			}
			
			// Uri.encode already turns spaces in the segments into "%20", so this replacement only
			// affects spaces in the base URL.
			if(url.contains(" "))
            {
            	url=url.replace(" ","%20");
            }
			
			HttpClient httpclient = new DefaultHttpClient();
			HttpGet httpget = new HttpGet(url);
			
			httpget.setHeader("Content-Type", "application/json");
			
			//A failed request must not reuse the status of an earlier one
			Get_Login_Data_response_status_code = 0;
			Get_Emp_Data_Response_Code = 0;
			
			try 
			{
			      // Any failure in sending or reading leaves the code at 0, which onPostExecute
			      // treats as a failed login.
			      HttpResponse Get_Login_response = httpclient.execute(httpget);
			      Get_Login_Data_response_status_code = Get_Login_response.getStatusLine().getStatusCode();
			      
				  HttpEntity entity = Get_Login_response.getEntity();
				  
				  if (entity != null) 
				  {
				      InputStream instream = entity.getContent();
				      // The body is stored only when an entity exists; otherwise Get_Login_data
				      // keeps whatever it held before.
				      Get_Login_data = convertStreamToString(instream);
				      instream.close();
				  }
			} 
			catch (Exception e) 
			{
				
			}
			
			//Once a guard has logged in, the status is fetched here too, off the UI thread
			if(user_type_status == "3" && Get_Login_Data_response_status_code == 200)
			{
				try 
				{
					// The reply must be a JSON object whose "status" is "success" before the
					// userid is read from it for the status request.
					JSONObject Get_Login_Response_jsonobject = new JSONObject(Get_Login_data);
					
					if(Get_Login_Response_jsonobject.getString("status").equals("success"))
					{
						// The second request reuses the same client and runs only for type "3"
						// after a 200 reply; a failure here leaves Get_Emp_Data_Response_Code at
						// 0.
						HttpGet httpget_empstatus = new HttpGet(mark_watch_security_webservice_url+"empstatus/"+Get_Login_Response_jsonobject.getString("userid"));
						
						httpget_empstatus.setHeader("Content-Type", "application/json");
						
						HttpResponse Get_EmpData_response = httpclient.execute(httpget_empstatus);
						Get_Emp_Data_Response_Code = Get_EmpData_response.getStatusLine().getStatusCode();
						
						HttpEntity entity = Get_EmpData_response.getEntity();
						
						if (entity != null) 
						{
							InputStream instream = entity.getContent();
							Get_Emp_data = convertStreamToString(instream);
							instream.close();
						}
					}
				} 
				catch (Exception e) 
				{
					
				}
			}
			return null;
		}

		protected void onProgressUpdate(Integer...values)
		{
			super.onProgressUpdate(values);
		}

		protected void onPostExecute(Void result)
		{
			super.onPostExecute(result);
			
			// Any non-200 code, including 0 from a failed request, dismisses the progress dialog
			// and shows the login error.
			if(Get_Login_Data_response_status_code == 200)
			{
				if(user_type_status == "3")
				{
					try 
		            {
						JSONObject Get_Login_Response_jsonobject = new JSONObject(Get_Login_data);
						
						if(Get_Login_Response_jsonobject.getString("status").equals("success"))
			            {
							//Store User Id in shared preferences
							editor.putString("login_userid",Get_Login_Response_jsonobject.getString("userid"));
							editor.commit();
							
							//Employee status was fetched in doInBackground
							if(Get_Emp_Data_Response_Code == 200)
			            	{
				            	// Only the first array element is used; an empty array or a
				            	// missing key throws, which goes to the catch below.
				            	JSONArray empdata_jsonarray = new JSONArray(Get_Emp_data);
				            	
				            	//Store Log type id and log type name in shared preferences
								editor.putString("logtypeid",empdata_jsonarray.getJSONObject(0).getString("logtypeid"));
								editor.putString("logtypename",empdata_jsonarray.getJSONObject(0).getString("logtypename"));
								editor.commit();
			            	}
							
							//Dismiss progress dialog
			            	progressdialog.dismiss();
							
			            	//Make Saved username and password values empty
				        	editor.putString("entered_username","");
				        	editor.putString("entered_password","");
							editor.commit();
								
							//Load Employee's Dashboard
							Intent Dashboard_intent = new Intent(Login_Activity.this,DashBoard_Activity.class);
							startActivity(Dashboard_intent);
							// Finishing this screen keeps Back on the dashboard from returning to
							// the login form.
							finish();
			            }
						else
						{
							progressdialog.dismiss();
							show_login_error();
						}
		            }
					catch (Exception e) 
					{
						progressdialog.dismiss();
						show_login_error();
					}
				}
				else if(user_type_status == "1")
				{
					try 
		            {
						JSONObject Get_Login_Response_jsonobject = new JSONObject(Get_Login_data);
						
						if(Get_Login_Response_jsonobject.getString("status").equals("success"))
			            {
							//Store User Id in shared preferences
							editor.putString("login_userid",Get_Login_Response_jsonobject.getString("userid"));
							editor.commit();
							
			            	//Dismiss progress dialog
			            	progressdialog.dismiss();
							
			            	//Make Saved username and password values empty
				        	editor.putString("entered_username","");
				        	editor.putString("entered_password","");
							editor.commit();
								
							//Load Customer's Dashboard
							Intent Dashboard_intent = new Intent(Login_Activity.this,Customer_Activity.class);
							startActivity(Dashboard_intent);
							finish();
			            }
						else
						{
							progressdialog.dismiss();
							show_login_error();
						}
		            }
					catch (Exception e) 
					{
						progressdialog.dismiss();
						show_login_error();
					}
				}
			}
			else
			{
				progressdialog.dismiss();
				show_login_error();
			}
		}
	}
	
	//Forgot Password method: sends the e-mail to the web service and shows its reply.
	private class forgot_password extends AsyncTask<String,Integer,String>
	{
		@Override
		protected void onPreExecute()
		{
			super.onPreExecute();
			
			progressdialog = ProgressDialog.show(Login_Activity.this, "","Sending...");
		}
		
		@Override
		protected String doInBackground(String...email) 
		{
			HttpClient httpclient = new DefaultHttpClient();
			// The address is encoded as a single path segment, so characters such as "@" and "+"
			// reach the service escaped.
			HttpGet httpget = new HttpGet(mark_watch_security_webservice_url+"forgotpassword/"+Uri.encode(email[0]));
			
			httpget.setHeader("Content-Type", "application/json");
			
			try 
			{
				HttpResponse Forgot_Password_response = httpclient.execute(httpget);
				// The reply's status code is not checked; any body that parses as JSON with a
				// "message" field has that text returned.
				return new JSONObject(convertStreamToString(Forgot_Password_response.getEntity().getContent())).getString("message");
			} 
			catch (Exception e) 
			{
				// Any failure, including an unreadable or non-JSON body, produces this fixed text
				// instead, so onPostExecute always has something to show.
				return "Unable to send the e-mail. Please try again.";
			}
		}
		
		protected void onPostExecute(String message)
		{
			super.onPostExecute(message);
			
			// The progress dialog is the shared field that onPreExecute of this same task assigned
			// just before.
			progressdialog.dismiss();
			Toast.makeText(getApplicationContext(), message, Toast.LENGTH_LONG).show();
		}
	}
}
