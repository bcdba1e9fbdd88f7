/*
 * Exercises the guard's dashboard against the test web service: the menu, the home status, clock
 * and break scans, and saving deters and arrests. Each test logs in as guard 7 with no log type
 * yet, marks the device as having a camera and builds the dashboard through a controller, so
 * rotate can recreate it from saved state. Helpers open a menu entry and return the fragment's
 * view, feed a code through the scanner activity, set date and time pickers, and wait for queued
 * AsyncTasks. logtypeid is checked after each scan and reads 1, 2, 3 and 4 after clock-in,
 * clock-out, break-in and break-out.
 */
package com.android.belvonor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.DialogFragment;
import android.app.Fragment;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.ListView;
import android.widget.TimePicker;

import com.belvonor.R;
import com.dm.zbar.android.scanner.ZBarScannerActivity;

import java.net.URL;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

public class DashBoardTest extends WebServiceTest {

	ActivityController<DashBoard_Activity> controller;
	DashBoard_Activity activity;

	@Before
	public void loginAsGuard() throws Exception {
		// An empty logtypeid is the state of a guard with no clock or break recorded yet.
		prefs().edit().putString("login_userid", "7").putString("logtypeid", "").commit();
		shadowOf(context.getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA, true);
		controller = Robolectric.buildActivity(DashBoard_Activity.class).setup();
		activity = controller.get();
	}

	/** Turns the phone: the dashboard is made again from its saved state. */
	void rotate() {
		controller.recreate();
		activity = controller.get();
		// Runs the restored fragment transactions so fragment() finds the recreated screen.
		activity.getFragmentManager().executePendingTransactions();
	}

	/** Waits until the AsyncTasks started so far have handed their results to the main looper, then runs it. */
	static void finishTasks() throws Exception {
		FutureTask<Void> last = new FutureTask<Void>(() -> null);
		// SERIAL_EXECUTOR runs tasks one at a time in order, so this empty task completes only
		// after every task queued before it; the wait gives up after 10 seconds.
		AsyncTask.SERIAL_EXECUTOR.execute(last);
		last.get(10, TimeUnit.SECONDS);
		// The finished tasks post their results to the main thread, so it is drained next.
		idle();
	}

	View open(int entry) {
		((ListView) activity.findViewById(R.id.list_slidermenu)).performItemClick(null, entry, entry);
		// The click goes through onItemClick like a real tap; running the replace transaction now
		// lets fragment() return the new screen.
		activity.getFragmentManager().executePendingTransactions();
		return fragment().getView();
	}

	Fragment fragment() {
		return activity.getFragmentManager().findFragmentById(R.id.frame_container);
	}

	/** Presses the button, types the code into the scanner and hands its result back. */
	void scan(View screen, int button, String code) {
		click(screen, button);
		// The button must have started the scanner for a result; its intent builds the scanner
		// activity here.
		ShadowActivity.IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
		ZBarScannerActivity scanner = Robolectric.buildActivity(ZBarScannerActivity.class, request.intent).setup().get();
		// The scanner's content holds a form whose first child takes the code and whose second
		// submits it.
		ViewGroup form = (ViewGroup) ((ViewGroup) scanner.findViewById(android.R.id.content)).getChildAt(0);
		((android.widget.EditText) form.getChildAt(0)).setText(code);
		form.getChildAt(1).performClick();
		// Delivers the scanner's result code and data back to the dashboard as if the scanner had
		// returned.
		shadowOf(activity).receiveResult(request.intent, shadowOf(scanner).getResultCode(), shadowOf(scanner).getResultIntent());
	}

	@Test
	public void menuShowsEachScreenAndLogoutReturnsToLogin() {
		ListView menu = (ListView) activity.findViewById(R.id.list_slidermenu);
		// Five screens plus Logout; index 5 falls through to displayView's default branch.
		assertEquals(6, menu.getAdapter().getCount());
		assertTrue(fragment() instanceof Home_Fragment);
		Class<?>[] screens = { Home_Fragment.class, Clock_In_Out_Fragment.class, Break_Fragment.class, Deter_Fragment.class, Arrest_Fragment.class };
		for (int i = 0; i < screens.length; i++) {
			open(i);
			assertEquals(screens[i], fragment().getClass());
		}
		assertEquals("Logout", menu.getAdapter().getItem(5));
		open(5);
		assertEquals(Login_Activity.class.getName(), startedActivity(activity));
		assertTrue(activity.isFinishing());
	}

