/*
 * Robolectric tests that drive the app's car screens against an in-process backend: listing the
 * user's cars, adding and editing one, setting or cancelling the default car, deleting a car, and
 * choosing a car for a wash booking. Each test builds a new AppHost and logs in through Session.
 * It then seeds cars straight at the backend with carAtBackend and taps through the screens with
 * the helpers below. Each test checks both what the screens show and what backendCars returns
 * afterwards. Helpers that click follow with host.sync or host.until, because requests, list loads
 * and dialogs finish after the tap returns.
 */
package com.belretra.lizard.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.belretra.lizard.AppHost;
import com.belretra.lizard.R;
import com.belretra.lizard.Screens;
import com.belretra.lizard.Session;
import com.belretra.lizard.activity.AddNewCarActivity;
import com.belretra.lizard.activity.ExplainActivity;
import com.belretra.lizard.activity.MyCarActivity;
import com.belretra.lizard.activity.UserAllCarActivirty;
import com.belretra.lizard.activity.UserInformActivity;
import com.belretra.lizard.activity.WashCarActivity;
import com.belretra.lizard.sp.UserInformSP;
import com.belretra.lizard.utils.Utils;
import com.belretra.lizard.view.LizardLocationNocationDialog;

import java.util.Arrays;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import lizard.backend.Backend;

/** Jobs 16-21: the user's cars, from the profile and from a booking. */
@RunWith(RobolectricTestRunner.class)
public class CarJobsTest {

	/**
	 * JUnit applies this rule around each test. Its behaviour comes from AppHost.closesAtEnd.
	 */
	@Rule
	public final TestRule closeApp = AppHost.closesAtEnd();

	/** Series 101 is 奥迪A4L, 201 宝马3系 (backend seed); colours index add_newcar_color. */
	private static final String AUDI = "101", BMW = "201";

	// ---- helpers ----

	/** Calls a backend path (after yidaojia-app/user/) as the app does. */
	private static JSONObject call(String path, String... keyValues) throws Exception {
		// Prefixes user/ so callers pass only the tail. For example, call("userCar/select")
		// reaches user/userCar/select. The keyValues alternate key and value.
		return Session.backend("user/" + path, keyValues);
	}

	/** A car of the user at the backend. */
	private static void carAtBackend(String license, String seriesId, int color) throws Exception {
		// The colour travels as a string index. viewMyCars expects index 0 to be listed as 白色 and
		// index 5 as 黑色.
		call("userCar/add", "carLicense", license, "carSeriesId", seriesId, "color", String.valueOf(color));
	}

	/** The user's cars as the backend holds them, the default first. */
	private static JSONArray backendCars() throws Exception {
		// Each call reads the backend again, so the result reflects every change made through the
		// app so far.
		return call("userCar/select").getJSONArray("list");
	}

	/**
	 * Linear search over a fresh backend read, matching the exact licence text including its
	 * region prefix. It returns null when nothing matches, so callers that chain getInt fail with
	 * a NullPointerException rather than an assertion message.
	 */
	private static JSONObject backendCar(String license) throws Exception {
		JSONArray cars = backendCars();
		for (int i = 0; i < cars.length(); i++) {
			if (cars.getJSONObject(i).getString("carLicense").equals(license)) {
				return cars.getJSONObject(i);
			}
		}
		return null;
	}

	/** The backend no longer takes the user's token (a server refusal, msg "1"). */
	private static void revokeToken() {
		// Holds the backend state's lock while looking up the user by the token the app stored and
		// revoking it. The app's later requests are then refused, and the tests expect failure
		// toasts.
		synchronized (Backend.start().state) {
			Backend.start().state.revokeTokens(
					Backend.start().state.userByToken(UserInformSP.getIntance().getUserToken()));
		}
	}

	/** A logged-in user, once the login has cached the car models that the brand picker shows. */
	private static AppHost userWithCarModels(AppHost host) {
		Session.loggedIn(host);
		// fillCar's brand picker reads these cached models, so tests that add or edit a car wait
		// here first. Tests that only list, delete or pick cars log in without this wait.
		host.until("car models cached", () -> Utils.getCarInformFromFile() != null);
		return host;
	}

