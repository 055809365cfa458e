/*
 * Drives the app's wash-order screens end to end under Robolectric. Each test books orders
 * straight at the backend through call, moves them on with Orders' washer moves, then reaches them
 * through the home screen's order list and checks the detail screen, toasts, dialogs and the
 * backend's order status. logIn sets host and session before every test. The first book call in a
 * test caches carId and price, which the later book and pay calls reuse. openOrder must start on
 * the home screen and tapOrder on the order list, and unpaid resets PayTask after every test.
 */
package com.belretra.lizard.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Gallery;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.belretra.lizard.AppHost;
import com.belretra.lizard.R;
import com.belretra.lizard.Screens;
import com.belretra.lizard.Session;
import com.belretra.lizard.activity.EvaluationActivity;
import com.belretra.lizard.activity.HomeActivity;
import com.belretra.lizard.activity.InitOrderActivity;
import com.belretra.lizard.activity.OrderActivity;
import com.belretra.lizard.activity.OrderDetailActivity;
import com.belretra.lizard.activity.ServiceReportActivity;
import com.belretra.lizard.activity.bean.OrderServiceBean;
import com.belretra.lizard.sp.UserInformSP;


import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import lizard.backend.Backend;
import lizard.backend.Orders;

/**
 * Jobs 36-45: the user's wash orders, from the home screen's "my orders" through the order's detail
 * screen. Orders are booked at the backend with the requests WashCarActivity sends; the washer's
 * side moves them on through Orders' washer moves.
 */
@RunWith(RobolectricTestRunner.class)
public class OrderJobsTest {

	@Rule
	public final TestRule closeApp = AppHost.closesAtEnd();

	/** The service point orders are booked at (Beijing, where no other job books). */
	private static final String NODE = "8";

	private AppHost host;
	private Session session;
	/**
	 * Stays 0 until the first book call in this test instance adds the car, so every order in one
	 * test is booked for the same car.
	 */
	private int carId;
	/**
	 * The backend's bill for car series 502 at NODE, fetched with the car and sent as the order
	 * price by both book and pay.
	 */
	private double price;

	@Before
	public void logIn() {
		host = new AppHost();
		session = Session.loggedIn(host);
		// past the first order at the backend, so each order costs its full price
		synchronized (Backend.start().state) {
			session.user.firstOrderFlag = 0;
		}
	}

	@After
	public void unpaid() {
		// Puts Alipay back to answering "not paid", so a test that set it to paid does not pass
		// that answer on to the next test.
		PayTask.answerPaidForTest(false);
	}

	// ---- 36 my wash orders ----

	@Test
	public void listShowsOrdersPageByPageAndFilters() throws Exception {
		host.click(R.id.home_my_order);
		OrderActivity orders = host.waitFor(OrderActivity.class);
		// With nothing booked yet, the list shows its no-data view.
		host.until("no-data view", () -> orders.findViewById(R.id.order_no_date).isShown());
		host.back();
		int first = book();
		// Eleven orders in all, one more than the ten rows the first page shows.
		for (int i = 0; i < 10; i++) {
			book();
		}
		// Cancelling the first order lets the cancelled filter below match exactly one row.
		call("order/cancel", "token", token(), "orderCode", code(first));
		host.click(R.id.home_my_order);
		OrderActivity list = host.waitFor(OrderActivity.class);
		ListView rows = list.findViewById(R.id.order_service_fragment_listview);
		// The first-booked order is not among the ten rows of the first page, so it only shows
		// once the second page has loaded.
		host.until("first page", () -> orderRows(rows) == 10);
		assertEquals(-1, position(rows, first));
		host.waitForText("待付款");
		((View) list.findViewById(R.id.xlistview_footer_content).getParent()).performClick();
		host.until("second page", () -> orderRows(rows) == 11);
		assertTrue(position(rows, first) >= 0);

		host.click(R.id.order_top_btn);
		PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		ListView types = popup.getContentView().findViewById(R.id.order_selector_type);
		// Picks row 7 of the filter popup, whose title is asserted next, and the list narrows to
		// the one cancelled order.
		types.performItemClick(types.getAdapter().getView(7, null, types), 7, 7);
		host.until("cancelled orders only", () -> orderRows(rows) == 1);
		assertEquals("已取消", text(list, R.id.order_top_title));
		assertTrue(position(rows, first) >= 0);
		// the title opens and closes the same filter, on the service list only
		CheckBox filter = list.findViewById(R.id.order_top_btn);
		host.click(R.id.order_top_title);
		assertTrue(filter.isChecked());
		host.click(R.id.order_top_title);
		assertFalse(filter.isChecked());
		// After switching to the other tab, the title no longer toggles the filter.
		host.click(R.id.order_right_type);
		host.click(R.id.order_top_title);
		assertFalse(filter.isChecked());
	}

