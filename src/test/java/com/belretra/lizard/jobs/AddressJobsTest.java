/*
 * Drives the address-book and map screens through AppHost as a freshly logged-in user and checks
 * both what the screens show and what the shared backend State then holds. Tests usually seed
 * addresses straight at the backend with seed, which posts through the app's own request task,
 * then walk the UI with the helpers at the bottom. Screen results are read from views and from
 * Robolectric's latest toast and dialog. Backend results are read under the State monitor and
 * narrowed to the session's user by mine, because other tests' users share the same State.
 */
package com.belretra.lizard.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.belretra.lizard.AppHost;
import com.belretra.lizard.R;
import com.belretra.lizard.Screens;
import com.belretra.lizard.Session;
import com.belretra.lizard.activity.AddServiceAddressActivity;
import com.belretra.lizard.activity.AllOrderAddressActivity;
import com.belretra.lizard.activity.LocationActivity;
import com.belretra.lizard.activity.UserInformActivity;
import com.belretra.lizard.activity.WashCarActivity;
import com.belretra.lizard.sp.BDWeatherSP;
import com.belretra.lizard.sp.UserInformSP;
import com.belretra.lizard.task.LizardReqManageTask;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import lizard.backend.Backend;
import lizard.backend.State;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Jobs 22-27: saved service addresses, and finding a service point on the map. */
@RunWith(RobolectricTestRunner.class)
public class AddressJobsTest {

	/**
	 * JUnit applies this rule around each test method, so every test starts from a closed app.
	 */
	@Rule
	public final TestRule closeApp = AppHost.closesAtEnd();

	/** Service points of the backend's seed (Cars.seedNetNodes). */
	private static final int FUTIAN = 1, LUOHU = 6;

	/**
	 * The list starts empty, then shows two addresses seeded while the profile screen is on top.
	 * The first one saved comes back as the default without ever being set.
	 */
	@Test
	public void viewSavedAddresses() {
		Session s = Session.loggedIn(new AppHost());
		AllOrderAddressActivity list = openAddresses(s.host);
		s.host.until("no-data text", () -> list.findViewById(R.id.allorderaddress_nodata).isShown());
		// Backs out to the profile screen so seed's request task runs with that screen as its
		// context, and the list is reopened afresh to load the seeded rows.
		s.host.back();
		seed(s.host, "王先生", "13800000001", FUTIAN, "B2层");
		seed(s.host, "李女士", "13800000002", LUOHU, "3号门");
		s.host.click(R.id.userinform_relative_eight);
		List<View> rows = rows(s.host, 2);
		assertFalse(s.host.top().findViewById(R.id.allorderaddress_nodata).isShown());
		// Entries 2 to 8 of the screen's texts are the first row's seven texts. The shop text is
		// the service point's name followed by the saved note.
		assertEquals("[王先生, 13800000001, 特区报业大厦停车场B2层, 福田区深南大道6008号, 修改, 删除, 默认地址]",
				Screens.texts(s.host.top()).subList(2, 9).toString());
		assertTrue(rows.get(0).findViewById(R.id.address_setting_normal).isShown());
		assertEquals("李女士", text(rows.get(1), R.id.allorderaddress_item_name));
		assertEquals("国贸大厦停车场3号门", text(rows.get(1), R.id.allorderaddress_item_shopname));
		assertEquals("设为默认", text(rows.get(1), R.id.allorderaddress_item_normal));
		assertFalse(rows.get(1).findViewById(R.id.address_setting_normal).isShown());
	}