	/** Home → left menu → personal centre → "my cars". */
	private static UserAllCarActivirty openAllCars(AppHost host) {
		host.click(R.id.home_left_btn);
		// Position 0 of the left menu leads to the personal centre. The sync lets that activity
		// start before waitFor looks for it.
		itemClick(host.top().findViewById(R.id.leftmenu_listviewone), 0);
		host.sync();
		host.waitFor(UserInformActivity.class);
		host.click(R.id.userinform_relative_seven);
		return host.waitFor(UserAllCarActivirty.class);
	}

	/**
	 * Passes a null view and uses the position as the id. Any listener that reads the clicked view
	 * gets null.
	 */
	private static void itemClick(View adapterView, int position) {
		((AdapterView<?>) adapterView).performItemClick(null, position, position);
	}

	private static PopupWindow latestPopup() {
		// The region and colour pickers are popup windows, not part of the activity. So they are
		// reached through the application shadow's latest popup.
		return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
	}

	private static String toast() {
		return ShadowToast.getTextOfLatestToast();
	}

	/** Fills AddNewCar's form: region (index of mycar_lisense, -1 to keep), number, brand/series, colour. */
	private static void fillCar(AppHost host, int region, String number, int brand, int series, int colour) {
		// Each field is touched only when its argument is set (an index >= 0 or a non-null
		// number). This lets a test change one field at a time, as addCarChecksEachField and
		// editCar do.
		if (region >= 0) {
			host.click(R.id.mycar_title_carlicense_onebtn);
			itemClick(latestPopup().getContentView().findViewById(R.id.mycar_gridview), region);
			host.sync();
		}
		if (number != null) {
			host.type(R.id.mycar_title_carlicense_twoet, number);
		}
		if (brand >= 0) {
			host.click(R.id.relative_cartype);
			// The brand picker is a dialog with two lists. The second list is filled by the brand
			// click, so the sync must come before the series click. For example, brand 0 then
			// series 1 stores series 102 in addCarFromBookingWithoutCars.
			Dialog picker = ShadowDialog.getLatestDialog();
			itemClick(picker.findViewById(R.id.mycar_type_listview_one), brand);
			host.sync();
			itemClick(picker.findViewById(R.id.mycar_type_listview_two), series);
			host.sync();
		}
		if (colour >= 0) {
			host.click(R.id.relative_carcolor);
			itemClick(latestPopup().getContentView().findViewById(R.id.mycar_color_gridview), colour);
			host.sync();
		}
	}

	/** Opens the "more" popup of a row of the car list and taps one of its entries. */
	private static void rowMenu(AppHost host, int row, int entry) {
		ListView list = (ListView) host.top().findViewById(R.id.userallcar_listview);
		// getChildAt returns null for rows not yet laid out, so this waits until the list has
		// drawn the row. The entry argument is a view id inside the popup that the row's more
		// button opens.
		host.until("row " + row, () -> list.getChildCount() > row);
		list.getChildAt(row).findViewById(R.id.userallcar_item_more).performClick();
		latestPopup().getContentView().findViewById(entry).performClick();
		host.sync();
	}

	private static boolean defaultMarkShown(AppHost host, int row) {
		ListView list = (ListView) host.top().findViewById(R.id.userallcar_listview);
		// Reads a row that is already laid out, so callers first wait for the list's text. In
		// these tests the checkbox is visible on the default car's row.
		return list.getChildAt(row).findViewById(R.id.userallcar_item_checkbox).getVisibility() == View.VISIBLE;
	}

	/** A user with a saved address, from the home page's wash entry to a booking with a chosen time. */
	private static WashCarActivity bookingWithTime(AppHost host) throws Exception {
		String phone = UserInformSP.getIntance().getPhone();
		// A saved address lets the wash page fill its contact row. The phone check below waits for
		// that row before the time row is tapped.
		call("userAddr/addAddr", "linkMan", "张三", "linkPhone", phone, "netNodeId", "1", "addr", "B2-18");
		host.click(R.id.wash_car_rl);
		WashCarActivity wash = host.waitFor(WashCarActivity.class);
		host.waitForText(phone);
		host.click(R.id.Relative_time);
		// The time dialog appears some time after the tap. The test waits until it is showing with
		// its confirm button, then presses that button.
		host.until("time dialog", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
				&& ShadowDialog.getLatestDialog().findViewById(R.id.positiveButton) != null);
		ShadowDialog.getLatestDialog().findViewById(R.id.positiveButton).performClick();
		host.sync();
		return wash;
	}

