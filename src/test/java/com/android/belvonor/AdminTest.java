/*
 * Drives the admin screens against the test web service from WebServiceTest: the customer list, a
 * customer's dashboard, saving site coordinates and registering checkpoints. Each test starts
 * logged in as user 1 and opens screens with an intent carrying customer 1. It then checks views,
 * started intents, toasts and the sites the service has stored.
 */
package com.android.belvonor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.provider.Settings;
import android.view.View;
import android.widget.ListView;

import com.belvonor.R;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class AdminTest extends WebServiceTest {

	@Before
	public void loginAsAdmin() {
		prefs().edit().putString("login_userid", "1").commit();
	}

	/**
	 * The component pairs the com.belvonor package with the class's full name, and every screen
	 * opened this way sees customer 1 and that customer's name.
	 */
	static Intent customer(Class<?> screen) {
		return new Intent().setClassName("com.belvonor", screen.getName()).putExtra("customer_id", "1").putExtra("customer_name", "Northgate Retail Ltd");
	}

	/** Opens the site picker of the screen and returns its list. */
	static ListView sitePicker(Activity activity) {
		// Clicking site_button opens the picker dialog, so latestDialog is the one just shown.
		click(activity.getWindow().getDecorView(), R.id.site_button);
		return (ListView) latestDialog().findViewById(R.id.listbox_data_listview);
	}

	@Test
	public void customersAreListedAndATapOpensTheirDashboard() throws Exception {
		final Customer_Activity activity = Robolectric.setupActivity(Customer_Activity.class);
		final ListView list = (ListView) activity.findViewById(R.id.customer_listview);
		// Polls until an adapter exists before counting; row 1 is the second of the two customers,
		// with id 2.
		waitFor(() -> list.getAdapter() != null);
		assertEquals(2, list.getAdapter().getCount());
		View row = list.getAdapter().getView(1, null, list);
		assertEquals("Harbour Logistics", text(row, R.id.textView1));
		assertEquals("2", text(row, R.id.textView2));
		assertEquals("3 Dock Road, Cork", text(row, R.id.address));
		row.performClick();
		Intent dashboard = shadowOf(activity).getNextStartedActivity();
		assertEquals(Customer_DashBoard_Activity.class.getName(), dashboard.getComponent().getClassName());
		assertEquals("2", dashboard.getStringExtra("customer_id"));
		assertEquals("Harbour Logistics", dashboard.getStringExtra("customer_name"));
	}

	@Test
	public void noCustomersShowsNoData() throws Exception {
		// With the service stopped the fetch gets no reply, and the screen must show
		// nodata_textview and hide the list.
		service.stop();
		service = null;
		final Customer_Activity activity = Robolectric.setupActivity(Customer_Activity.class);
		waitFor(() -> activity.findViewById(R.id.nodata_textview).getVisibility() == View.VISIBLE);
		assertEquals(View.GONE, activity.findViewById(R.id.customer_listview).getVisibility());
	}

	@Test
	public void customerDashboardOpensItsScreensAndLogsOut() {
		Customer_DashBoard_Activity activity = Robolectric.buildActivity(Customer_DashBoard_Activity.class, customer(Customer_DashBoard_Activity.class)).setup().get();
		View root = activity.getWindow().getDecorView();
		assertEquals("Northgate Retail Ltd", text(root, R.id.customer_name_data));
		// entries and screens are parallel arrays: each menu entry must start the screen at the
		// same index and pass customer 1 on.
		int[] entries = { R.id.site_config_textview, R.id.manage_textview };
		Class<?>[] screens = { Site_Configuration_Activity.class, Manage_Checkpoint_Activity.class };
		for (int i = 0; i < entries.length; i++) {
			click(root, entries[i]);
			Intent next = shadowOf(activity).getNextStartedActivity();
			assertEquals(screens[i].getName(), next.getComponent().getClassName());
			assertEquals("1", next.getStringExtra("customer_id"));
		}
		click(root, R.id.logout_textview);
		assertEquals(Login_Activity.class.getName(), startedActivity(activity));
		assertTrue(activity.isFinishing());
	}

	@Test
	public void customerDashboardWithGpsOffOffersTheSettingsAndBackCloses() {
		// With GPS off, the manage entry shows a dialog whose confirm button opens the location
		// settings.
		setGps(false);
		Customer_DashBoard_Activity activity = Robolectric.buildActivity(Customer_DashBoard_Activity.class, customer(Customer_DashBoard_Activity.class)).setup().get();
		click(activity.getWindow().getDecorView(), R.id.manage_textview);
		View dialog = latestDialog().getWindow().getDecorView();
		assertEquals("GPS is not enabled. Do you want to go to settings menu?", text(dialog, R.id.favoritetextview));
		click(dialog, R.id.confirmbutton);
		assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, shadowOf(activity).getNextStartedActivity().getAction());
		click(activity.getWindow().getDecorView(), R.id.back_textview);
		assertTrue(activity.isFinishing());
	}

	@Test
	public void siteCoordinatesAreSavedAndComeBackInThePicker() throws Exception {
		Site_Configuration_Activity activity = Robolectric.buildActivity(Site_Configuration_Activity.class, customer(Site_Configuration_Activity.class)).setup().get();
		View root = activity.getWindow().getDecorView();
		// Waits for both of customer 1's sites before the save, which must be refused while no
		// site is chosen.
		waitFor(() -> activity.sites_list.size() == 2);
		click(root, R.id.save_button);
		assertEquals("Please Select Site", ShadowToast.getTextOfLatestToast());

		ListView picker = sitePicker(activity);
		picker.getAdapter().getView(1, null, picker).performClick();
		assertEquals("Northgate Warehouse", text(root, R.id.site_button));
		// Choosing the second site shows its stored latitude, 53.3141, before any new fix is
		// taken.
		assertEquals("53.3141", text(root, R.id.latitude_data));
		click(root, R.id.submit_button);
		// Submit replaces it with the tracker's latitude, formatted with String.valueOf as the
		// screen does.
		assertEquals(String.valueOf(LATITUDE), text(root, R.id.latitude_data));
		click(root, R.id.save_button);
		waitForToast("Updated Successfully");
		// A successful save resets the button to its Select Site prompt.
		assertEquals("Select Site", text(root, R.id.site_button));

		// A second instance loads the sites again, showing that the service stored the new
		// coordinates while the first site keeps 53.3472.
		Site_Configuration_Activity reopened = Robolectric.buildActivity(Site_Configuration_Activity.class, customer(Site_Configuration_Activity.class)).setup().get();
		waitFor(() -> reopened.sites_list.size() == 2);
		picker = sitePicker(reopened);
		View row = picker.getAdapter().getView(1, null, picker);
		assertEquals(String.valueOf(LATITUDE), text(row, R.id.address));
		assertEquals(String.valueOf(LONGITUDE), text(row, R.id.textView4));
		assertEquals("53.3472", text(picker.getAdapter().getView(0, null, picker), R.id.address));

		// a save that gets no reply, or one that is not JSON, is reported as failed
		picker = sitePicker(activity);
		picker.getAdapter().getView(0, null, picker).performClick();
		click(root, R.id.submit_button);
		service.stop();
		service = null;
		click(root, R.id.save_button);
		waitForToast("Site Coordinates Update Failed.");
		// The reset stops the second wait from being met by the toast left over from the
		// stopped-service save.
		ShadowToast.reset();
		serveNonJson();
		click(root, R.id.save_button);
		waitForToast("Site Coordinates Update Failed.");
	}

	@Test
	public void checkpointIsRegisteredAtTheChosenSite() throws Exception {
		Manage_Checkpoint_Activity activity = Robolectric.buildActivity(Manage_Checkpoint_Activity.class, customer(Manage_Checkpoint_Activity.class)).setup().get();
		View root = activity.getWindow().getDecorView();
		assertEquals("Northgate Retail Ltd", text(root, R.id.customer_name_data));
		// Submitting before a site is chosen must be refused, and no checkpoint may reach site
		// 101.
		click(root, R.id.submit_button);
		assertEquals("Please Select Site", ShadowToast.getTextOfLatestToast());
		assertEquals(0, service.sites.get("101").checkpoints.size());

		waitFor(() -> activity.sites_list.size() == 2);
		ListView picker = sitePicker(activity);
		assertEquals("Northgate Store", text(picker.getAdapter().getView(0, null, picker), R.id.textView1));
		// performItemClick fires the dialog's item listener, which dismisses the dialog and
		// records site 101.
		picker.performItemClick(null, 0, 0);
		assertEquals("Northgate Store", text(root, R.id.site_button));
		click(root, R.id.submit_button);
		assertEquals(String.valueOf(LONGITUDE), text(root, R.id.longitude_data));
		waitForToast("Checkpoint Registered Successfully");
		// Only the chosen site gains a checkpoint; site 102 stays at none.
		assertEquals(1, service.sites.get("101").checkpoints.size());
		assertEquals(0, service.sites.get("102").checkpoints.size());
	}
}