	@Test
	public void homeShowsTheSiteStatusAndStoresTheSite() throws Exception {
		final View home = fragment().getView();
		waitFor(() -> text(home, R.id.siteid_data).equals("101"));
		assertEquals("Northgate Store", text(home, R.id.sitename_data));
		assertEquals("12 Quay Street, Dublin", text(home, R.id.location_data));
		assertEquals("Arrests : 0", text(home, R.id.arrests_button));
		assertEquals("Deters : 0", text(home, R.id.deters_button));
		assertEquals("101", prefs().getString("site_id", null));
		// The stored location is the site's address with its spaces and comma removed.
		assertEquals("12QuayStreetDublin", prefs().getString("site_location", null));
		assertEquals("jmurphy", prefs().getString("site_username", null));
	}

	@Test
	public void homeOfAGuardWithoutSiteShowsTheError() throws Exception {
		// Guard 8 gets no site status, and the error dialog must still show after the screen is
		// recreated.
		prefs().edit().putString("login_userid", "8").commit();
		open(0);
		rotate();
		waitFor(() -> latestDialog().findViewById(R.id.favoritetextview) != null);
		assertEquals("Unable To Fetch Site Status Data.", text(latestDialog().getWindow().getDecorView(), R.id.favoritetextview));
	}

	@Test
	public void clockInAndOutFollowTheScanAndTheReply() throws Exception {
		View clock = open(1);
		assertTrue(clock.findViewById(R.id.clockin_button).isEnabled());
		assertFalse(clock.findViewById(R.id.clockout_button).isEnabled());

		// HDP-201 is refused as another site's code and logtypeid stays empty; NGS-101 then clocks
		// in.
		scan(clock, R.id.clockin_button, "HDP-201");
		waitForToast("The scanned code is not your site's.");
		assertEquals("", prefs().getString("logtypeid", null));

		scan(clock, R.id.clockin_button, "NGS-101");
		waitForToast("Clock-In Successfully");
		assertEquals("1", prefs().getString("logtypeid", null));
		assertFalse(clock.findViewById(R.id.clockin_button).isEnabled());
		assertTrue(clock.findViewById(R.id.clockout_button).isEnabled());

		scan(clock, R.id.clockout_button, "NGS-101");
		waitForToast("Clock-Out Successfully");
		assertEquals("2", prefs().getString("logtypeid", null));
		assertTrue(clock.findViewById(R.id.clockin_button).isEnabled());

		// no reply, then a reply that is not JSON: neither is taken for a clock-in
		service.stop();
		service = null;
		scan(clock, R.id.clockin_button, "NGS-101");
		waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null && ShadowAlertDialog.getLatestAlertDialog().isShowing());
		// The stopped service shows up as a network error alert, which is closed with its negative
		// button.
		assertEquals("Network Error...Please try again", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		// The non-JSON reply then fails the clock-in, and logtypeid stays at 2.
		serveNonJson();
		scan(clock, R.id.clockin_button, "NGS-101");
		waitForToast("Clock-In Failed");
		assertEquals("2", prefs().getString("logtypeid", null));
	}

	@Test
	public void breakInAndOutFollowTheScanAndTheReply() throws Exception {
		View pause = open(2);
		scan(pause, R.id.breakin_button, "NGS-101");
		waitForToast("Break In is not allowed after no log yet.");

		// Records a clock-in for guard 7 directly on the service, then mirrors it in logtypeid and
		// reopens the screen, after which break-in succeeds.
		new URL(context.getString(R.string.mark_watch_security_webservice_url) + "clockin/7/0/0/1/address/NGS-101/now").openStream().close();
		prefs().edit().putString("logtypeid", "1").commit();
		pause = open(2);
		scan(pause, R.id.breakin_button, "NGS-101");
		waitForToast("Break-In Successfully");
		assertEquals("3", prefs().getString("logtypeid", null));
		assertFalse(pause.findViewById(R.id.breakin_button).isEnabled());
		assertTrue(pause.findViewById(R.id.breakout_button).isEnabled());

		scan(pause, R.id.breakout_button, "NGS-101");
		waitForToast("Break-Out Successfully");
		assertEquals("4", prefs().getString("logtypeid", null));

		// A non-JSON reply fails the break-in and leaves logtypeid at 4.
		serveNonJson();
		scan(pause, R.id.breakin_button, "NGS-101");
		waitForToast("Break-In Failed");
		assertEquals("4", prefs().getString("logtypeid", null));
	}