	/**
	 * The Back key as a device sends it: these screens act on it in onKeyDown (LizardBaseActivity),
	 * which AppHost.back()'s onBackPressed bypasses.
	 */
	private static void pressBack(AppHost host) {
		// Sends the down event and then the up event, and the sync then runs whatever the key
		// started, such as a confirm dialog or finishing the screen.
		host.top().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		host.top().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		host.sync();
	}

	private static String bookedCar(WashCarActivity wash) {
		// The tests expect the series name, a space and the licence, or 我的爱车 once no car is
		// chosen.
		return ((TextView) wash.findViewById(R.id.washcar_mycar_tv)).getText().toString();
	}

	/** MyCar's first-visit hint (a progress dialog opens after it). */
	private static Dialog carHint() {
		// Scans every shown dialog instead of taking the latest, because the progress dialog
		// opened after the hint would be the latest one. Returns null when the hint is not
		// showing.
		for (Dialog d : ShadowDialog.getShownDialogs()) {
			if (d instanceof LizardLocationNocationDialog && d.isShowing()) {
				return d;
			}
		}
		return null;
	}

	/** From the booking's car row to MyCar, past the first-visit hint, whose box is ticked. */
	private static MyCarActivity openMyCar(AppHost host) {
		host.click(R.id.Relative_mycar);
		MyCarActivity my = host.waitFor(MyCarActivity.class);
		((CheckBox) carHint().findViewById(R.id.location_checkbox)).setChecked(true);
		// Ticking the box before confirming stores the choice in UserInformSP, as
		// pickCarForBooking checks through getCheckCarNotication.
		carHint().findViewById(R.id.sureButton).performClick();
		host.sync();
		return my;
	}

	// ---- job 16 ----

	@Test
	public void viewMyCars() throws Exception {
		AppHost host = new AppHost();
		Session.loggedIn(host);
		// Seeded in this order, the first car is expected to be the default. So row 0 shows the
		// mark and row 1 does not.
		carAtBackend("粤B12345", AUDI, 0);
		carAtBackend("京A54321", BMW, 5);
		UserAllCarActivirty list = openAllCars(host);
		host.waitForText("京A54321");
		// Each row joins the colour name and the series name. For example, colour 0 with the AUDI
		// series is listed as 白色A4L.
		assertTrue(Screens.texts(list).containsAll(Arrays.asList("粤B12345", "白色A4L", "黑色3系")));
		assertTrue(defaultMarkShown(host, 0));
		assertFalse(defaultMarkShown(host, 1));
		host.click(R.id.userallcar_top_right);
		ExplainActivity explain = host.waitFor(ExplainActivity.class);
		assertTrue(Screens.texts(explain).contains(explain.getString(R.string.explain_top_cartype)));
	}

	// ---- job 17 ----

	@Test
	public void addCarFromMyCars() throws Exception {
		AppHost host = userWithCarModels(new AppHost());
		openAllCars(host);
		host.click(R.id.userallcar_add_newcar);
		host.waitFor(AddNewCarActivity.class);
		// Region index 0 supplies the 京 prefix, and the lower-case number is expected in upper
		// case, so a12345 is listed as 京A12345. Colour index 2 is shown as 红色 and stored as 2.
		fillCar(host, 0, "a12345", 0, 0, 2);
		host.click(R.id.mycar_selector_mycar);
		host.waitFor(UserAllCarActivirty.class);
		assertEquals("爱车添加成功", toast());
		host.waitForText("京A12345");
		host.waitForText("红色A4L");
		JSONObject car = backendCar("京A12345");
		assertEquals(101, car.getInt("carSeriesId"));
		assertEquals(2, car.getInt("color"));
	}

