package com.belretra.lizard;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import java.lang.reflect.Method;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.rules.ExternalResource;
import org.junit.rules.TestRule;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

import com.belretra.lizard.sp.UserInformSP;

import lizard.backend.Backend;

/**
 * Plays the part of Android's activity manager for runs and tests under Robolectric: it starts the app
 * from its launcher intent, follows every activity the app starts (honouring the manifest's launch
 * modes), hands results back to the caller and resumes what lies below a finished screen. The app's own
 * classes do all the work; the backend replacement in stubs/ answers the network.
 */
public class AppHost {

	/**
	 * Upper bound for one until() wait, measured on the wall clock rather than on the looper's
	 * clock.
	 */
	private static final long TIMEOUT_MS = 15000;

	/**
	 * Kept parallel with requestCodes: index i of one belongs to index i of the other, so every
	 * add and remove must touch both.
	 */
	private final List<ActivityController<? extends Activity>> stack = new ArrayList<>();
	/**
	 * -1 marks a screen started without asking for a result; close() delivers results only for
	 * codes of 0 and above.
	 */
	private final List<Integer> requestCodes = new ArrayList<>();
	/** Any activity of the app: the started-activity log it reads is the process's. */
	private Activity last;
	/** Intents the app sent to other apps (dial, camera, picker...), newest last. */
	public final List<Intent> outsideIntents = new ArrayList<>();

	/** The app of the test that runs now, for {@link #closesAtEnd()}. */
	private static AppHost current;

	public AppHost() {
		// Constructing a second host makes it the one closesAtEnd() closes.
		current = this;
		Backend.start();
		// the app's statics outlive a test in Robolectric's sandbox: each test's app gets its own session store
		UserInformSP.exitUserApp();
		UserInformSP.getIntance(RuntimeEnvironment.getApplication());
		bindServices();
	}

	/** Creates the app's bound service as the system does on bindService, and hands its binder out. */
	private static void bindServices() {
		Application app = RuntimeEnvironment.getApplication();
		Intent bind = new Intent("com.belretra.lizard.aidlservice").setPackage(app.getPackageName());
		// Null when the manifest declares no service for this action, and the next lines then
		// fail.
		ResolveInfo info = app.getPackageManager().resolveService(bind, 0);
		try {
			Service service = Robolectric.buildService(
					Class.forName(info.serviceInfo.name).asSubclass(Service.class), bind).create().get();
			// From here on, bindService for this component receives this binder.
			shadowOf(app).setComponentNameAndServiceForBindService(
					new ComponentName(app, info.serviceInfo.name), service.onBind(bind));
		} catch (ClassNotFoundException e) {
			throw new AssertionError(e);
		}
	}

	/** Runs a step with the network down: every request to the backend fails, as on a dropped connection. */
	public static void offline(Runnable step) {
		Backend.start().offline = true;
		try {
			step.run();
		} finally {
			// Cleared in finally, so a failing step does not leave later steps offline.
			Backend.start().offline = false;
		}
	}

	/** Fires the manifest's MAIN/LAUNCHER intent, as a user's tap on the icon does. */
	public Activity launch() {
		Intent intent = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
		// -1: the launcher asks for no result.
		return open(intent, -1);
	}

	/** Starts the app and waits until the splash has gone on to the home screen. */
	public Activity launchToHome() {
		launch();
		return waitFor("com.belretra.lizard.activity.HomeActivity");
	}

	/** The screen on top. */
	public Activity top() {
		// Sync first, so the stack reflects screens started or finished since the last call.
		sync();
		return stack.isEmpty() ? null : stack.get(stack.size() - 1).get();
	}

	/** Idles the main looper (and waits for the app's worker threads) until the condition holds. */
	public void until(String what, BooleanSupplier condition) {
		long end = System.currentTimeMillis() + TIMEOUT_MS;
		while (true) {
			sync();
			if (condition.getAsBoolean()) {
				return;
			}
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("timed out waiting for " + what + "; top: " + top());
			}
			try {
				// A real sleep lets the app's worker threads finish their requests between looper
				// rounds.
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
			// the app's clock goes on as the real one does, so its delayed messages come due
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
		}
	}

	/** Waits until the screen of the given class is on top, and returns it. */
	@SuppressWarnings("unchecked")
	public <T extends Activity> T waitFor(String className) {
		until(className, () -> {
			// Reads the stack directly: until() has just synced, and top() would sync again inside
			// the condition.
			Activity top = stack.isEmpty() ? null : stack.get(stack.size() - 1).get();
			return top != null && top.getClass().getName().equals(className);
		});
		return (T) top();
	}

	public <T extends Activity> T waitFor(Class<T> cls) {
		return waitFor(cls.getName());
	}

	/** Waits until the text is shown anywhere on the top screen's window. */
	public void waitForText(String text) {
		until("text " + text, () -> Screens.texts(top()).contains(text));
	}

	public void click(int id) {
		View v = top().findViewById(id);
		if (v == null) {
			throw new AssertionError("no view " + id + " on " + top());
		}
		v.performClick();
		sync();
	}

	public void type(int id, String text) {
		((TextView) top().findViewById(id)).setText(text);
	}

	public void back() {
		top().onBackPressed();
		sync();
	}

	/**
	 * A rule that ends the test's app when the test ends, as a user who leaves it: every screen closes,
	 * and the answers still on their way from the network arrive while the app is still there (late,
	 * they would reach the next test's start).
	 */
	public static TestRule closesAtEnd() {
		return new ExternalResource() {
			@Override
			protected void after() {
				if (current != null) {
					current.close();
					current = null;
				}
			}
		};
	}

