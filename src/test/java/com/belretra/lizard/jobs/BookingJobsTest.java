/*
 * Tests the home page, the wash booking screen, and the order confirmation and payment screens,
 * mixing UI steps through AppHost with direct backend calls. call sends requests through
 * Session.backend with the app's stored token, so any call after login acts as that user; tests
 * use it to add addresses, cars, recharges, card purchases and orders. Alipay payments are settled
 * through PayTask's test switch, which is always turned back off in a finally block. Results are
 * checked both on the screens and in the backend, through lastOrder and the shared User objects,
 * and all bookings use service point NODE.
 */
package com.belretra.lizard.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Gallery;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.belretra.lizard.AppHost;
import com.belretra.lizard.R;
import com.belretra.lizard.Screens;
import com.belretra.lizard.Session;
import com.belretra.lizard.activity.BindPhoneActivity;
import com.belretra.lizard.activity.CardVoucherActivity;
import com.belretra.lizard.activity.ExplainActivity;
import com.belretra.lizard.activity.HomeActivity;
import com.belretra.lizard.activity.InitOrderActivity;
import com.belretra.lizard.activity.LocationActivity;
import com.belretra.lizard.activity.LoginActivity;
import com.belretra.lizard.activity.OrderDetailActivity;
import com.belretra.lizard.activity.PayModleActivity;
import com.belretra.lizard.activity.PromoCodeActivity;
import com.belretra.lizard.activity.RedPacketActivity;
import com.belretra.lizard.activity.WashCarActivity;
import com.belretra.lizard.sp.BDWeatherSP;
import com.belretra.lizard.sp.UserInformSP;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import lizard.backend.Backend;
import lizard.backend.Orders;
import lizard.backend.User;
import pushstub.PushStandIn;

/** Jobs 28-35: the home page, booking a wash, and confirming and paying the new order. */
@RunWith(RobolectricTestRunner.class)
public class BookingJobsTest {

	/**
	 * JUnit applies this rule around each test method, so every test starts from a closed app.
	 */
	@Rule
	public final TestRule closeApp = AppHost.closesAtEnd();

	/** The service point the users book at: one other tests leave alone, so its slots last the run. */
	private static final String NODE = "3";

	/** Calls a backend path (after yidaojia-app/user/) as the app does. */
	private static JSONObject call(String path, String... keyValues) throws Exception {
		// Needs a stored token, so it must come after a login; before one, the form carries
		// whatever token the app has stored.
		return Session.backend("user/" + path, keyValues);
	}

	/** A logged-in user with a saved address at the service point and an Audi A4L (a wash is 30 yuan). */
	private static Session userWithAddressAndCar(AppHost host) throws Exception {
		// The address contact phone is the account's own phone, which the booking screen later
		// shows.
		Session s = Session.loggedIn(host);
		call("userAddr/addAddr", "linkMan", "张三", "linkPhone", s.user.uname, "netNodeId", NODE, "addr", "B2-18");
		call("userCar/add", "carLicense", "粤B12345", "carSeriesId", "101", "color", "0");
		return s;
	}

	/** The same, past the first order: the backend says so, and the app learns it on its next start. */
	private static Session returningUser(AppHost host) throws Exception {
		Session s = userWithAddressAndCar(host);
		// The flag is changed under the State monitor. The app sees the change only after a
		// reload, hence the relaunch and the wait for the stored profile flag.
		synchronized (Backend.start().state) {
			s.user.firstOrderFlag = 0;
		}
		host.launchToHome();
		host.until("profile reloaded", () -> UserInformSP.getIntance().getIsFirstOrder() == 0);
		return s;
	}

	/** Pays an outside payment through the stand-in, as a test's own call to it. */
	private static void payByStandIn(String payString) {
		// Turns the pay answer to "paid" for this one call. finally turns it off again even if pay
		// throws, so payments that follow answer unpaid unless a test turns it on.
		PayTask.answerPaidForTest(true);
		try {
			new PayTask(null).pay(payString);
		} finally {
			PayTask.answerPaidForTest(false);
		}
	}

	/** Tops the balance up by a recharge the Alipay stand-in pays. */
	private static void recharge(double yuan) throws Exception {
		// The recharge reply carries a payString, which is paid at once so the balance rises by
		// the given amount.
		payByStandIn(call("recharge/add", "price", String.valueOf(yuan), "type", "0").getString("payString"));
	}