	/** Job 17 from a booking when the user has no car: the new car becomes the booked one. */
	@Test
	public void addCarFromBookingWithoutCars() throws Exception {
		AppHost host = userWithCarModels(new AppHost());
		WashCarActivity wash = bookingWithTime(host);
		// With no car at the backend, the booking's car row opens AddNewCar directly instead of
		// MyCar. Saving there returns to the booking with the new car chosen.
		host.click(R.id.Relative_mycar);
		host.waitFor(AddNewCarActivity.class);
		fillCar(host, 0, "D77777", 0, 1, 0);
		host.click(R.id.mycar_selector_mycar);
		host.waitFor(WashCarActivity.class);
		assertEquals("奥迪A6L 京D77777", bookedCar(wash));
		assertEquals(102, backendCar("京D77777").getInt("carSeriesId"));
	}

	@Test
	public void addCarChecksEachField() throws Exception {
		AppHost host = userWithCarModels(new AppHost());
		openAllCars(host);
		host.click(R.id.userallcar_add_newcar);
		host.waitFor(AddNewCarActivity.class);
		// An empty form stops at the first check. Each later step adds one field, so each toast
		// names the next missing or malformed field.
		host.click(R.id.mycar_selector_mycar);
		assertEquals("请输入车牌号", toast());
		// Three characters after the prefix fail the format check. The six-character number at the
		// next step passes.
		fillCar(host, 0, "A12", -1, -1, -1);
		host.click(R.id.mycar_selector_mycar);
		assertEquals("车牌号格式不正确", toast());
		fillCar(host, -1, "A12345", -1, -1, -1);
		host.click(R.id.mycar_selector_mycar);
		assertEquals("请选择车型", toast());
		fillCar(host, -1, null, 1, 0, -1);
		host.click(R.id.mycar_selector_mycar);
		assertEquals("请选择车身颜色", toast());
		fillCar(host, -1, null, -1, -1, 0);
		// With every field now valid, only the revoked token makes the save fail, and the form
		// stays on top.
		revokeToken();
		host.click(R.id.mycar_selector_mycar);
		host.until("refusal", () -> "爱车添加失败".equals(toast()));
		assertTrue(host.top() instanceof AddNewCarActivity);
	}

	// ---- job 18 ----

	@Test
	public void editCar() throws Exception {
		AppHost host = userWithCarModels(new AppHost());
		carAtBackend("粤B12345", AUDI, 0);
		openAllCars(host);
		rowMenu(host, 0, R.id.userallcar_menu_updata);
		AddNewCarActivity edit = host.waitFor(AddNewCarActivity.class);
		// The edit form is filled back from the stored car: title, region prefix, number, series
		// name and colour name.
		assertTrue(Screens.texts(edit).containsAll(Arrays.asList("编辑爱车", "粤", "B12345", "A4L", "白色")));
		fillCar(host, -1, "B88888", -1, -1, 5);
		host.click(R.id.mycar_selector_mycar);
		host.waitFor(UserAllCarActivirty.class);
		assertEquals("爱车修改成功", toast());
		host.waitForText("粤B88888");
		host.waitForText("黑色A4L");
		assertEquals(5, backendCar("粤B88888").getInt("color"));
		// The backend still holds one car, so the edit changed the existing record instead of
		// adding another.
		assertEquals(1, backendCars().length());
	}

	@Test
	public void editCarChecksForChanges() throws Exception {
		AppHost host = userWithCarModels(new AppHost());
		carAtBackend("粤B12345", AUDI, 0);
		openAllCars(host);
		rowMenu(host, 0, R.id.userallcar_menu_updata);
		host.waitFor(AddNewCarActivity.class);
		// Saving with nothing changed is refused with a toast before any request.
		host.click(R.id.mycar_selector_mycar);
		assertEquals("爱车信息未变动", toast());
		fillCar(host, -1, null, -1, -1, 3);
		// After only the colour changes, Back asks whether to drop the edit. Confirming returns to
		// the list, and the backend keeps colour 0.
		pressBack(host);
		Dialog ask = ShadowDialog.getLatestDialog();
		assertTrue(host.top() instanceof AddNewCarActivity && ask.isShowing());
		assertEquals("你的爱车信息有变动，是否取消编辑", ((TextView) ask.findViewById(R.id.alertContent)).getText().toString());
		ask.findViewById(R.id.positiveButton).performClick();
		host.waitFor(UserAllCarActivirty.class);
		assertEquals(0, backendCar("粤B12345").getInt("color"));
	}

