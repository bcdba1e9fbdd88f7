/*
 * Runs one splash screen to its end and backs out of a second one, then checks that Login was
 * started exactly once after five seconds.
 */
package com.android.belvonor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class SplashScreenTest {

	@Test
	public void splashOpensLoginAfterFiveSecondsUnlessItIsLeft() throws Exception {
		SplashScreen_Activity splash = Robolectric.setupActivity(SplashScreen_Activity.class);
		ActivityController<SplashScreen_Activity> left = Robolectric.buildActivity(SplashScreen_Activity.class).setup();
		left.get().onBackPressed();
		left.pause().stop().destroy();
		// Sleeping half a second past the five-second wait gives the splash's timer some slack.
		Thread.sleep(5500);
		Intent next = shadowOf(splash).getNextStartedActivity();
		assertEquals(Login_Activity.class.getName(), next.getComponent().getClassName());
		// Reading the queue again must give null, because a second queued start fails the test.
		assertNull(shadowOf(splash).getNextStartedActivity());
	}
}