	private void close() {
		for (ActivityController<? extends Activity> c : stack) {
			// The finished screens are taken off the stack by the sync() below.
			c.get().finish();
		}
		sync();
		// Counts consecutive idle checks: five in a row, about 250 ms of quiet, end the wait,
		// capped at 3 s.
		int quiet = 0;
		long end = System.currentTimeMillis() + 3000;
		while (quiet < 5 && System.currentTimeMillis() < end) {
			try {
				Thread.sleep(50);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
			quiet = shadowOf(Looper.getMainLooper()).isIdle() ? quiet + 1 : 0;
			sync();
		}
	}

	/** Runs what is due on the main looper, then follows started and finished screens. */
	public void sync() {
		// At most 50 rounds, each following one start or one finish, so screens that keep starting
		// screens cannot loop forever.
		for (int round = 0; round < 50; round++) {
			shadowOf(Looper.getMainLooper()).idle();
			if (!followOne()) {
				return;
			}
		}
	}

	private boolean followOne() {
		// Starts are followed before finishes: a screen that starts another and finishes itself
		// gets its successor above it first, then is removed from below.
		IntentForResult started = last == null ? null : shadowOf(last).getNextStartedActivityForResult();
		if (started != null) {
			open(started.intent, started.requestCode);
			return true;
		}
		// Scans from the top down and closes one screen per round.
		for (int i = stack.size() - 1; i >= 0; i--) {
			Activity a = stack.get(i).get();
			if (a.isFinishing() || a.isDestroyed()) {
				close(i);
				return true;
			}
		}
		return false;
	}

	private Activity open(Intent intent, int requestCode) {
		ComponentName target = intent.resolveActivity(RuntimeEnvironment.getApplication().getPackageManager());
		String pkg = RuntimeEnvironment.getApplication().getPackageName();
		// Intents that resolve to no activity, or to another package's, are recorded, not opened.
		if (target == null || !target.getPackageName().equals(pkg)) {
			outsideIntents.add(intent);
			return null;
		}
		int mode = launchMode(target);
		for (int i = stack.size() - 1; i >= 0; i--) {
			ActivityController<? extends Activity> c = stack.get(i);
			// Only the nearest live instance of the class counts; if its launch mode does not
			// reuse it, a new instance is created.
			if (!c.get().getClass().getName().equals(target.getClassName()) || c.get().isFinishing()) {
				continue;
			}
			boolean onTop = i == stack.size() - 1;
			// singleTask reuses the instance wherever it stands and clears what is above it;
			// singleTop reuses it only when it is on top.
			if (mode == ActivityInfo.LAUNCH_SINGLE_TASK || (mode == ActivityInfo.LAUNCH_SINGLE_TOP && onTop)) {
				while (stack.size() - 1 > i) {
					ActivityController<? extends Activity> above = stack.remove(stack.size() - 1);
					// Screens cleared this way deliver no result.
					requestCodes.remove(requestCodes.size() - 1);
					above.get().finish();
					above.pause().stop().destroy();
				}
				if (!onTop) {
					// A reused screen that was stopped gets onRestart/onStart before onNewIntent,
					// then onResume.
					c.restart();
				}
				c.newIntent(intent);
				if (!onTop) {
					c.resume();
				}
				return c.get();
			}
			break;
		}
		ActivityController<? extends Activity> below = stack.isEmpty() ? null : stack.get(stack.size() - 1);
		if (below != null) {
			// Order as on a device: the old top pauses, the new one is created, started and
			// resumed, then the old one stops.
			below.pause();
		}
		ActivityController<? extends Activity> c;
		try {
			c = Robolectric.buildActivity(Class.forName(target.getClassName()).asSubclass(Activity.class),
					new Intent(intent).setComponent(target));
		} catch (ClassNotFoundException e) {
			throw new AssertionError(e);
		}
		stack.add(c);
		requestCodes.add(requestCode);
		// From now on, started activities are read from this screen's log.
		last = c.get();
		c.setup();
		// A screen below that finished while the new one started is not stopped here; followOne()
		// closes it.
		if (below != null && !below.get().isFinishing()) {
			below.stop();
		}
		return c.get();
	}

	private void close(int index) {
		ActivityController<? extends Activity> c = stack.remove(index);
		int requestCode = requestCodes.remove(index);
		Activity gone = c.get();
		// After the removal, index equals the size only if the screen was on top.
		boolean wasTop = index == stack.size();
		c.pause();
		if (index > 0) {
			ActivityController<? extends Activity> below = stack.get(index - 1);
			// The result goes only to the screen directly below, and only if it asked with a code
			// of 0 or above.
			if (requestCode >= 0) {
				deliverResult(below.get(), requestCode, shadowOf(gone).getResultCode(),
						shadowOf(gone).getResultIntent());
			}
			// Removing a screen from the middle leaves the top as it is.
			if (wasTop && !below.get().isFinishing()) {
				below.restart().resume();
			}
		}
		c.stop().destroy();
	}

	private static void deliverResult(Activity to, int requestCode, int resultCode, Intent data) {
		try {
			// onActivityResult is protected, so it is reached through reflection.
			Method m = Activity.class.getDeclaredMethod("onActivityResult", int.class, int.class, Intent.class);
			m.setAccessible(true);
			m.invoke(to, requestCode, resultCode, data);
		} catch (ReflectiveOperationException e) {
			throw new AssertionError(e);
		}
	}

	private static int launchMode(ComponentName target) {
		try {
			return RuntimeEnvironment.getApplication().getPackageManager()
					.getActivityInfo(target, PackageManager.GET_META_DATA).launchMode;
		} catch (PackageManager.NameNotFoundException e) {
			// An activity with no manifest info is treated as standard: always a new instance.
			return ActivityInfo.LAUNCH_MULTIPLE;
		}
	}
}
