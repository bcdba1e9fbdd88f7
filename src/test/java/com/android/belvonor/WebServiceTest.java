/*
 * Gives Robolectric tests a local HTTP server on the port of the app's configured web-service URL.
 * The server is rebuilt from the seed file before each test, so state changed by one test does not
 * carry into the next, and it is stopped after each test. Each test also gets a location manager
 * with both providers on and a fix at fixed coordinates. Tests drive screens through the view
 * helpers, then use waitFor or waitForToast to idle the main looper until the app's background
 * work shows a result.
 */
package com.android.belvonor;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import com.belvonor.R;

import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.net.URI;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import webservice.WebService;

/**
 * Base of the tests that run the app against the web service stand-in, started on the port of the
 * configured URL from the seed file; the device has a network and a GPS fix.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class WebServiceTest {

	static final double LATITUDE = 53.35, LONGITUDE = -6.26;

	Context context = RuntimeEnvironment.getApplication();
	WebService service;
	HttpServer nonJson;
	/**
	 * The port is taken from the app's own URL string so the server listens where the app sends
	 * requests; a URL with no explicit port gives -1 here.
	 */
	int port = URI.create(context.getString(R.string.mark_watch_security_webservice_url)).getPort();

	@Before
	public void startWebService() throws Exception {
		service = WebService.start(port, "stubs/webservice/seed.txt");
		setGps(true);
	}

	@After
	public void stopWebService() {
		if (service != null) {
			service.stop();
		}
		if (nonJson != null) {
			nonJson.stop(0);
		}
	}

	/** Puts in the web service's place a server that answers every request with 200 and a page that is not JSON. */
	void serveNonJson() throws Exception {
		// The running server must release the shared port before another server can bind it.
		stopWebService();
		// Clearing service keeps the After method from stopping the same server a second time.
		service = null;
		nonJson = HttpServer.create(new InetSocketAddress("localhost", port), 0);
		nonJson.createContext("/", exchange -> {
			byte[] page = "<html>Service Unavailable</html>".getBytes("UTF-8");
			exchange.sendResponseHeaders(200, page.length);
			exchange.getResponseBody().write(page);
			exchange.close();
		});
		nonJson.start();
	}

	void setGps(boolean enabled) {
		LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
		shadowOf(locationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, enabled);
		shadowOf(locationManager).setProviderEnabled(LocationManager.NETWORK_PROVIDER, enabled);
		// A fix is pushed only when enabling, so setGps(false) just turns both providers off.
		if (enabled) {
			Location location = new Location(LocationManager.GPS_PROVIDER);
			location.setLatitude(LATITUDE);
			location.setLongitude(LONGITUDE);
			shadowOf(locationManager).simulateLocation(location);
		}
	}

	SharedPreferences prefs() {
		return context.getSharedPreferences("MyPref", 0);
	}

	static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Runs the main looper until the condition holds, while the app's AsyncTasks work. */
	static void waitFor(Callable<Boolean> condition) throws Exception {
		// The ten-second limit counts wall-clock time because background threads run in real time
		// while the looper is idled by hand; on timeout the error carries the latest toast to show
		// what the app last reported.
		long end = System.currentTimeMillis() + 10000;
		idle();
		while (!condition.call()) {
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("timed out; last toast: " + ShadowToast.getTextOfLatestToast());
			}
			Thread.sleep(20);
			idle();
		}
	}

	static void waitForToast(final String text) throws Exception {
		waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
	}

	static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	static void setText(View root, int id, String text) {
		((TextView) root.findViewById(id)).setText(text);
	}

	static void click(View root, int id) {
		root.findViewById(id).performClick();
	}

	static Dialog latestDialog() {
		return ShadowDialog.getLatestDialog();
	}

	static String startedActivity(Activity activity) {
		Intent next = shadowOf(activity).peekNextStartedActivity();
		// Peeking leaves the intent queued for later checks; the result is null when nothing was
		// started or the intent names no component.
		return next == null || next.getComponent() == null ? null : next.getComponent().getClassName();
	}
}
