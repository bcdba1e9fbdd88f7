package com.android.belvonor;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SplashScreenTest {

	@Test
	public void splashOpensLoginAfterFiveSeconds() throws Exception {
		SplashScreen_Activity splash = Robolectric.setupActivity(SplashScreen_Activity.class);
		Thread.sleep(5500);
		Intent next = shadowOf(splash).getNextStartedActivity();
		assertEquals(Login_Activity.class.getName(), next.getComponent().getClassName());
	}
}