	/**
	 * Adds an address through the form and the map. The form's address field and the list row both
	 * show the point's name with the note appended, while the backend stores the note and the
	 * point id separately.
	 */
	@Test
	public void addServiceAddress() {
		Session s = Session.loggedIn(new AppHost());
		openAddresses(s.host);
		s.host.click(R.id.allorderaddress_addmore_tv);
		s.host.waitFor(AddServiceAddressActivity.class);
		s.host.type(R.id.addserviceaddress_name_et, "张三");
		s.host.type(R.id.addserviceaddress_phone_et, "13912345678");
		s.host.click(R.id.relative_address);
		s.host.waitFor(LocationActivity.class);
		View first = row(s.host, R.id.location_listview, 0);
		// The title is read before the tap, because the tap leaves this screen for the note
		// dialog.
		String station = text(first, R.id.location_listview_title);
		tap(s.host, R.id.location_listview, 0);
		note(s.host, "地下二层B区");
		s.host.waitFor(AddServiceAddressActivity.class);
		assertEquals(station + "地下二层B区", text(s.host.top(), R.id.addserviceaddress_address_et));
		// On the add screen, the save button has the same id as the list's add button.
		s.host.click(R.id.allorderaddress_addmore_tv);
		s.host.waitFor(AllOrderAddressActivity.class);
		assertEquals("地址添加成功", ShadowToast.getTextOfLatestToast());
		View row = rows(s.host, 1).get(0);
		assertEquals("张三", text(row, R.id.allorderaddress_item_name));
		assertEquals(station + "地下二层B区", text(row, R.id.allorderaddress_item_shopname));
		State.Address a = only(s);
		assertEquals("张三", a.linkMan);
		assertEquals("13912345678", a.linkPhone);
		assertEquals("地下二层B区", a.originalAddr);
		// The point is stored only as netNodeId, so its name is looked up in the seeded netNodes
		// map.
		assertEquals(station, state().netNodes.get(a.netNodeId).get("cellName"));
		// The user's only address comes back with commonFlag 1, the same flag set-default gives.
		assertEquals(1, a.commonFlag);
	}

	/** The add screen's checks, in the order it makes them, and the server's "duplicate" refusal. */
	@Test
	public void addressFormChecks() {
		// Both seeds use the same point and note and differ only in contact, so copying the first
		// contact onto the second makes the two identical.
		Session s = Session.loggedIn(new AppHost());
		seed(s.host, "王先生", "13800000001", FUTIAN, "B2层");
		seed(s.host, "李女士", "13800000002", FUTIAN, "B2层");
		openAddresses(s.host);
		// Waits until both rows are loaded, so the later rows(s.host, 2) finds the list in a known
		// state.
		rows(s.host, 2);
		s.host.click(R.id.allorderaddress_addmore_tv);
		s.host.waitFor(AddServiceAddressActivity.class);
		save(s.host, "请输入联系人姓名");
		s.host.type(R.id.addserviceaddress_name_et, "张三");
		save(s.host, "请输入联系电话");
		// A seven-digit number passes the empty check but fails the phone-format check.
		s.host.type(R.id.addserviceaddress_phone_et, "1391234");
		save(s.host, "手机号格式不正确");
		s.host.type(R.id.addserviceaddress_phone_et, "13912345678");
		save(s.host, "请选择服务地址");
		// Returns to the list without saving, after four refusals.
		s.host.back();
		// editing the second into a copy of the first
		tapButton(s.host, rows(s.host, 2).get(1), R.id.allorderaddress_item_updata);
		s.host.waitFor(AddServiceAddressActivity.class);
		s.host.type(R.id.addserviceaddress_name_et, "王先生");
		s.host.type(R.id.addserviceaddress_phone_et, "13800000001");
		// The server refuses the duplicate, and the two stored addresses keep their original
		// contacts and order.
		save(s.host, "亲!地址重复了");
		assertEquals(2, mine(s).size());
		assertEquals("李女士", mine(s).get(1).linkMan);
	}

	@Test
	public void editServiceAddress() {
		Session s = Session.loggedIn(new AppHost());
		seed(s.host, "王先生", "13800000001", FUTIAN, "B2层");
		openAddresses(s.host);
		tapButton(s.host, rows(s.host, 1).get(0), R.id.allorderaddress_item_updata);
		AddServiceAddressActivity edit = s.host.waitFor(AddServiceAddressActivity.class);
		// The screen's title and address field show that it opened in edit mode with the stored
		// address.
		assertEquals("修改服务地址", text(edit, R.id.addaddresrelative_top_title));
		assertEquals("特区报业大厦停车场B2层", text(edit, R.id.addserviceaddress_address_et));
		s.host.type(R.id.addserviceaddress_name_et, "王总");
		s.host.type(R.id.addserviceaddress_phone_et, "13800000009");
		s.host.click(R.id.allorderaddress_addmore_tv);
		s.host.waitFor(AllOrderAddressActivity.class);
		assertEquals("地址修改成功", ShadowToast.getTextOfLatestToast());
		// The list reloads after the save, so the check waits for the new name before reading the
		// rest of the screen.
		s.host.until("new name", () -> Screens.texts(s.host.top()).contains("王总"));
		assertTrue(Screens.texts(s.host.top()).contains("13800000009"));
		State.Address a = only(s);
		assertEquals("王总", a.linkMan);
		assertEquals("13800000009", a.linkPhone);
		// Only the contact changes; the note, point and default flag are stored as they were.
		assertEquals("B2层", a.originalAddr);
		assertEquals(FUTIAN, a.netNodeId);
		assertEquals(1, a.commonFlag);
	}