	// ---- 37 an order's details and messages ----

	@Test
	public void detailShowsTheOrderAndItsMessages() throws Exception {
		int id = bookPaid();
		// The washer's message is posted before the detail screen opens, so it must arrive with
		// the screen's first load.
		Orders.washerMessage(id, "我大约十分钟后到");
		OrderDetailActivity detail = openOrder(id);
		host.until("the washer's message", () -> shows("我大约十分钟后到"));
		assertEquals("已付款", text(detail, R.id.orderdetail_order_status));
		assertTrue(text(detail, R.id.orderdetail_order_statustime).endsWith("已付款，正在为您分配蜥蜴侠"));
		assertEquals("华贸中心停车场B2-035", text(detail, R.id.orderdetail_order_shopname));
		assertEquals("朝阳区建国路87号", text(detail, R.id.orderdetail_order_shopaddress));
		assertEquals("大众速腾", text(detail, R.id.orderdetail_order_carname));
		assertEquals("粤B12345", text(detail, R.id.orderdetail_order_carlisense));
		// The price of 30.0 was paid in full from the balance by bookPaid, so the balance line
		// shows minus the price and the amount due is 0.0.
		assertEquals("¥30.0", text(detail, R.id.orderdetail_order_price));
		assertEquals("-¥30.0", text(detail, R.id.orderdetail_order_banlance_price));
		assertEquals("¥0.0", text(detail, R.id.orderdetail_order_needmoney_price));
		assertEquals("退款", text(detail, R.id.orderdetail_order_bottomtwo));
		assertEquals("留言", text(detail, R.id.orderdetail_order_bottomthree));
	}

	// ---- 38 call the washer ----

	@Test
	public void dialsTheAssignedWasher() throws Exception {
		int id = bookPaid();
		openOrder(id);
		// With no washer assigned, the phone button only shows a toast and no intent leaves the
		// app.
		host.click(R.id.orderdetail_order_employphonebtn);
		waitForToast("亲!蜥蜴侠电话不可用");
		assertTrue(host.outsideIntents.isEmpty());
		host.click(R.id.orderdetail_order_top_left);
		// The washer is assigned after the screen has loaded, so the order is opened again from
		// the list to load the number.
		Orders.washerAssign(id, "李师傅", "13800138000");
		tapOrder(id);
		host.waitForText("13800138000");
		host.click(R.id.orderdetail_order_employphonebtn);
		// The newest outside intent is the one the phone button has just sent.
		Intent dial = host.outsideIntents.get(host.outsideIntents.size() - 1);
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		assertEquals("tel:13800138000", dial.getDataString());
	}

	// ---- 39 pay an unpaid order ----

	@Test
	public void paysAnUnpaidOrderWithAlipay() throws Exception {
		int id = book();
		// Alipay was chosen on the confirm screen, and its payment was left unfinished
		call("order/checkPrice", "token", token(), "orderId", String.valueOf(id), "price", String.valueOf(price),
				"attachmentFlag", "0", "account", "0", "needToPay", String.valueOf(price), "payType", "0",
				"isUseBalance", "0");
		OrderDetailActivity detail = openOrder(id);
		assertEquals("¥30.0", text(detail, R.id.orderdetail_order_needmoney_price));
		host.click(R.id.orderdetail_order_bottomthree);
		// The first attempt is answered "not paid", and the status stays 0.
		waitForToast("支付没有成功，请重试");
		assertEquals(0, Orders.status(id));
		PayTask.answerPaidForTest(true);
		host.click(R.id.orderdetail_order_bottomthree);
		waitForToast("支付成功");
		// A successful payment sends the app back to the home screen, and the backend marks the
		// order paid (status 1).
		host.waitFor(HomeActivity.class);
		assertEquals(1, Orders.status(id));
	}

	@Test
	public void aFreshOrderIsPaidOnTheConfirmScreen() throws Exception {
		int id = book();
		// With no checkPrice recorded, the pay button opens the confirm screen instead of starting
		// Alipay.
		openOrder(id);
		PayTask.answerPaidForTest(true);
		host.click(R.id.orderdetail_order_bottomthree);
		host.waitFor(InitOrderActivity.class);
		host.click(R.id.initorder_sure_tv);
		host.waitFor(HomeActivity.class);
		assertEquals(1, Orders.status(id));
	}

	// ---- 40 cancel an order ----