	/** The first free slot at the service point for a wash, as "yyyy-MM-dd HH:mm". */
	private static String freeSlot() throws Exception {
		// Each day's detail entries are slot strings ending "=true" when the slot is free. The
		// first free one yields the day's date and the entry's first five characters, so an entry
		// starting "09:00" and ending "=true" gives "<date> 09:00".
		JSONArray days = call("order/getAppointTime", "netNodeId", NODE, "orderType", "1").getJSONArray("list");
		for (int d = 0; d < days.length(); d++) {
			JSONArray slots = days.getJSONObject(d).getJSONArray("detail");
			for (int i = 0; i < slots.length(); i++) {
				if (slots.getString(i).endsWith("=true")) {
					return days.getJSONObject(d).getString("date") + " " + slots.getString(i).substring(0, 5);
				}
			}
		}
		// Fails the test when every slot on every listed day is taken.
		throw new AssertionError("no free slot");
	}

	/** Books an unpaid wash for the user's car at the service point at the backend (more: further names and values); its reply. */
	private static JSONObject placeOrder(String appointTime, String... more) throws Exception {
		// Books for the user's first car, so the user needs at least one car.
		String car = call("userCar/select").getJSONArray("list").getJSONObject(0).getString("id");
		List<String> params = new ArrayList<>(Arrays.asList("price", "30", "netnodeId", NODE, "detailAddress", "B2-18",
				"orderType", "1", "userCarId", car, "appointTime", appointTime, "attachmentFlag", "0", "tipMoney", "0"));
		// Extra names and values are added after the defaults, so a name given again is sent
		// twice. Session.backend pairs entries two by two and drops an unpaired last entry.
		params.addAll(Arrays.asList(more));
		return call("order/addOrder", params.toArray(new String[0]));
	}

	/** The user's newest order as the backend holds it. */
	private static JSONObject lastOrder() throws Exception {
		// Status -1 asks for orders of every status. The first entry of page 1 is taken as the
		// newest.
		return call("order/getAllOrder", "orderStatus", "-1", "pageNumber", "1").getJSONArray("list").getJSONObject(0);
	}

	/** The dialog on top, once it is one with the view id. */
	private static Dialog dialog(AppHost host, int id) {
		// Waits until the latest dialog is showing and contains the id, so an older dialog still
		// on record is not returned.
		host.until("dialog with " + id, () -> ShadowDialog.getLatestDialog() != null
				&& ShadowDialog.getLatestDialog().isShowing() && ShadowDialog.getLatestDialog().findViewById(id) != null);
		return ShadowDialog.getLatestDialog();
	}