	@Test
	public void deleteServiceAddress() {
		Session s = Session.loggedIn(new AppHost());
		seed(s.host, "王先生", "13800000001", FUTIAN, "B2层");
		openAddresses(s.host);
		tapButton(s.host, rows(s.host, 1).get(0), R.id.allorderaddress_item_delete);
		// Deleting the only row brings back the no-data text once the list reloads.
		s.host.until("no-data text", () -> s.host.top().findViewById(R.id.allorderaddress_nodata).isShown());
		assertEquals("删除地址成功", ShadowToast.getTextOfLatestToast());
		assertFalse(Screens.texts(s.host.top()).contains("王先生"));
		assertTrue(mine(s).isEmpty());
	}

	@Test
	public void setAndCancelDefaultAddress() {
		Session s = Session.loggedIn(new AppHost());
		seed(s.host, "王先生", "13800000001", FUTIAN, "B2层");
		seed(s.host, "李女士", "13800000002", LUOHU, "3号门");
		openAddresses(s.host);
		// Taps "set as default" on the second row.
		tapButton(s.host, rows(s.host, 2).get(1), R.id.allorderaddress_item_normal);
		s.host.until("toast", () -> "设置默认成功".equals(ShadowToast.getTextOfLatestToast()));
		// The list reorders so the default row is first, which is why index 0 now holds the second
		// seeded address.
		s.host.until("李女士 first", () -> "李女士".equals(text(rows(s.host, 2).get(0), R.id.allorderaddress_item_name)));
		assertEquals("默认地址", text(rows(s.host, 2).get(0), R.id.allorderaddress_item_normal));
		assertEquals("设为默认", text(rows(s.host, 2).get(1), R.id.allorderaddress_item_normal));
		// mine keeps the backend's save order, so index 1 is still the second seed. Setting it as
		// default cleared the first seed's flag, so at most one address has the default flag.
		assertEquals(1, mine(s).get(1).commonFlag);
		assertEquals(0, mine(s).get(0).commonFlag);
		assertEquals("3号门", mine(s).get(1).originalAddr);

		// The same button on the default row cancels the default instead of setting it.
		tapButton(s.host, rows(s.host, 2).get(0), R.id.allorderaddress_item_normal);
		s.host.until("toast", () -> "取消默认成功".equals(ShadowToast.getTextOfLatestToast()));
		s.host.until("no default", () -> "设为默认".equals(text(rows(s.host, 2).get(0), R.id.allorderaddress_item_normal))
				&& "设为默认".equals(text(rows(s.host, 2).get(1), R.id.allorderaddress_item_normal)));
		// After the cancel neither address is the default, so the two flags add up to 0.
		assertEquals(0, mine(s).get(0).commonFlag + mine(s).get(1).commonFlag);
	}

	/** The list's moves on an address another device has already deleted: the server refuses them. */
	@Test
	public void listMovesOnAGoneAddressFail() {
		Session s = Session.loggedIn(new AppHost());
		seed(s.host, "王先生", "13800000001", FUTIAN, "B2层");
		openAddresses(s.host);
		// The row view is captured before the backend removal so its buttons can still be tapped
		// while the screen shows a stale list.
		View row = rows(s.host, 1).get(0);
		// The removal runs under the State monitor because the backend's own threads read the same
		// list. mine also locks that monitor, which is allowed because the lock is reentrant.
		synchronized (state()) {
			state().addresses.removeAll(mine(s));
		}
		tapButton(s.host, row, R.id.allorderaddress_item_normal);
		s.host.until("toast", () -> "设置默认地址失败".equals(ShadowToast.getTextOfLatestToast()));
		tapButton(s.host, row, R.id.allorderaddress_item_delete);
		s.host.until("toast", () -> "删除地址失败".equals(ShadowToast.getTextOfLatestToast()));
	}