	@Test
	public void cancelsAnUnpaidOrderButNotOnePaidMeanwhile() throws Exception {
		int paid = book();
		int id = book();
		openOrder(paid);
		// Paid at the backend after its screen has loaded, so the screen still offers cancelling,
		// and the backend refuses it, keeping status 1.
		pay(paid);
		host.click(R.id.orderdetail_order_bottomtwo);
		dialogClick(R.id.positiveButton);
		waitForToast("订单取消失败");
		assertEquals(1, Orders.status(paid));

		host.click(R.id.orderdetail_order_top_left);
		OrderDetailActivity detail = tapOrder(id);
		host.click(R.id.orderdetail_order_bottomtwo);
		dialogClick(R.id.positiveButton);
		waitForToast("订单已取消");
		assertEquals("已取消", text(detail, R.id.orderdetail_order_status));
		assertTrue(text(detail, R.id.orderdetail_order_statustime).endsWith("订单已取消"));
		// Status 7 is the backend's cancelled state.
		assertEquals(7, Orders.status(id));
		// the back key tells the list that the order changed
		host.back();
		assertEquals(Activity.RESULT_OK, shadowOf(detail).getResultCode());
	}

	// ---- 41 request a refund ----

	@Test
	public void requestsARefund() throws Exception {
		int started = bookPaid();
		int refused = bookPaid();
		int id = bookPaid();
		Orders.washerAssign(started, "李师傅", "13800138000");
		Orders.washerRefuse(refused);
		openOrder(started);
		// The washer starts the wash after the screen has loaded, so the refund the screen still
		// offers is refused and the status stays 4.
		Orders.washerStart(started);
		host.click(R.id.orderdetail_order_bottomtwo);
		dialogClick(R.id.positiveButton);
		waitForToast("退款申请失败");
		assertEquals(4, Orders.status(started));

		host.click(R.id.orderdetail_order_top_left);
		OrderDetailActivity detail = tapOrder(id);
		host.click(R.id.orderdetail_order_bottomtwo);
		dialogClick(R.id.positiveButton);
		waitForToast("退款申请已提交");
		assertEquals("退款中", text(detail, R.id.orderdetail_order_status));
		assertEquals(View.GONE, detail.findViewById(R.id.orderdetail_order_bottomtwo).getVisibility());
		// An order paid but not yet taken by a washer can be refunded, and it moves to status 8
		// with the refund button hidden.
		assertEquals(8, Orders.status(id));

		host.click(R.id.orderdetail_order_top_left);
		detail = tapOrder(refused);
		// On an order the washer refused, the right-hand button offers the refund.
		assertEquals("申请退款", text(detail, R.id.orderdetail_order_bottomthree));
		host.click(R.id.orderdetail_order_bottomthree);
		dialogClick(R.id.positiveButton);
		host.until("refund asked", () -> Orders.status(refused) == 8);
	}

	// ---- 42 leave a message ----

	@Test
	public void leavesAMessage() throws Exception {
		int id = bookPaid();
		openOrder(id);
		host.click(R.id.orderdetail_order_bottomthree);
		Dialog dialog = ShadowDialog.getLatestDialog();
		EditText field = dialog.findViewById(R.id.dialog_leavemsg_et);
		// An empty message is rejected with a toast.
		dialogClick(R.id.positiveButton);
		waitForToast("亲！请写下或者选择留言");
		// A new char array holds only '\0', so replacing it gives 151 copies of one character, one
		// over the 150 limit, and the dialog stays open.
		field.setText(new String(new char[151]).replace('\0', '车'));
		dialogClick(R.id.positiveButton);
		waitForToast("亲！输入的留言不能超过150个字");
		assertTrue(dialog.isShowing());
		field.setText("车在B2层035号车位");
		dialogClick(R.id.positiveButton);
		host.until("the message listed", () -> shows("车在B2层035号车位"));
		assertEquals("车在B2层035号车位", call("orderMessage/query", "token", token(), "orderCode", code(id))
				.getJSONArray("orderMessageList").getJSONObject(0).getString("content"));
	}

	// ---- 43 agree to the washer's change ----

