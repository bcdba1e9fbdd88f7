/*
 * Drives the login screen against the test web service: guard and admin logins, rejected and
 * malformed replies, empty fields, emergency calls, password recovery, the GPS-off path and the
 * back button. Each test gets a fresh Login_Activity from its own instance fields. It then checks
 * stored preferences, started intents, toasts and dialogs.
 */
package com.android.belvonor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.provider.Settings;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import com.belvonor.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

public class LoginTest extends WebServiceTest {

	ActivityController<Login_Activity> controller = Robolectric.buildActivity(Login_Activity.class).setup();
	Login_Activity activity = controller.get();
	View root = activity.getWindow().getDecorView();

	void login(String username, String password) {
		setText(root, R.id.username_edittext, username);
		setText(root, R.id.password_edittext, password);
		click(root, R.id.login_button);
	}

	@Test
	public void guardLoginStoresTheGuardAndOpensTheDashboard() throws Exception {
		login("jmurphy", "guard123");
		waitFor(() -> startedActivity(activity) != null);
		assertEquals(DashBoard_Activity.class.getName(), startedActivity(activity));
		// The guard is stored as user 7 with an empty logtypeid, and the login screen finishes.
		assertEquals("7", prefs().getString("login_userid", null));
		assertEquals("", prefs().getString("logtypeid", null));
		assertTrue(activity.isFinishing());
	}

	@Test
	public void credentialsAreSentAsTyped() throws Exception {
		// The slash and question mark must reach the service unaltered for this guard, user 8, to
		// log in.
		login("akelly", "guard/456?");
		waitFor(() -> startedActivity(activity) != null);
		assertEquals(DashBoard_Activity.class.getName(), startedActivity(activity));
		assertEquals("8", prefs().getString("login_userid", null));
	}

	@Test
	public void adminChosenInTheUserTypeDialogOpensTheCustomers() throws Exception {
		click(root, R.id.usertype_button);
		// layout2 is the Admin row of the user type dialog; an admin login opens Customer_Activity
		// as user 1.
		click(latestDialog().getWindow().getDecorView(), R.id.layout2);
		assertEquals("Admin", text(root, R.id.usertype_button));
		login("admin", "admin123");
		waitFor(() -> startedActivity(activity) != null);
		assertEquals(Customer_Activity.class.getName(), startedActivity(activity));
		assertEquals("1", prefs().getString("login_userid", null));
	}

	@Test
	public void wrongPasswordShowsLoginFailedAndTryAgainSendsAgain() throws Exception {
		login("jmurphy", "wrong");
		waitFor(() -> latestDialog().findViewById(R.id.favoritetextview) != null);
		Dialog failed = latestDialog();
		assertEquals("Login Failed...Please try again", text(failed.getWindow().getDecorView(), R.id.favoritetextview));
		// Confirming the failure dialog sends the login again, which fails into a new dialog, and
		// no screen is started.
		click(failed.getWindow().getDecorView(), R.id.confirmbutton);
		waitFor(() -> latestDialog() != failed && latestDialog().findViewById(R.id.favoritetextview) != null);
		assertNotSame(failed, latestDialog());
		assertEquals(null, startedActivity(activity));
	}

	@Test
	public void aReplyThatIsNotJsonShowsLoginFailed() throws Exception {
		// A reply that is not JSON is reported with the same failed-login dialog.
		serveNonJson();
		login("jmurphy", "guard123");
		waitFor(() -> latestDialog().findViewById(R.id.favoritetextview) != null);
		assertEquals("Login Failed...Please try again", text(latestDialog().getWindow().getDecorView(), R.id.favoritetextview));
		assertEquals(null, startedActivity(activity));
	}

	@Test
	public void emptyUsernameOrPasswordIsRefused() {
		// Each empty field is caught with its own toast, and no screen is started.
		login("", "guard123");
		assertEquals("Please Enter Username", ShadowToast.getTextOfLatestToast());
		login("jmurphy", "");
		assertEquals("Please Enter Password", ShadowToast.getTextOfLatestToast());
		assertEquals(null, startedActivity(activity));
	}

	@Test
	public void eachEmergencyNumberIsCalled() {
		click(root, R.id.emergency_number_button);
		View dialog = latestDialog().getWindow().getDecorView();
		int[] rows = { R.id.layout1, R.id.layout2, R.id.layout3 };
		// Rows 1 to 3 of the emergency dialog map in order to these tel: URIs, each started with
		// ACTION_CALL.
		String[] numbers = { "tel:0800000001", "tel:999", "tel:0100000002" };
		for (int i = 0; i < rows.length; i++) {
			click(dialog, rows[i]);
			Intent call = shadowOf(activity).getNextStartedActivity();
			assertEquals(Intent.ACTION_CALL, call.getAction());
			assertEquals(numbers[i], call.getDataString());
		}
	}

	@Test
	public void forgotPasswordSendsAValidEmailAndShowsTheReply() throws Exception {
		click(root, R.id.forgot_password_button);
		View dialog = latestDialog().getWindow().getDecorView();
		setText(dialog, R.id.enteremailedittext, "");
		click(dialog, R.id.sendemail_button);
		assertEquals("Please Enter Email.", ShadowToast.getTextOfLatestToast());
		EditText email = (EditText) dialog.findViewById(R.id.enteremailedittext);
		// An address without a dot in its domain is rejected; the keyboard's done action submits
		// just like the send button.
		email.setText("jmurphy@example");
		email.onEditorAction(EditorInfo.IME_ACTION_DONE);
		assertEquals("Please Enter Valid Email.", ShadowToast.getTextOfLatestToast());
		email.setText("jmurphy@example.com");
		email.onEditorAction(EditorInfo.IME_ACTION_DONE);
		waitForToast("Your password has been sent to jmurphy@example.com.");
	}

	@Test
	public void gpsOffOpensLocationSettingsAndTheFieldsComeBack() {
		// Login with GPS off raises an alert whose positive button opens the location settings.
		setGps(false);
		login("jmurphy", "guard123");
		AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Your GPS seems to be disabled. Do you want to enable it?", shadowOf(alert).getMessage().toString());
		alert.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, shadowOf(activity).getNextStartedActivity().getAction());

		// Coming back from settings restarts the login screen with an intent that carries the
		// typed username and password into the new instance.
		controller.pause().resume();
		Intent restart = shadowOf(activity).getNextStartedActivity();
		assertTrue(activity.isFinishing());
		View again = Robolectric.buildActivity(Login_Activity.class, restart).setup().get().getWindow().getDecorView();
		assertEquals("jmurphy", text(again, R.id.username_edittext));
		assertEquals("guard123", text(again, R.id.password_edittext));
	}

	@Test
	public void backOpensLogoutWhichEndsTheApp() {
		// Back starts Logout_Activity and finishes; Logout_Activity finishes as soon as it is set
		// up.
		activity.onBackPressed();
		Intent logout = shadowOf(activity).getNextStartedActivity();
		assertEquals(Logout_Activity.class.getName(), logout.getComponent().getClassName());
		assertTrue(activity.isFinishing());
		assertTrue(Robolectric.buildActivity(Logout_Activity.class, logout).setup().get().isFinishing());
	}
}
