package com.belretra.lizard;

import com.belretra.lizard.activity.HomeActivity;
import com.belretra.lizard.sp.UserInformSP;

import java.util.concurrent.atomic.AtomicInteger;

import lizard.backend.Backend;
import lizard.backend.User;

/** A user of the app: an account at the backend replacement, logged in through the app's own screens. */
public final class Session {

	public static final String PASSWORD = "abc123";
	private static final AtomicInteger NEXT = new AtomicInteger();

	public final AppHost host;
	public final User user;

	private Session(AppHost host, User user) {
		this.host = host;
		this.user = user;
	}

	/** A phone number no other test has used in this run. */
	public static String newPhone() {
		return String.format("139%08d", (System.nanoTime() / 1000 + NEXT.incrementAndGet()) % 100000000L);
	}

	/** Starts the app, and logs a new account in from the home screen's "my orders" button. */
	public static Session loggedIn(AppHost host) {
		String phone = newPhone();
		User user;
		synchronized (Backend.start().state) {
			user = Backend.start().state.addUser(phone, PASSWORD);
		}
		host.launchToHome();
		host.click(R.id.home_my_order);
		host.waitFor("com.belretra.lizard.activity.LoginActivity");
		host.type(R.id.login_phonenumber_ET, phone);
		host.type(R.id.login_passworld_ET, PASSWORD);
		host.click(R.id.login_login_btn);
		host.waitFor(HomeActivity.class);
		host.until("logged in", () -> UserInformSP.getIntance().getIsLogin());
		return new Session(host, user);
	}
}