	@Test
	public void agreesToTheWashersChange() throws Exception {
		int withdrawn = bookPaid();
		int id = bookPaid();
		Orders.washerPropose(withdrawn, "车位被占用,改到B3层可以吗?");
		Orders.washerPropose(id, "今天下雨,改到明天上午10点可以吗?");
		openOrder(withdrawn);
		// The washer withdraws the proposal after the screen has loaded, so agreeing to it fails.
		Orders.washerRefuse(withdrawn);
		host.click(R.id.orderdetail_order_bottomthree);
		dialogClick(R.id.positiveButton);
		waitForToast("同意操作失败,请再次同意操作");

		host.click(R.id.orderdetail_order_top_left);
		OrderDetailActivity detail = tapOrder(id);
		assertEquals("待确认", text(detail, R.id.orderdetail_order_status));
		assertEquals("同意处理", text(detail, R.id.orderdetail_order_bottomthree));
		host.click(R.id.orderdetail_order_bottomthree);
		assertEquals("今天下雨,改到明天上午10点可以吗?",
				((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.alertContent)).getText().toString());
		dialogClick(R.id.positiveButton);
		host.until("agreed", () -> "留言".equals(text(detail, R.id.orderdetail_order_bottomthree)));
		assertEquals(View.GONE, detail.findViewById(R.id.orderdetail_order_bottomone).getVisibility());
		// Agreeing moves the order to status 11, hides the left button and turns the right one
		// into the message button.
		assertEquals(11, Orders.status(id));
	}

	// ---- 44 the service report ----

	@Test
	public void showsTheServiceReport() throws Exception {
		int id = finished();
		openOrder(id);
		host.click(R.id.orderdetail_order_bottomtwo);
		ServiceReportActivity report = host.waitFor(ServiceReportActivity.class);
		host.waitForText("建议更换雨刷");
		// The gallery counts match the four start photos and two finish photos that finished
		// uploads.
		assertEquals(4, ((Gallery) report.findViewById(R.id.servicereport_before_gallery)).getCount());
		assertEquals(2, ((Gallery) report.findViewById(R.id.servicereport_after_gallery)).getCount());
	}

	// ---- 45 rate a finished order ----

	@Test
	public void ratesAFinishedOrder() throws Exception {
		int id = finished();
		OrderDetailActivity detail = openOrder(id);
		host.click(R.id.orderdetail_order_bottomthree);
		EvaluationActivity rate = host.waitFor(EvaluationActivity.class);
		host.click(R.id.evaluation_normal_check);
		host.type(R.id.evaluation_content, "洗得很干净");
		host.click(R.id.evaluation_submit);
		waitForToast("评价成功");
		assertTrue(rate.findViewById(R.id.evaluation_after).isShown());
		// The backend records the chosen level, the text and status 6 for the rated order.
		JSONObject order = call("order/getOrderDetail", "orderCode", code(id)).getJSONObject("data");
		assertEquals(6, order.getInt("orderStatus"));
		assertEquals(1, order.getInt("assessLevel"));
		assertEquals("洗得很干净", order.getString("content"));
		host.back();
		host.waitFor(OrderDetailActivity.class);
		// Going back lets the detail screen reload and show the order as rated.
		host.until("rated", () -> "已评价".equals(text(detail, R.id.orderdetail_order_status)));
	}

	// ---- helpers ----

