/*
 * Builds the guard's dashboard from the nav_drawer_items array. A tap on a menu row goes through
 * onItemClick to displayView, which swaps the matching fragment into frame_container and titles
 * the screen. Any row past the fragment cases finishes the dashboard and opens Login_Activity.
 */
package com.android.belvonor;

import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.belvonor.R;

/**
 * Guard's dashboard: the menu list_slidermenu shows one screen at a time in frame_container, and
 * its last entry logs out.
 */
public class DashBoard_Activity extends Activity implements AdapterView.OnItemClickListener {

	ListView list_slidermenu;
	String[] navMenuTitles;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dashboard_activity);

		navMenuTitles = getResources().getStringArray(R.array.nav_drawer_items);
		list_slidermenu = (ListView)findViewById(R.id.list_slidermenu);
		list_slidermenu.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, navMenuTitles));
		list_slidermenu.setOnItemClickListener(this);

		// Only a fresh start shows Home; after recreation the fragment manager restores whichever
		// screen was showing.
		if (savedInstanceState == null) {
			displayView(0);
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		displayView(position);
	}

	// Menu order: Home, Clock In/Out, Break, Deter, Arrest, Logout.
	private void displayView(int position) {
		Fragment fragment = null;
		switch (position) {
		case 0:
			fragment = new Home_Fragment();
			break;
		case 1:
			fragment = new Clock_In_Out_Fragment();
			break;
		case 2:
			fragment = new Break_Fragment();
			break;
		case 3:
			fragment = new Deter_Fragment();
			break;
		case 4:
			fragment = new Arrest_Fragment();
			break;
		// Position 5, the Logout row, lands here, as would any other index without a case.
		default:
			finish();
			startActivity(new Intent(DashBoard_Activity.this, Login_Activity.class));
			// Returning here skips the transaction and the title, since fragment is still null.
			return;
		}
		getFragmentManager().beginTransaction().replace(R.id.frame_container, fragment).commit();
		setTitle(navMenuTitles[position]);
	}
}