	/** A logged-in user with two cars (the Audi the default), on the car list. */
	private static AppHost twoCarsListed() throws Exception {
		AppHost host = new AppHost();
		Session.loggedIn(host);
		carAtBackend("粤B12345", AUDI, 0);
		carAtBackend("京A54321", BMW, 5);
		openAllCars(host);
		host.waitForText("京A54321");
		return host;
	}

	// ---- job 19 ----

	@Test
	public void setAndCancelDefaultCar() throws Exception {
		AppHost host = twoCarsListed();
		// Row 1 is the non-default second car, and this entry makes it the default.
		rowMenu(host, 1, R.id.userallcar_menu_settingnormal);
		host.until("set", () -> "设置默认成功".equals(toast()));
		assertFalse(defaultMarkShown(host, 0));
		assertTrue(defaultMarkShown(host, 1));
		// The backend stores defaultFlag 0 on the default car and 1 on the other.
		assertEquals(0, backendCar("京A54321").getInt("defaultFlag"));
		assertEquals(1, backendCar("粤B12345").getInt("defaultFlag"));
		// The same entry on a car that is already the default cancels it, leaving no row marked.
		rowMenu(host, 1, R.id.userallcar_menu_settingnormal);
		host.until("cancelled", () -> "已取消默认".equals(toast()));
		assertFalse(defaultMarkShown(host, 1));
		assertEquals(1, backendCar("京A54321").getInt("defaultFlag"));
	}

	// ---- job 20 ----

	@Test
	public void deleteCar() throws Exception {
		AppHost host = twoCarsListed();
		rowMenu(host, 1, R.id.userallcar_menu_delete);
		host.until("deleted", () -> "删除爱车成功".equals(toast()));
		// The list reloads after the delete toast, so the test waits for the deleted licence to
		// leave the screen.
		host.until("list reloaded", () -> !Screens.texts(host.top()).contains("京A54321"));
		assertTrue(Screens.texts(host.top()).contains("粤B12345"));
		assertEquals(1, backendCars().length());
	}

	@Test
	public void carListShowsServerRefusals() throws Exception {
		AppHost host = twoCarsListed();
		// With the token revoked, each action is refused with its own toast: deleting row 1,
		// making row 1 the default, and cancelling row 0's default. Afterwards the original
		// default mark and both cars remain.
		revokeToken();
		rowMenu(host, 1, R.id.userallcar_menu_delete);
		host.until("delete refused", () -> "删除爱车失败".equals(toast()));
		rowMenu(host, 1, R.id.userallcar_menu_settingnormal);
		host.until("default refused", () -> "设置默认失败".equals(toast()));
		rowMenu(host, 0, R.id.userallcar_menu_settingnormal);
		host.until("cancel refused", () -> "取消默认失败".equals(toast()));
		assertTrue(defaultMarkShown(host, 0));
		assertTrue(Screens.texts(host.top()).contains("京A54321"));
	}

	// ---- job 21 ----

	@Test
	public void pickCarForBooking() throws Exception {
		AppHost host = new AppHost();
		Session.loggedIn(host);
		carAtBackend("粤B12345", AUDI, 0);
		carAtBackend("京A54321", BMW, 5);
		WashCarActivity wash = bookingWithTime(host);
		// The booking starts with the default car already chosen.
		assertEquals("奥迪A4L 粤B12345", bookedCar(wash));
		host.click(R.id.Relative_mycar);
		MyCarActivity my = host.waitFor(MyCarActivity.class);
		assertEquals(my.getString(R.string.mycar_dialog_content),
				((TextView) carHint().findViewById(R.id.alertContent)).getText().toString());
		((CheckBox) carHint().findViewById(R.id.location_checkbox)).setChecked(true);
		carHint().findViewById(R.id.sureButton).performClick();
		// Confirming with the box ticked stored the choice, so the hint is not meant to show on
		// later visits.
		assertTrue(UserInformSP.getIntance().getCheckCarNotication());
		// The pager holds one page per car once the list has loaded. Page 1 is the second seeded
		// car.
		host.until("cars", () -> ((ViewPager) my.findViewById(R.id.mycar_viewpage)).getAdapter().getCount() == 2);
		((ViewPager) my.findViewById(R.id.mycar_viewpage)).setCurrentItem(1);
		host.click(R.id.mycar_selector_mycar);
		host.waitFor(WashCarActivity.class);
		assertEquals("宝马3系 京A54321", bookedCar(wash));
	}

