package com.belretra.lizard;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * The app's start, for the README's start command (the default test run leaves it out): with the
 * backend replacement running it fires the launcher intent, lets the splash go on to the home screen,
 * prints what that screen shows and saves a picture of it under target/. Run with
 * -Dlizard.phone=... -Dlizard.password=... to log in first and start again with the stored session.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {

	@Test
	public void start() throws Exception {
		AppHost host = new AppHost();
		Activity home = host.launchToHome();
		host.until("home screen filled", () -> true);
		System.out.println("Screen: " + home.getClass().getSimpleName());
		for (String text : Screens.texts(home)) {
			System.out.println("  " + text);
		}
		System.out.println("Picture: " + Screens.savePng(home, "start-home"));
	}
}