	/** The texts shown in a view tree. */
	private static List<String> texts(View v) {
		List<String> out = new ArrayList<>();
		if (v instanceof TextView) {
			out.add(((TextView) v).getText().toString());
		}
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
			out.addAll(texts(((ViewGroup) v).getChildAt(i)));
		}
		return out;
	}

	private static void clickIn(AppHost host, Dialog d, int id) {
		d.findViewById(id).performClick();
		host.sync();
	}

	/** Clicks a view only as a user can: it must be enabled. */
	private static void tap(AppHost host, int id) {
		// A disabled view fails the assertion here, even though a programmatic click would still
		// reach it.
		assertTrue("enabled " + id, host.top().findViewById(id).isEnabled());
		host.click(id);
	}

	private static String toast() {
		return ShadowToast.getTextOfLatestToast();
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/** Home's wash entry; once the address, car and price are in, the first free slot from the time dialog. */
	private static WashCarActivity chooseWashAndSlot(AppHost host) {
		host.click(R.id.wash_car_rl);
		WashCarActivity wash = host.waitFor(WashCarActivity.class);
		// The total only appears once the address, the car and the price have loaded, so the time
		// dialog is opened after that.
		host.waitForText("共计30.00元,确定下单");
		host.click(R.id.Relative_time);
		// Confirming without turning the wheels keeps the dialog's preset choice, which is the
		// first free slot.
		clickIn(host, dialog(host, R.id.washcar_time_daywv), R.id.positiveButton);
		return wash;
	}

	/** Books a plain wash and opens the order confirmation, once it shows the balance; a first order's notice is closed. */
	private static InitOrderActivity bookWash(AppHost host, double balance) {
		chooseWashAndSlot(host);
		host.click(R.id.washcar_sure_btn);
		InitOrderActivity init = host.waitFor(InitOrderActivity.class);
		// The balance shows as the double's string plus 元, so a balance of 0 is matched as "0.0元"
		// and 50 as "50.0元".
		host.until("balance", () -> text(init, R.id.initorder_balance_number_tv).equals(balance + "元"));
		// Only a first order gets this notice, so it is dismissed only when the stored profile
		// says so.
		if (UserInformSP.getIntance().getIsFirstOrder() == 1) {
			clickIn(host, dialog(host, R.id.party_Content), R.id.positiveButton);
		}
		return init;
	}


	@Test
	public void homePageShowsTheCityAdvertsAndOpensOne() {
		AppHost host = new AppHost();
		HomeActivity home = (HomeActivity) host.launchToHome();
		Gallery gallery = home.findViewById(R.id.home_adversting_gallery);
		// the location stand-in puts the user in Shenzhen: two adverts for every city and Shenzhen's own
		host.until("adverts", () -> ((RadioGroup) home.findViewById(R.id.home_adversting_radiogroup))
				.getChildCount() == 3);
		host.waitForText("新用户首单8元洗车");
		// Shenzhen's own advert is at gallery position 2, after the two shared by every city.
		int shenzhen = 2;
		// Uses a fresh view from the adapter because the gallery may not have laid out position 2.
		gallery.performItemClick(gallery.getAdapter().getView(shenzhen, null, gallery), shenzhen, shenzhen);
		host.sync();
		ExplainActivity explain = host.waitFor(ExplainActivity.class);
		assertTrue(Screens.texts(explain).contains("深圳福田上门洗车"));
	}

	@Test
	public void homeShowsMyCurrentOrderAndOpensIt() throws Exception {
		// the device has its SD card in (Robolectric reports it removed): the pushed messages go there
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		AppHost host = new AppHost();
		userWithAddressAndCar(host);
		HomeActivity home = (HomeActivity) host.top();
		// Before any order, neither the current-order panel nor the notice dot is shown.
		assertFalse(home.findViewById(R.id.home_order_reality_ly).isShown());
		assertFalse(home.findViewById(R.id.home_notication).isShown());
		String slot = freeSlot();
		int id = placeOrder(slot).getJSONObject("orderResult").getInt("orderId");
		// The order is paid with the payString from the price check, which moves it to paid before
		// a washer is assigned.
		payByStandIn(call("order/checkPrice", "orderId", String.valueOf(id), "price", "30", "needToPay", "30",
				"payType", "0").getString("payString"));
		assertTrue(Orders.washerAssign(id, "李师傅", "13800000000"));
		// the push about it makes the home page reload the order
		PushStandIn.deliver(RuntimeEnvironment.getApplication(), "订单提醒", "蜥蜴侠已接单", "1");
		host.until("order shown", () -> home.findViewById(R.id.home_order_reality_ly).isShown());
		String code = lastOrder().getString("orderCode");
		assertEquals(code, text(home, R.id.order_home_fragment_id));
		assertEquals("待服务", text(home, R.id.order_home_fragment_orderstate));
		assertEquals("粤B12345", text(home, R.id.order_home_fragment_cartype));
		// The slot "date HH:mm" is split in two, and the home panel shows the time with seconds
		// added.
		assertEquals(slot.split(" ")[0], text(home, R.id.order_home_fragment_day));
		assertEquals(slot.split(" ")[1] + ":00", text(home, R.id.order_home_fragment_time));
		host.click(R.id.home_recently_order);
		OrderDetailActivity detail = host.waitFor(OrderDetailActivity.class);
		host.waitForText("13800000000");
		assertTrue(Screens.texts(detail).contains(code));
		// back home, the unread push shows as the notice dot
		host.back();
		host.waitFor(HomeActivity.class);
		// After returning from the order detail, the notice dot shows for the unread push.
		host.until("notice dot", () -> home.findViewById(R.id.home_notication).isShown());
	}

	@Test
	public void bookAWashWithExtras() throws Exception {
		AppHost host = new AppHost();
		Session s = userWithAddressAndCar(host);
		host.click(R.id.wash_car_rl);
		WashCarActivity wash = host.waitFor(WashCarActivity.class);
		host.waitForText("共计30.00元,确定下单");
		assertTrue(Screens.texts(wash).contains("荣超商务中心停车场B2-18"));
		assertTrue(Screens.texts(wash).contains(s.user.uname));
		// The extras menu stays hidden until a time has been chosen.
		assertFalse(wash.findViewById(R.id.addtion_menu).isShown());
		// the saved address's weather shows on the days of the time dialog
		String weather = "晴|多云|阴|小雨|晴转多云|阵雨";
		BDWeatherSP sp = BDWeatherSP.getIntance();
		host.until("weather", () -> sp.getWeatherOne() != null && sp.getWeatherOne().matches(weather));
		host.click(R.id.Relative_time);
		Dialog time = dialog(host, R.id.washcar_time_daywv);
		assertTrue(texts(time.findViewById(R.id.washcar_time_daywv)).contains(sp.getWeatherOne()));
		clickIn(host, time, R.id.positiveButton);
		String chosen = text(wash, R.id.washcar_time_tv);
		assertTrue(wash.findViewById(R.id.addtion_menu).isShown());
		host.click(R.id.washcar_neixi_iv);
		clickIn(host, dialog(host, R.id.alertContent), R.id.positiveButton);
		host.click(R.id.washcar_dashang_iv);
		RadioGroup tips = dialog(host, R.id.money_lineary).findViewById(R.id.money_lineary);
		// Picks the second tip option. The order's tipMoney of 10 and the interior clean make up
		// the 20 over the 30 base price.
		tips.check(tips.getChildAt(1).getId());
		clickIn(host, ShadowDialog.getLatestDialog(), R.id.positiveButton);
		host.click(R.id.washcar_message_iv);
		Dialog msg = dialog(host, R.id.dialog_leavemsg_et);
		((EditText) msg.findViewById(R.id.dialog_leavemsg_et)).setText("车在地下二层");
		clickIn(host, msg, R.id.positiveButton);
		host.waitForText("共计50.00元,确定下单");
		host.click(R.id.washcar_sure_btn);
		InitOrderActivity init = host.waitFor(InitOrderActivity.class);
		// a first order: 8 in place of the base price, then the extras
		assertEquals("还需支付28.00元,确定", text(init, R.id.initorder_sure_tv));
		JSONObject order = lastOrder();
		assertEquals(0, order.getInt("orderStatus"));
		assertEquals(28, order.getDouble("price"), 0.001);
		assertEquals(1, order.getInt("attachmentFlag"));
		assertEquals(10, order.getDouble("tipMoney"), 0.001);
		assertEquals("车在地下二层", order.getString("message"));
		assertEquals(s.user.uname, order.getString("linkmanPhone"));
		// Runs of spaces are collapsed and the slot's "-HH:mm" end time is dropped, leaving
		// "yyyy-MM-dd HH:mm" to compare with the stored start time.
		assertEquals(chosen.replaceAll(" +", " ").replaceAll("-\\d\\d:\\d\\d$", ""),
				new SimpleDateFormat("yyyy-MM-dd HH:mm").format(order.getJSONObject("appointTime").getLong("time")));
	}

	@Test
	public void aGuestLogsInFromTheBookingAndGoesOnWithIt() throws Exception {
		AppHost host = new AppHost();
		// The account exists at the backend but is not logged in, so the booking starts as a
		// guest.
		String phone = Session.newAccount().uname;
		host.launchToHome();
		host.click(R.id.wash_car_rl);
		WashCarActivity wash = host.waitFor(WashCarActivity.class);
		host.click(R.id.relative_address);
		ListView points = host.waitFor(LocationActivity.class).findViewById(R.id.location_listview);
		host.until("service points", () -> points.getCount() > 0);
		// Passes no row view, which the point list's click handler accepts, to pick the first
		// point.
		points.performItemClick(null, 0, 0);
		host.sync();
		Dialog note = dialog(host, R.id.dialog_leavemsg_et);
		((TextView) note.findViewById(R.id.dialog_leavemsg_et)).setText("B2-18");
		clickIn(host, note, R.id.positiveButton);
		host.waitFor(WashCarActivity.class);
		host.click(R.id.Relative_time);
		clickIn(host, dialog(host, R.id.washcar_time_daywv), R.id.positiveButton);
		// As a guest, the phone row opens the bind-phone screen, and that screen's right button
		// leads to login.
		host.click(R.id.relative_modle);
		host.waitFor(BindPhoneActivity.class);
		host.click(R.id.bindphone_right);
		host.waitFor(LoginActivity.class);
		host.type(R.id.login_phonenumber_ET, phone);
		host.type(R.id.login_passworld_ET, Session.PASSWORD);
		host.click(R.id.login_login_btn);
		// back on the same booking, with the address and time kept and the account's phone filled in
		assertEquals(wash, host.waitFor(WashCarActivity.class));
		assertEquals(phone, text(wash, R.id.washcar_modle_tv));
		assertTrue(text(wash, R.id.washcar_location_tv).endsWith("B2-18"));
		assertTrue(UserInformSP.getIntance().getIsLogin());
	}

	@Test
	public void bookingWantsRowsInOrderAndAFreeSlot() throws Exception {
		AppHost host = new AppHost();
		Session.loggedIn(host);
		host.click(R.id.wash_car_rl);
		WashCarActivity wash = host.waitFor(WashCarActivity.class);
		host.click(R.id.Relative_time);
		// Without an address, both the time row and the car row answer with the address-missing
		// toast.
		assertEquals(wash.getString(R.string.washcar_location_empty), toast());
		host.click(R.id.Relative_mycar);
		assertEquals(wash.getString(R.string.washcar_location_empty), toast());
		host.click(R.id.washcar_sure_btn);
		assertEquals("亲!请完善信息才可下单", toast());
		host.back();
		// with an address and a car the slot can be chosen, but two other orders take it before the submit
		call("userAddr/addAddr", "linkMan", "张三", "linkPhone", "13911112222", "netNodeId", NODE, "addr", "B2-18");
		call("userCar/add", "carLicense", "粤B12345", "carSeriesId", "101", "color", "0");
		host.waitFor(HomeActivity.class);
		host.click(R.id.wash_car_rl);
		host.waitFor(WashCarActivity.class);
		host.waitForText("共计30.00元,确定下单");
		host.click(R.id.Relative_mycar);
		// With an address and a car, the car row now asks for a time first.
		assertEquals(wash.getString(R.string.washcar_time_empty), toast());
		host.back();
		WashCarActivity again = chooseWashAndSlot(host);
		// The time text is split on spaces. The first part is the date, and the first five
		// characters of the second part are the start time.
		String[] chosen = text(again, R.id.washcar_time_tv).split(" +");
		for (int i = 0; i < 2; i++) {
			// Books the chosen slot twice at the backend, so the app's own submit for it is
			// refused.
			placeOrder(chosen[0] + " " + chosen[1].substring(0, 5));
		}
		// Counts the user's orders before the submit, to show afterwards that the refusal created
		// none.
		int orders = Orders.orderIds(UserInformSP.getIntance().getPhone()).size();
		host.click(R.id.washcar_sure_btn);
		host.until("refused", () -> "时间已被占用,请重新预约时间".equals(toast()));
		assertEquals(again, host.top());
		assertEquals(orders, Orders.orderIds(UserInformSP.getIntance().getPhone()).size());
	}

	@Test
	public void firstOrderPaidWithAlipay() throws Exception {
		AppHost host = new AppHost();
		Session s = userWithAddressAndCar(host);
		chooseWashAndSlot(host);
		host.click(R.id.washcar_sure_btn);
		InitOrderActivity init = host.waitFor(InitOrderActivity.class);
		Dialog notice = dialog(host, R.id.party_Content);
		assertTrue(((TextView) notice.findViewById(R.id.party_Content)).getText().toString().contains("8元"));
		clickIn(host, notice, R.id.positiveButton);
		// The first-order card takes 22 off the 30 base price, leaving 8 to pay.
		assertEquals("首次8元折扣卡-22.00元", text(init, R.id.initorder_card_state_tv));
		assertEquals("还需支付8.00元,确定", text(init, R.id.initorder_sure_tv));
		// The discount row is disabled while the first-order price applies.
		assertFalse(init.findViewById(R.id.initorder_relative_three).isEnabled());
		assertEquals("支付宝", text(init, R.id.initorder_paymodle_modle_tv));
		PayTask.answerPaidForTest(true);
		try {
			host.click(R.id.initorder_sure_tv);
			host.waitFor(HomeActivity.class);
		} finally {
			PayTask.answerPaidForTest(false);
		}
		assertEquals(init.getString(R.string.initorder_pay_success), toast());
		JSONObject order = lastOrder();
		assertEquals(1, order.getInt("orderStatus"));
		assertEquals(0, order.getInt("payType"));
		assertEquals(8, order.getDouble("finalNeedToPay"), 0.001);
		// The backend clears the first-order flag on this shared User object once the order is
		// paid.
		assertEquals(0, s.user.firstOrderFlag);
		// the first order is used up: the next costs the full price, whatever flag comes with it
		assertEquals(30, placeOrder(freeSlot(), "firstOrderFlag", "1").getJSONObject("orderResult").getDouble("price"),
				0.001);
	}

	@Test
	public void submitAndPaymentCheckFailingOnTheNetworkAreToldAndCanBeRetried() throws Exception {
		AppHost host = new AppHost();
		userWithAddressAndCar(host);
		WashCarActivity wash = chooseWashAndSlot(host);
		// Both failures run offline. After each one, the toast is shown and the loading dialog is
		// closed.
		AppHost.offline(() -> {
			host.click(R.id.washcar_sure_btn);
			host.until("submit failure told", () -> wash.getString(R.string.http_service_error).equals(toast()));
			assertFalse(ShadowDialog.getLatestDialog().isShowing());
		});
		host.click(R.id.washcar_sure_btn);
		InitOrderActivity init = host.waitFor(InitOrderActivity.class);
		// A first order with no recharge shows a balance of 0.0元, and its notice dialog is closed
		// next.
		host.until("balance", () -> text(init, R.id.initorder_balance_number_tv).equals("0.0元"));
		clickIn(host, dialog(host, R.id.party_Content), R.id.positiveButton);
		AppHost.offline(() -> {
			host.click(R.id.initorder_sure_tv);
			host.until("payment check failure told", () -> init.getString(R.string.http_fail).equals(toast()));
			assertFalse(ShadowDialog.getLatestDialog().isShowing());
		});
		assertEquals(init, host.top());
		// The failed payment check leaves the order unpaid on the confirmation screen.
		assertEquals(0, lastOrder().getInt("orderStatus"));
	}

	@Test
	public void unpaidAlipayLeavesTheOrderUnpaidAndAnEmptyBalanceIsRefused() throws Exception {
		AppHost host = new AppHost();
		userWithAddressAndCar(host);
		InitOrderActivity init = bookWash(host, 0);
		CheckBox balance = init.findViewById(R.id.initorder_balance_right);
		// Ticking the balance with nothing in it is refused, and the box is unticked again.
		balance.setChecked(true);
		host.sync();
		assertEquals(init.getString(R.string.initorder_no_money), toast());
		assertFalse(balance.isChecked());
		// leaving asks first; the user stays to pay
		host.click(R.id.initorder_left_tv);
		Dialog leave = dialog(host, R.id.alertContent);
		assertEquals(init.getString(R.string.initorder_back_dialog_content),
				((TextView) leave.findViewById(R.id.alertContent)).getText().toString());
		clickIn(host, leave, R.id.negativeButton);
		assertEquals(init, host.top());
		// The pay switch is off, so the Alipay payment answers unpaid and the app returns home
		// with a retry toast.
		host.click(R.id.initorder_sure_tv);
		host.waitFor(HomeActivity.class);
		assertEquals("支付没有成功，请重试", toast());
		assertEquals(0, lastOrder().getInt("orderStatus"));
	}

	@Test
	public void cardsOffsetThePrice() throws Exception {
		AppHost host = new AppHost();
		Session s = returningUser(host);
		// a month combo of 4 washes, bought from the balance as the card screens do; 1 yuan is left
		recharge(100);
		String code = call("goodsOrder/add", "goodsComboId", "1", "finalPayPrice", "99").getJSONObject("data")
				.getString("orderCode");
		call("goodsOrder/payGoodsOrder", "orderCode", code, "isUseBalance", "1", "otherPrice", "0", "payType", "0");
		InitOrderActivity init = bookWash(host, 1);
		// the discount tab offers the 5-yuan wash voucher (the beauty one is for another service)
		tap(host, R.id.initorder_relative_three);
		CardVoucherActivity cards = host.waitFor(CardVoucherActivity.class);
		host.waitForText("洗车5元抵用券");
		assertFalse(Screens.texts(cards).contains("美容20元抵用券"));
		// the rules, opened while the number cards are shown, are theirs
		host.click(R.id.cardvoucher_top_right_btn);
		assertTrue(Screens.texts(host.waitFor(ExplainActivity.class)).contains("次卡说明"));
		host.back();
		host.waitFor(CardVoucherActivity.class);
		host.click(R.id.cardvoucher_discount_title_rb);
		AdapterView<?> discounts = cards.findViewById(R.id.cardvoucher_fragment_discount_lv);
		discounts.performItemClick(null, 0, 0);
		host.click(R.id.cardvoucher_discount_sure_tv);
		host.waitFor(InitOrderActivity.class);
		// The 5-yuan voucher takes 30 down to 25.
		assertEquals("还需支付25.00元,确定", text(init, R.id.initorder_sure_tv));
		// the number card replaces it and pays the base price; red packets are then refused
		tap(host, R.id.initorder_relative_three);
		cards = host.waitFor(CardVoucherActivity.class);
		host.waitForText("洗车次数卡");
		AdapterView<?> numbers = cards.findViewById(R.id.cardvoucher_fragment_number_lv);
		numbers.performItemClick(null, 0, 0);
		host.click(R.id.cardvoucher_number_sure_tv);
		host.waitFor(InitOrderActivity.class);
		// The number card pays the 30 base price, so there is nothing left to pay and red packets
		// and the balance are refused.
		assertEquals("次数卡抵消基本费用30.0元", text(init, R.id.initorder_card_state_tv));
		assertEquals("还需支付0.00元,确定", text(init, R.id.initorder_sure_tv));
		tap(host, R.id.initorder_relative_four);
		assertEquals(init.getString(R.string.initorder_default), toast());
		((CheckBox) init.findViewById(R.id.initorder_balance_right)).setChecked(true);
		host.sync();
		assertEquals("无需使用余额", toast());
		host.click(R.id.initorder_sure_tv);
		host.waitFor(HomeActivity.class);
		JSONObject order = lastOrder();
		assertEquals(1, order.getInt("orderStatus"));
		assertEquals(0, order.getInt("discountCard"));
		// Using one wash leaves 3 of the combo's 4, and the balance stays at 1 because the order
		// used none of it.
		assertEquals(3, call("userNumberCard/getAllByUser").getJSONArray("data").getJSONObject(0).getInt("total"));
		assertEquals(1, s.user.umoney, 0.001);
	}

	@Test
	public void redPacketAndBalanceSettleTheOrderAtOnce() throws Exception {
		AppHost host = new AppHost();
		Session s = returningUser(host);
		// Redeeming the code gives the user a 10-yuan red packet before the recharge.
		call("userRedPacket/addRedPacketToUser", "code", "LIZARD10");
		recharge(50);
		InitOrderActivity init = bookWash(host, 50);
		tap(host, R.id.initorder_relative_four);
		RedPacketActivity packets = host.waitFor(RedPacketActivity.class);
		host.waitForText("蜥蜴侠10元红包");
		((AdapterView<?>) packets.findViewById(R.id.redpacket_listview)).performItemClick(null, 0, 0);
		host.click(R.id.redpacket_sure_tv);
		host.waitFor(InitOrderActivity.class);
		assertEquals("-10.0", text(init, R.id.initorder_redpacket_state_tv));
		((CheckBox) init.findViewById(R.id.initorder_balance_right)).setChecked(true);
		host.sync();
		// The balance covers what the red packet leaves: 30 minus 10 is 20.
		assertEquals("-20.00元", text(init, R.id.initorder_balance_change));
		assertEquals("还需支付0.00元,确定", text(init, R.id.initorder_sure_tv));
		host.click(R.id.initorder_sure_tv);
		host.waitFor(HomeActivity.class);
		assertEquals(init.getString(R.string.initorder_pay_success), toast());
		JSONObject order = lastOrder();
		assertEquals(1, order.getInt("orderStatus"));
		assertEquals(10, order.getDouble("redPacketPrice"), 0.001);
		// The 50 recharge minus 20 leaves 30 on the user's balance, and no unused red packet is
		// left.
		assertEquals(30, s.user.umoney, 0.001);
		assertEquals(0, call("userRedPacket/getAllRedPacket", "status", "0").getJSONArray("data").length());
	}

	@Test
	public void promoCodeChecksThenAFriendsCodeGoesWithTheOrder() throws Exception {
		AppHost host = new AppHost();
		Session s = userWithAddressAndCar(host);
		User friend = Session.newAccount();
		InitOrderActivity init = bookWash(host, 0);
		tap(host, R.id.initorder_relative_five);
		PromoCodeActivity promo = host.waitFor(PromoCodeActivity.class);
		host.click(R.id.promocode_sure_tv);
		assertEquals(promo.getString(R.string.input_empty), toast());
		// Input that is not a code and input in the wrong format both get the same toast.
		host.type(R.id.promocode_input_et, "好友码");
		host.click(R.id.promocode_sure_tv);
		assertEquals(promo.getString(R.string.input_wrong), toast());
		host.type(R.id.promocode_input_et, "ABC123");
		host.click(R.id.promocode_sure_tv);
		assertEquals(promo.getString(R.string.input_wrong), toast());
		// The user's own phone is refused, with a toast asking for a friend's number.
		host.type(R.id.promocode_input_et, s.user.uname);
		host.click(R.id.promocode_sure_tv);
		assertEquals("亲!请输入好友的电话号码", toast());
		// The user's own coupon code opens a retry dialog instead of a toast.
		host.type(R.id.promocode_input_et, s.user.couponCode);
		host.click(R.id.promocode_sure_tv);
		Dialog retry = dialog(host, R.id.alertContent);
		assertEquals(promo.getString(R.string.promocode_dialog_code_content),
				((TextView) retry.findViewById(R.id.alertContent)).getText().toString());
		clickIn(host, retry, R.id.positiveButton);
		// Only the second account's code is accepted and carried back to the confirmation screen.
		host.type(R.id.promocode_input_et, friend.couponCode);
		host.click(R.id.promocode_sure_tv);
		host.waitFor(InitOrderActivity.class);
		assertEquals(promo.getString(R.string.promocode_http_success), toast());
		assertEquals(friend.couponCode, text(init, R.id.initorder_invitation_data_et));
		PayTask.answerPaidForTest(true);
		try {
			host.click(R.id.initorder_sure_tv);
			host.waitFor(HomeActivity.class);
		} finally {
			PayTask.answerPaidForTest(false);
		}
		// The code is stored on the order and on the user, and the app records that a code was
		// used.
		assertEquals(friend.couponCode, lastOrder().getString("discount"));
		assertEquals(friend.couponCode, s.user.usedCouponCode);
		assertTrue(UserInformSP.getIntance().getIsUserPromoCode());
	}

	@Test
	public void weChatChosenAsThePaymentMethod() throws Exception {
		AppHost host = new AppHost();
		userWithAddressAndCar(host);
		InitOrderActivity init = bookWash(host, 0);
		tap(host, R.id.initorder_relative_seven);
		PayModleActivity mode = host.waitFor(PayModleActivity.class);
		CheckBox alipay = mode.findViewById(R.id.paymodle_alipapa_selector);
		CheckBox weixin = mode.findViewById(R.id.paymodle_weixin_selector);
		assertTrue(alipay.isChecked());
		// Choosing WeChat clears Alipay, so only one method is checked at a time.
		weixin.performClick();
		host.sync();
		assertFalse(alipay.isChecked());
		// Two clicks without a sync between them still end with only WeChat checked.
		alipay.performClick();
		weixin.performClick();
		host.sync();
		assertTrue(weixin.isChecked() && !alipay.isChecked());
		host.click(R.id.paymodle_sure_btn);
		assertEquals(init, host.waitFor(InitOrderActivity.class));
		assertEquals("微信支付", text(init, R.id.initorder_paymodle_modle_tv));
		// the WeChat stand-in answers unpaid: its result page says so and goes home
		host.click(R.id.initorder_sure_tv);
		host.waitFor(HomeActivity.class);
		assertEquals("支付没有成功，请重试", toast());
		JSONObject order = lastOrder();
		assertEquals(0, order.getInt("orderStatus"));
		// The order stays unpaid, with payType 1 for WeChat where the Alipay test saw 0.
		assertEquals(1, order.getInt("payType"));
	}
}
