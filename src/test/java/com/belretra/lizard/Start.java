package com.belretra.lizard;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * The app's start, for the README's start command (the default test run leaves it out): with the
 * backend replacement running it fires the launcher intent, lets the splash go on to the home screen,
 * prints what that screen shows and saves a picture of it under target/. With -Dlizard.login=true a user
 * who has an account logs in through the login screen first, and the app is started again from the
 * launcher: the splash then restores the stored session (getUserInfo) before the home screen.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {

	@Test
	public void start() throws Exception {
		AppHost host = new AppHost();
		// True only if the system property reads "true", in any case.
		if (Boolean.getBoolean("lizard.login")) {
			Session session = Session.loggedIn(host);
			System.out.println("Logged in as " + session.user.uname + "; starting again from the launcher");
		}
		// After a login the home screen is already open; this fires the launcher intent again, and
		// the splash restores the stored session.
		Activity home = host.launchToHome();
		// A condition that always holds: one sync pass, so queued messages run before the screen
		// is read.
		host.until("home screen filled", () -> true);
		System.out.println("Screen: " + home.getClass().getSimpleName());
		for (String text : Screens.texts(home)) {
			System.out.println("  " + text);
		}
		System.out.println("Picture: " + Screens.savePng(home, "start-home"));
	}
}
