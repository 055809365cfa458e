// Stand-in for the app's backend (the real one can't be had): the Android app's update check.
package lizard.backend;

/** updateVersion/checkAndroidUserVersion: msg "0" and androidUserUrl when the app's version is older, else "1". */
public final class AppVersion {
	/** The newest Android version the backend offers; a test may set it (under the State's lock). */
	public static String latest = "1.1";
	public static final String APK_PATH = "/yidaojia-app/static/lizard.apk";

	private AppVersion() {
	}

	static void register(Router r, State s) {
		// the apk itself, served at its address (placeholder bytes)
		s.uploads.put(APK_PATH, "PK".getBytes());
		r.register("updateVersion/checkAndroidUserVersion", req -> older(req.param("version"), latest)
				? Reply.ok("androidUserUrl", "https://download.example:8080" + APK_PATH) : Reply.fail(1));
	}

	/** True when version a (e.g. "1.0") comes before b ("1.1"); a missing version counts as old. */
	static boolean older(String a, String b) {
		String[] x = a == null || a.trim().isEmpty() ? new String[0] : a.trim().split("\\.");
		String[] y = b.split("\\.");
		for (int i = 0; i < Math.max(x.length, y.length); i++) {
			int p = i < x.length ? Integer.parseInt(x[i]) : 0;
			int q = i < y.length ? Integer.parseInt(y[i]) : 0;
			if (p != q) {
				return p < q;
			}
		}
		return false;
	}
}
