/*
 * Starts the app as the launcher would and checks that the home screen it reaches shows the app's
 * name.
 */
package com.belretra.lizard.jobs;

import static org.junit.Assert.assertTrue;

import com.belretra.lizard.AppHost;
import com.belretra.lizard.R;
import com.belretra.lizard.Screens;
import com.belretra.lizard.activity.HomeActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The start: from the launcher's intent through the splash to the home screen. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

	@Rule
	public final TestRule closeApp = AppHost.closesAtEnd();

	@Test
	public void launcherLeadsToHomeScreen() {
		AppHost host = new AppHost();
		// launchToHome runs the launch through the splash screen and returns the home activity
		// once it is on top.
		HomeActivity home = (HomeActivity) host.launchToHome();
		assertTrue(Screens.texts(home).contains(home.getString(R.string.app_name)));
	}
}