	private static String code(int id) {
		// Order codes are 20000000 plus the id, so id 5 gives "20000005", the text tapOrder waits
		// for on the detail screen.
		return String.valueOf(20000000 + id);
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/** Pays the order from the balance (topped up first), as InitOrderActivity's checkPrice does. */
	private void pay(int id) throws Exception {
		synchronized (Backend.start().state) {
			// Tops the balance up by exactly the price, so paying with needToPay 0 and
			// isUseBalance 1 takes the whole amount from the balance.
			session.user.umoney += price;
		}
		call("order/checkPrice", "token", token(), "orderId", String.valueOf(id), "price", String.valueOf(price),
				"attachmentFlag", "0", "account", String.valueOf(price), "needToPay", "0", "payType", "0",
				"isUseBalance", "1");
	}

	/** A paid order the washer has washed: four photos before, two after, and advice. */
	private int finished() throws Exception {
		int id = bookPaid();
		// Each washer move must succeed, or the order would not reach the finished state.
		assertTrue(Orders.washerAssign(id, "李师傅", "13800138000"));
		assertTrue(Orders.washerStart(id, "r/1f.jpg", "r/1s.jpg", "r/1t.jpg", "r/1l.jpg"));
		assertTrue(Orders.washerFinish(id, "建议更换雨刷", "r/2f.jpg", "r/2s.jpg"));
		return id;
	}

	private static String token() {
		return UserInformSP.getIntance().getUserToken();
	}

	/** Books a wash for the user's car at NODE in the first free slot, as WashCarActivity does. */
	private int book() throws Exception {
		// The user's name serves as both the contact phone and the user phone of the order.
		String phone = session.user.uname;
		// The car and the price are fetched only once per test, on the first booking.
		if (carId == 0) {
			carId = call("userCar/add", "token", token(), "carLicense", "粤B12345", "carSeriesId", "502", "color", "0")
					.getJSONArray("list").getJSONObject(0).getInt("id");
			price = call("billing/bill", "netNodeId", NODE, "seriesId", "502", "orderType", "1").getDouble("data");
		}
		String time = null;
		JSONArray days = call("order/getAppointTime", "netNodeId", NODE, "orderType", "1").getJSONArray("list");
		// Scans the days in order and each day's slots in order, and stops at the first slot
		// ending "=true". Its first five characters, the time, are joined to that day's date with
		// a space.
		for (int d = 0; time == null && d < days.length(); d++) {
			JSONArray slots = days.getJSONObject(d).getJSONArray("detail");
			for (int i = 0; time == null && i < slots.length(); i++) {
				if (slots.getString(i).endsWith("=true")) {
					time = days.getJSONObject(d).getString("date") + " " + slots.getString(i).substring(0, 5);
				}
			}
		}
		// The new order's id comes from orderResult in the reply.
		return call("order/addOrder", "token", token(), "price", String.valueOf(price), "netnodeId", NODE,
				"detailAddress", "B2-035", "orderType", "1", "userCarId", String.valueOf(carId), "appointTime", time,
				"attachmentFlag", "0", "linkmanPhone", phone, "tipMoney", "0", "firstOrderFlag", "1", "userPhone", phone)
				.getJSONObject("orderResult").getInt("orderId");
	}

	private int bookPaid() throws Exception {
		int id = book();
		pay(id);
		return id;
	}

	/** Calls a backend path (after yidaojia-app/user/) as the app does; fails unless it answers OK. */
	private static JSONObject call(String path, String... pairs) throws Exception {
		// Paths are sent under "user/", and a reply whose msg is not "0" fails the test, with the
		// path and the reply in the message.
		JSONObject reply = Session.backend("user/" + path, pairs);
		assertEquals(path + " " + reply, "0", reply.getString("msg"));
		return reply;
	}

	/** Home → "my orders" → the order's row; answers the detail screen once it shows the order. */
	private OrderDetailActivity openOrder(int id) {
		// Only works while the home screen, which holds the "my orders" button, is on top.
		host.click(R.id.home_my_order);
		return tapOrder(id);
	}

	/** Taps the order's row in the order list on top. */
	private OrderDetailActivity tapOrder(int id) {
		OrderActivity list = host.waitFor(OrderActivity.class);
		ListView rows = list.findViewById(R.id.order_service_fragment_listview);
		// The list loads pages in the background, so this waits until the order's row exists
		// before tapping it.
		host.until("order " + id + " listed", () -> position(rows, id) >= 0);
		int p = position(rows, id);
		rows.performItemClick(rows.getAdapter().getView(p, null, rows), p, p);
		OrderDetailActivity detail = host.waitFor(OrderDetailActivity.class);
		// Waiting for the order code makes sure the detail screen has loaded this order and not
		// another one.
		host.waitForText(code(id));
		return detail;
	}

	/**
	 * Answers the list position of the row holding the order, or -1 when no loaded row has it.
	 * Rows that hold no OrderServiceBean are skipped.
	 */
	private static int position(ListView rows, int id) {
		for (int p = 0; p < rows.getCount(); p++) {
			Object o = rows.getItemAtPosition(p);
			if (o instanceof OrderServiceBean && ((OrderServiceBean) o).getOrderId() == id) {
				return p;
			}
		}
		return -1;
	}

	/**
	 * Counts only the rows holding an OrderServiceBean, so the loaded page size can be compared
	 * with 10 or 11.
	 */
	private static int orderRows(ListView rows) {
		int n = 0;
		for (int p = 0; p < rows.getCount(); p++) {
			n += rows.getItemAtPosition(p) instanceof OrderServiceBean ? 1 : 0;
		}
		return n;
	}

	private boolean shows(String text) {
		// Matches a substring of any text on the screen on top.
		for (String t : Screens.texts(host.top())) {
			if (t.contains(text)) {
				return true;
			}
		}
		return false;
	}

	private void waitForToast(String text) {
		// Compares only the newest toast, so a later toast replaces the one being waited for.
		host.until("toast " + text, () -> text.equals(ShadowToast.getTextOfLatestToast()));
	}

	/** Clicks a button of the dialog on top. */
	private void dialogClick(int id) {
		Dialog d = ShadowDialog.getLatestDialog();
		// Fails at once if no dialog is showing, so the click never goes to a closed dialog.
		assertTrue(d.isShowing());
		d.findViewById(id).performClick();
		// Syncs the host so the click's work has run before the caller goes on.
		host.sync();
	}
}