	/** Slip mended: a car added from MyCar shows there at once, and can be picked. */
	@Test
	public void carAddedInMyCarCanBePicked() throws Exception {
		AppHost host = userWithCarModels(new AppHost());
		carAtBackend("粤B12345", AUDI, 0);
		WashCarActivity wash = bookingWithTime(host);
		MyCarActivity my = openMyCar(host);
		host.click(R.id.mycar_add_mycar);
		host.waitFor(AddNewCarActivity.class);
		// Brand 1 with series 0 gives the series that the booking row shows at the end of this
		// test.
		fillCar(host, 0, "C66666", 1, 0, 1);
		host.click(R.id.mycar_selector_mycar);
		host.waitFor(MyCarActivity.class);
		assertEquals("爱车添加成功", toast());
		ViewPager pager = (ViewPager) my.findViewById(R.id.mycar_viewpage);
		// Saving returns to the same MyCar, whose pager must grow to two pages before the new car
		// can be picked.
		host.until("new car shown", () -> pager.getAdapter().getCount() == 2);
		pager.setCurrentItem(1);
		host.click(R.id.mycar_selector_mycar);
		host.waitFor(WashCarActivity.class);
		assertEquals("宝马3系 京C66666", bookedCar(wash));
	}

	/** Slip mended: a car deleted in MyCar no longer stays chosen for the booking. */
	@Test
	public void carDeletedInMyCarLeavesBooking() throws Exception {
		AppHost host = new AppHost();
		Session.loggedIn(host);
		carAtBackend("粤B12345", AUDI, 0);
		WashCarActivity wash = bookingWithTime(host);
		assertEquals("奥迪A4L 粤B12345", bookedCar(wash));
		MyCarActivity my = openMyCar(host);
		host.waitForText("B12345");
		// Deleting the only car empties the backend and shows the empty view. A second delete and
		// a pick are then refused with toasts. Back clears the booking's car row to its
		// placeholder text.
		host.click(R.id.mycar_delete_mycar);
		host.until("deleted", () -> my.findViewById(R.id.mycar_empty).getVisibility() == View.VISIBLE);
		assertEquals(0, backendCars().length());
		host.click(R.id.mycar_delete_mycar);
		assertEquals("没有可删除的爱车", toast());
		host.click(R.id.mycar_selector_mycar);
		assertEquals("没有爱车可选,请添加爱车", toast());
		pressBack(host);
		host.waitFor(WashCarActivity.class);
		assertEquals("我的爱车", bookedCar(wash));
	}

	/**
	 * Job 21 through MyCar's "管理": a car added there shows in the same MyCar on Back, and picking it
	 * books it.
	 */
	@Test
	public void manageCarsFromMyCar() throws Exception {
		AppHost host = userWithCarModels(new AppHost());
		carAtBackend("粤B12345", AUDI, 0);
		WashCarActivity wash = bookingWithTime(host);
		MyCarActivity my = openMyCar(host);
		// The top-right entry opens the full car list above MyCar. Back from that list must reach
		// the same MyCar instance, which assertSame checks, and that instance reloads to show the
		// car added meanwhile.
		host.click(R.id.mycar_top_right);
		host.waitFor(UserAllCarActivirty.class);
		host.click(R.id.userallcar_add_newcar);
		host.waitFor(AddNewCarActivity.class);
		fillCar(host, 0, "C66666", 1, 0, 1);
		host.click(R.id.mycar_selector_mycar);
		host.waitFor(UserAllCarActivirty.class);
		host.waitForText("京C66666");
		pressBack(host);
		assertSame(my, host.waitFor(MyCarActivity.class));
		ViewPager pager = (ViewPager) my.findViewById(R.id.mycar_viewpage);
		host.until("new car shown", () -> pager.getAdapter().getCount() == 2);
		pager.setCurrentItem(1);
		host.click(R.id.mycar_selector_mycar);
		host.waitFor(WashCarActivity.class);
		assertEquals("宝马3系 京C66666", bookedCar(wash));
	}
}