	/** Opens the picker behind the button and sets it as a user would. */
	void pick(View screen, int button, String tag, int a, int b, int c) {
		click(screen, button);
		set(tag, a, b, c);
	}

	/** Sets the picker that shows. */
	void set(String tag, int a, int b, int c) {
		activity.getFragmentManager().executePendingTransactions();
		// The picker is a DialogFragment found by the tag the screen gave it, DatePicker or
		// timePicker.
		AlertDialog picker = (AlertDialog) ((DialogFragment) activity.getFragmentManager().findFragmentByTag(tag)).getDialog();
		if (tag.equals("DatePicker")) {
			((DatePicker) picker.findViewById(com.android.internal.R.id.datePicker)).updateDate(a, b, c);
		} else {
			TimePicker time = (TimePicker) picker.findViewById(com.android.internal.R.id.timePicker);
			time.setHour(a);
			time.setMinute(b);
		}
		// Confirming sends the chosen value to the screen; idling and running pending transactions
		// let the view update.
		picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		activity.getFragmentManager().executePendingTransactions();
	}

	@Test
	public void deterIsSavedAndCountedOnHome() throws Exception {
		// Waits until the home screen has stored site_id before opening Deter.
		waitFor(() -> prefs().getString("site_id", null) != null);
		View deter = open(3);
		click(deter, R.id.save_button);
		waitForToast("Please Enter Date of Deter");

		// Months are zero-based, so 2026, 2, 5 shows as 5-3-2026, with the day first.
		pick(deter, R.id.deter_date_button, "DatePicker", 2026, 2, 5);
		assertEquals("5-3-2026", text(deter, R.id.deter_date_button));
		pick(deter, R.id.tod_button, "timePicker", 9, 7, 0);
		// Hour 9 and minute 7 are shown zero-padded as 09:07.
		assertEquals("09:07", text(deter, R.id.tod_button));
		setText(deter, R.id.number_of_deters_editext, "3");
		setText(deter, R.id.value_edittext, "20/hour");
		click(deter, R.id.save_button);
		waitForToast("Deter Saved Successfully");
		// A successful save clears the form, and site 101's deter count becomes the 3 that was
		// typed.
		assertEquals("", text(deter, R.id.deter_date_button));
		assertEquals(3, service.sites.get("101").deters);

		final View home = open(0);
		// Home's deter counter then shows the new total.
		waitFor(() -> text(home, R.id.deters_button).equals("Deters : 3"));
	}

	@Test
	public void arrestIsSaved() throws Exception {
		waitFor(() -> prefs().getString("site_id", null) != null);
		View arrest = open(4);
		click(arrest, R.id.save_button);
		waitForToast("Please Enter Name");

		// turned while the date picker shows: the picker comes back and fills the new screen
		click(arrest, R.id.doa_data);
		rotate();
		set("DatePicker", 2026, 11, 18);
		// The view is fetched again because rotation replaced the fragment; month 11 is December,
		// giving 18-12-2026.
		arrest = fragment().getView();
		assertEquals("18-12-2026", text(arrest, R.id.doa_data));
		fillArrest(arrest);
		waitForToast("Arrest Saved Successfully");
		assertEquals("", text(arrest, R.id.description_data));
		assertEquals(1, service.sites.get("101").arrests);

		// turned before the reply comes: the arrest is saved, the reply goes nowhere
		pick(arrest, R.id.doa_data, "DatePicker", 2026, 11, 18);
		fillArrest(arrest);
		rotate();
		// finishTasks waits for the queued save so the service's count can be checked.
		finishTasks();
		assertEquals(2, service.sites.get("101").arrests);
	}

	/** Fills all but the date of arrest, then saves. */
	void fillArrest(View arrest) {
		setText(arrest, R.id.description_data, "John Doe");
		pick(arrest, R.id.dob_data, "DatePicker", 1990, 0, 2);
		pick(arrest, R.id.toa_button, "timePicker", 22, 30, 0);
		setText(arrest, R.id.action_data, "Detained");
		setText(arrest, R.id.result_data, "Unit 4/5, Main Street");
		setText(arrest, R.id.garda_data, "Station 4");
		click(arrest, R.id.save_button);
	}
}