	@Test
	public void findServicePointForWash() {
		Session s = Session.loggedIn(new AppHost());
		// a first visit (another test in this JVM may have ticked "don't show again")
		UserInformSP.getIntance().setCheckBaiDuNotication(false);
		s.host.click(R.id.wash_car_rl);
		s.host.waitFor(WashCarActivity.class);
		s.host.click(R.id.relative_address);
		LocationActivity map = s.host.waitFor(LocationActivity.class);
		// seven service points lie within 10 km of the stand-in's position
		ListView near = (ListView) map.findViewById(R.id.location_listview);
		// Counts adapter items, not laid-out child views, so the check holds however many rows fit
		// on screen.
		s.host.until("7 service points", () -> near.getCount() == 7);
		assertEquals("特区报业大厦停车场", text(row(s.host, R.id.location_listview, 0), R.id.location_listview_title));
		assertEquals("广东省深圳市福田区深南大道", text(map, R.id.location_current_address));
		// first visit: the hint, "don't show again"
		Dialog hint = ShadowDialog.getLatestDialog();
		assertTrue(hint.isShowing());
		hint.findViewById(R.id.location_checkbox).performClick();
		hint.findViewById(R.id.sureButton).performClick();
		s.host.sync();
		assertFalse(hint.isShowing());
		// Ticking the dialog's checkbox before confirming saves the flag to preferences.
		assertTrue(UserInformSP.getIntance().getCheckBaiDuNotication());

		s.host.click(R.id.location_search_et);
		s.host.type(R.id.location_search_et, "国贸");
		View found = row(s.host, R.id.searcher_shop_listview, 0);
		// The search result row is itself a TextView, and its address text ends in a space.
		assertEquals("深圳市罗湖区人民南路3002号 ", ((TextView) found).getText().toString());
		tap(s.host, R.id.searcher_shop_listview, 0);
		// the map moves to the pick, and the list now holds the points near it
		s.host.until("6 service points", () -> near.getCount() == 6);
		note(s.host, "P2层电梯口");
		WashCarActivity wash = s.host.waitFor(WashCarActivity.class);
		assertEquals("国贸大厦停车场P2层电梯口", text(wash, R.id.washcar_location_tv));
		// the weather of the picked place is fetched for the booking's days
		s.host.until("weather", () -> BDWeatherSP.getIntance() != null
				&& "114.1178,22.5396".equals(BDWeatherSP.getIntance().getCityName()));
		assertNotEquals("", BDWeatherSP.getIntance().getWeatherOne());
		// ... and shown with the days of the booking's time dialog
		s.host.click(R.id.Relative_time);
		// Waits until the latest dialog is the time dialog, whose day wheel shows the weather
		// fetched for the picked place.
		s.host.until("time dialog", () -> ShadowDialog.getLatestDialog().findViewById(R.id.wheelview_iv) != null);
		assertEquals(BDWeatherSP.getIntance().getWeatherOne(),
				text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.wheelview_iv));
	}

	/** The map screen with no service point near, a search that finds none, and an empty note. */
	@Test
	public void servicePointChecks() {
		Session s = Session.loggedIn(new AppHost());
		openAddresses(s.host);
		s.host.click(R.id.allorderaddress_addmore_tv);
		s.host.waitFor(AddServiceAddressActivity.class);
		// These properties move the located position well away from the seeded points. They are
		// cleared in finally, so an exception here cannot leave later tests in this JVM at that
		// position.
		System.setProperty("lizard.location.lat", "45.0");
		System.setProperty("lizard.location.lng", "90.0");
		try {
			s.host.click(R.id.relative_address);
			LocationActivity map = s.host.waitFor(LocationActivity.class);
			s.host.until("no service point text", () -> map.findViewById(R.id.location_baidu_no_shop).isShown());
		} finally {
			System.clearProperty("lizard.location.lat");
			System.clearProperty("lizard.location.lng");
		}
		// A search that matches nothing shows the empty-result text, not an empty list.
		s.host.click(R.id.location_search_et);
		s.host.type(R.id.location_search_et, "没有这个地方");
		s.host.until("no match text", () -> s.host.top().findViewById(R.id.searcher_shop_empty).isShown());
		s.host.type(R.id.location_search_et, "世界之窗");
		tap(s.host, R.id.searcher_shop_listview, 0);
		Dialog d = ShadowDialog.getLatestDialog();
		((EditText) d.findViewById(R.id.dialog_leavemsg_et)).setText("  ");
		d.findViewById(R.id.positiveButton).performClick();
		s.host.sync();
		assertEquals("请输入详细地址", ShadowToast.getTextOfLatestToast());
		assertTrue(d.isShowing());
		assertTrue(s.host.top() instanceof LocationActivity);
	}

	// --- helpers ---

	/** Home → left menu → profile → "service addresses" row. */
	private static AllOrderAddressActivity openAddresses(AppHost host) {
		// Goes from the home screen's left menu to the profile screen and then to the address
		// list, so it must be called with the home screen on top.
		host.click(R.id.home_left_btn);
		host.click(R.id.leftmenu_head_image);
		host.waitFor(UserInformActivity.class);
		host.click(R.id.userinform_relative_eight);
		return host.waitFor(AllOrderAddressActivity.class);
	}

	/** The address list's rows, once it shows n of them. */
	private static List<View> rows(AppHost host, int n) {
		// Waits for n child views, meaning rows that have been laid out, so n must be no larger
		// than the number of rows that fit on screen. The list is looked up once, before waiting.
		ListView lv = (ListView) host.top().findViewById(R.id.allorderaddress_listview);
		host.until(n + " rows", () -> lv.getChildCount() == n);
		List<View> out = new ArrayList<View>();
		for (int i = 0; i < n; i++) {
			out.add(lv.getChildAt(i));
		}
		return out;
	}

	private static View row(AppHost host, int listId, int position) {
		ListView lv = (ListView) host.top().findViewById(listId);
		// Waits until the row at that position has been laid out, then returns that child view.
		host.until("row " + position, () -> lv.getChildCount() > position);
		return lv.getChildAt(position);
	}

	private static void tap(AppHost host, int listId, int position) {
		ListView lv = (ListView) host.top().findViewById(listId);
		// Passes the real row view and the adapter's id for that position, as a real tap would
		// report them.
		lv.performItemClick(row(host, listId, position), position, lv.getItemIdAtPosition(position));
		host.sync();
	}

	private static void tapButton(AppHost host, View row, int id) {
		row.findViewById(id).performClick();
		host.sync();
	}

	/** Types the note into the supplement dialog and saves it. */
	private static void note(AppHost host, String text) {
		// Assumes the latest dialog is the supplement dialog that opened after a service point was
		// picked.
		Dialog d = ShadowDialog.getLatestDialog();
		((EditText) d.findViewById(R.id.dialog_leavemsg_et)).setText(text);
		d.findViewById(R.id.positiveButton).performClick();
		host.sync();
	}

	/** Taps save on the add/edit screen, which stays, and checks its toast. */
	private static void save(AppHost host, String toast) {
		// Waits for the expected toast, then checks that the refusal kept the add/edit screen on
		// top.
		host.click(R.id.allorderaddress_addmore_tv);
		host.until("toast " + toast, () -> toast.equals(ShadowToast.getTextOfLatestToast()));
		assertTrue(host.top() instanceof AddServiceAddressActivity);
	}

	private static String text(View v, int id) {
		return ((TextView) v.findViewById(id)).getText().toString();
	}

	private static String text(android.app.Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/**
	 * Backend.start() is called on each use, and the State it returns is the monitor that mine and
	 * the tests lock.
	 */
	private static State state() {
		return Backend.start().state;
	}

	/** The session user's addresses at the backend, in the order saved. */
	private static List<State.Address> mine(Session s) {
		List<State.Address> out = new ArrayList<State.Address>();
		synchronized (state()) {
			for (State.Address a : state().addresses) {
				if (a.userId == s.user.id) {
					out.add(a);
				}
			}
		}
		return out;
	}

	private static State.Address only(Session s) {
		// Asserts there is exactly one address, then reads the list again to return it.
		assertEquals(1, mine(s).size());
		return mine(s).get(0);
	}

	/** Saves an address at the backend for the logged-in user, as the add screen does. */
	private static void seed(AppHost host, String linkMan, String linkPhone, int netNodeId, String note) {
		// Posts the same form fields as the add screen, using the token stored at login, so the
		// session must already be logged in.
		Map<String, String> map = new HashMap<String, String>();
		map.put("token", UserInformSP.getIntance().getUserToken());
		map.put("linkMan", linkMan);
		map.put("linkPhone", linkPhone);
		map.put("addr", note);
		map.put("netNodeId", String.valueOf(netNodeId));
		// A one-element array lets the callback lambda set the flag. The callback ignores the
		// response, so seed waits only for a reply and does not check that the save succeeded.
		final boolean[] done = { false };
		new LizardReqManageTask(host.top()).startPostTask("yidaojia-app/user/userAddr/addAddr", map,
				(response, e) -> done[0] = true, false, false);
		host.until("address saved", () -> done[0]);
	}
}
