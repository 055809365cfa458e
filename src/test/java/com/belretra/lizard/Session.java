package com.belretra.lizard;

import com.belretra.lizard.activity.HomeActivity;
import com.belretra.lizard.sp.UserInformSP;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Scanner;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONObject;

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
		// Microseconds plus a counter, kept to eight digits after 139: nanoTime/1000 = 5123456789
		// and counter 1 give "13923456790".
		return String.format("139%08d", (System.nanoTime() / 1000 + NEXT.incrementAndGet()) % 100000000L);
	}

	/** A new account at the backend, with a phone no other test has used and the password PASSWORD. */
	public static User newAccount() {
		// Holds the state's lock, as the tests do whenever they change the backend state.
		synchronized (Backend.start().state) {
			return Backend.start().state.addUser(newPhone(), PASSWORD);
		}
	}

	/** Starts the app, and logs a new account in from the home screen's "my orders" button. */
	public static Session loggedIn(AppHost host) {
		User user = newAccount();
		String phone = user.uname;
		host.launchToHome();
		host.click(R.id.home_my_order);
		host.waitFor("com.belretra.lizard.activity.LoginActivity");
		host.type(R.id.login_phonenumber_ET, phone);
		host.type(R.id.login_passworld_ET, PASSWORD);
		host.click(R.id.login_login_btn);
		host.waitFor(HomeActivity.class);
		// The home screen can come up before the login flag is stored, so this waits for the flag
		// as well.
		host.until("logged in", () -> UserInformSP.getIntance().getIsLogin());
		return new Session(host, user);
	}

	/**
	 * The backend's reply to a path (after yidaojia-app/), posted as the app posts: a form with the token
	 * the app has stored, and the given names and values.
	 */
	public static JSONObject backend(String path, String... keyValues) throws Exception {
		StringBuilder body = new StringBuilder("token=" + UserInformSP.getIntance().getUserToken());
		// Taken in pairs; a trailing name without a value is dropped. Only the values are
		// URL-encoded.
		for (int i = 0; i + 1 < keyValues.length; i += 2) {
			body.append('&').append(keyValues[i]).append('=').append(URLEncoder.encode(keyValues[i + 1], "UTF-8"));
		}
		HttpURLConnection c = (HttpURLConnection) new URL("http://api.carwash.example:8080/yidaojia-app/" + path)
				.openConnection();
		c.setDoOutput(true);
		c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
		try (OutputStream out = c.getOutputStream()) {
			out.write(body.toString().getBytes(StandardCharsets.UTF_8));
		}
		try (InputStream in = c.getInputStream(); Scanner s = new Scanner(in, "UTF-8")) {
			// The "\A" delimiter reads the whole body as one token; an empty body makes next()
			// throw NoSuchElementException.
			return new JSONObject(s.useDelimiter("\\A").next());
		}
	}
}
