/*
 * Drives the app end to end under Robolectric through its card screens: booking an extra service
 * from the other-services menu, buying number cards and paying by balance or outside payment,
 * listing paid card orders page by page, and viewing the card packet. Each test logs in a fresh
 * Session on a new AppHost. It seeds the in-process Backend either through the backend(...) helper
 * shared with WalletJobsTest or by writing its state under that state's lock. It then taps views
 * and polls with host.until or waitFor until the screen or the backend shows the expected result.
 */
package com.belretra.lizard.jobs;

import static com.belretra.lizard.jobs.WalletJobsTest.backend;
import static com.belretra.lizard.jobs.WalletJobsTest.openMenu;
import static com.belretra.lizard.jobs.WalletJobsTest.text;
import static com.belretra.lizard.jobs.WalletJobsTest.waitForToast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ListView;

import com.alipay.sdk.app.PayTask;
import com.belretra.lizard.AppHost;
import com.belretra.lizard.R;
import com.belretra.lizard.Screens;
import com.belretra.lizard.Session;
import com.belretra.lizard.activity.BuyNumberCardActivity;
import com.belretra.lizard.activity.ExplainActivity;
import com.belretra.lizard.activity.HomeActivity;
import com.belretra.lizard.activity.InitOrderActivity;
import com.belretra.lizard.activity.OrderActivity;
import com.belretra.lizard.activity.OrderOtherServiceActivity;
import com.belretra.lizard.activity.OtherMenuActivity;
import com.belretra.lizard.activity.PayModleActivity;
import com.belretra.lizard.activity.PayNumberCardActivity;
import com.belretra.lizard.activity.UserCardPacketActivity;
import com.belretra.lizard.activity.WashCarActivity;
import com.belretra.lizard.activity.bean.OrderOtherServiceBean;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import org.json.JSONArray;
import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import lizard.backend.Backend;

/** Jobs 46-50: other services, number cards (buy, pay, orders) and the card packet. */
@RunWith(RobolectricTestRunner.class)
public class CardJobsTest {

	@Rule
	public final TestRule closeApp = AppHost.closesAtEnd();

	@After
	public void resetStandIns() {
		// payNumberCardOutside switches WXAPIFactory to answer paid, so both payment answers are
		// set back to unpaid after every test and later tests take the unpaid path whatever the
		// run order.
		PayTask.answerPaidForTest(false);
		WXAPIFactory.answerPaidForTest(false);
	}

	/**
	 * The row index counts from the first data row, so header views are added to reach the adapter
	 * position: row 0 under one header is position 1. The row view is built from the adapter and
	 * passed to performItemClick so the list's item listener receives it. The position is also
	 * used as the id. sync then runs the work the click queued.
	 */
	private static void clickRow(AppHost host, int listId, int row) {
		ListView list = (ListView) host.top().findViewById(listId);
		int pos = row + list.getHeaderViewsCount();
		list.performItemClick(list.getAdapter().getView(pos, null, list), pos, pos);
		host.sync();
	}

	/**
	 * Returns the showing dialog that holds the day wheel, or null if none is up. Shown dialogs
	 * are searched by that view instead of taking the latest one, because other dialogs may also
	 * have been shown.
	 */
	private static Dialog timeDialog() {
		for (Dialog d : ShadowDialog.getShownDialogs()) {
			if (d.isShowing() && d.findViewById(R.id.washcar_time_daywv) != null) {
				return d;
			}
		}
		return null;
	}

	/**
	 * Writes the user's balance in yuan straight into the backend's record while holding the lock
	 * on its shared state, so the write does not interleave with requests the backend is handling.
	 */
	private static void setBalance(Session s, double yuan) {
		synchronized (Backend.start().state) {
			s.user.umoney = yuan;
		}
	}

	/** Job 46: browse the extra services, pick 内饰清洗 and book it through the booking screen (job 30). */
	@Test
	public void browseOtherServicesAndBookOne() throws Exception {
		Session s = Session.loggedIn(new AppHost());
		AppHost host = s.host;
		// An address and a car are registered first so the booking screen has both to fill in
		// before an order can go out.
		backend("user/userAddr/addAddr", "linkMan", "张三", "linkPhone", s.user.uname, "netNodeId", "1", "addr", "B2-18");
		backend("user/userCar/add", "carLicense", "粤B12345", "carSeriesId", "101", "color", "0");
		host.click(R.id.more_car_rl);
		OtherMenuActivity menu = host.waitFor(OtherMenuActivity.class);
		// Waiting for a price text means the services have loaded before the gallery's children
		// are read.
		host.waitForText("¥60.0起");
		assertTrue(Screens.texts(menu).contains("打蜡"));
		host.click(R.id.othermenu_about);
		// The about button opens the introduction in a popup while the menu layout stays visible.
		// The popup is dismissed so later taps reach the activity.
		assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().isShowing());
		assertEquals(View.VISIBLE, menu.findViewById(R.id.othermenu_rl).getVisibility());
		shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().dismiss();

		// The gallery's first child holds one view per service. Index 4 is 轮毂清洗 and index 1 is
		// 内饰清洗, following the order the screen builds them in.
		ViewGroup gallery = (ViewGroup) ((ViewGroup) menu.findViewById(R.id.othermenu_gallery)).getChildAt(0);
		// 轮毂清洗 has no introduction: nothing opens, and the button stays usable
		gallery.getChildAt(4).performClick();
		host.sync();
		assertEquals("轮毂清洗", text(menu, R.id.othermenu_menu_title));
		host.click(R.id.othermenu_about);
		assertTrue(menu.findViewById(R.id.othermenu_about).isEnabled());
		gallery.getChildAt(1).performClick();
		host.sync();
		assertEquals("内饰清洗", text(menu, R.id.othermenu_menu_title));
		assertEquals("¥80.0起", text(menu, R.id.othermenu_menu_money));
		host.click(R.id.othermenu_sure);
		WashCarActivity wash = host.waitFor(WashCarActivity.class);
		assertEquals("内饰", text(wash, R.id.top_stytle_title));
		// The booking screen's total (90.00) is not the menu's starting price (80.0). The test
		// pins the figure the booking screen computes.
		host.waitForText("共计90.00元,确定下单");
		host.click(R.id.Relative_time);
		// An order needs a time, and the time dialog appears only after the tap is handled, so the
		// test polls for it and then accepts the preselected time.
		host.until("time dialog", () -> timeDialog() != null);
		timeDialog().findViewById(R.id.positiveButton).performClick();
		host.sync();
		host.click(R.id.washcar_sure_btn);
		host.waitFor(InitOrderActivity.class);
		// Exactly one order reaches the backend, and orderType 4 marks it as booked through this
		// extra-service path.
		JSONArray orders = backend("user/order/getAllOrder").getJSONArray("list");
		assertEquals(1, orders.length());
		assertEquals(4, orders.getJSONObject(0).getInt("orderType"));
	}

	/** From the home menu to the card packet, a tap on a card and the popup's buy entry. */
	private static BuyNumberCardActivity openBuy(AppHost host) {
		// Menu entry 2 opens the card packet. The first number-card row then shows a popup, and
		// its pay entry opens the buy screen.
		openMenu(host, 2);
		UserCardPacketActivity packet = host.waitFor(UserCardPacketActivity.class);
		host.until("cards listed", () -> Screens.texts(packet).contains("洗车次数卡"));
		clickRow(host, R.id.usercardpacket_number_listview, 0);
		shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
				.findViewById(R.id.usercardpacket_popuwindow_pay).performClick();
		host.sync();
		BuyNumberCardActivity buy = host.waitFor(BuyNumberCardActivity.class);
		// The buy screen starts at 99.0 before any plan is chosen, and waiting for this text
		// confirms the prices have loaded.
		host.waitForText("还需要支付99.0元，确定支付");
		return buy;
	}

	/** Jobs 47 and 48: buy the quarter package and pay it from the balance at once; the free choice needs a card. */
	@Test
	public void buyNumberCardsWithBalance() throws Exception {
		Session s = Session.loggedIn(new AppHost());
		AppHost host = s.host;
		setBalance(s, 300);
		BuyNumberCardActivity buy = openBuy(host);
		// The free choice starts with nothing picked. Adding then removing one card of the first
		// type brings the sum back to 0.00, and confirming only shows the no-card toast without
		// leaving the screen. The free sum is shown with two decimals, while the plans show one
		// (270.0).
		host.click(R.id.paynumbercard_free_menu);
		// a card added and taken off again leaves nothing to pay
		ListView types = buy.findViewById(R.id.paynumbercard_type_listview);
		// getView builds the row afresh each time, and its add and reduce buttons change the
		// shared sum, so two calls work on the same count.
		types.getAdapter().getView(0, null, types).findViewById(R.id.paynumbercard_type_add).performClick();
		types.getAdapter().getView(0, null, types).findViewById(R.id.paynumbercard_type_reduce).performClick();
		host.waitForText("还需要支付0.00元，确定支付");
		host.click(R.id.paynumbercard_sure_money);
		waitForToast(host, "亲!你还未选择卡");

		host.click(R.id.paynumbercard_quarter_menu);
		// The quarter plan replaces the free pick and costs 270.0.
		host.waitForText("还需要支付270.0元，确定支付");
		host.click(R.id.paynumbercard_sure_money);
		PayNumberCardActivity pay = host.waitFor(PayNumberCardActivity.class);
		// The pay screen reads the balance from the backend; 300.00 is the amount setBalance
		// wrote.
		host.until("balance", () -> "300.00元".equals(text(pay, R.id.paycard_banlance_money)));
		assertEquals("共12张", text(pay, R.id.paycard_title_number));
		// Checking the balance box lets the 300 balance cover the whole 270.0, leaving 0.0 to pay.
		host.click(R.id.paycard_banlance_checkbox);
		assertEquals("还需要支付0.0元,确定", text(pay, R.id.paycard_need_money));
		host.click(R.id.paycard_need_money);
		waitForToast(host, pay.getString(R.string.initorder_pay_success));
		UserCardPacketActivity packet = host.waitFor(UserCardPacketActivity.class);
		host.until("card shown", () -> Screens.texts(packet).contains("12张"));
		// The backend took 270 from 300, leaving 30 on the user record.
		assertEquals(30, s.user.umoney, 0.001);
		// One card record is held, and its total of 12 matches the 共12张 on the pay screen.
		JSONArray cards = backend("user/userNumberCard/getAllByUser", "status", "0").getJSONArray("data");
		assertEquals(1, cards.length());
		assertEquals(12, cards.getJSONObject(0).getInt("total"));
		// Back from the packet lands on the home screen, not on the buy or pay screens.
		host.back();
		host.waitFor(HomeActivity.class);
	}

	/** Job 48 by outside payment: no balance to use, Alipay unpaid leaves the order open, then WeChat pays it. */
	@Test
	public void payNumberCardOutside() throws Exception {
		Session s = Session.loggedIn(new AppHost());
		AppHost host = s.host;
		openBuy(host);
		host.click(R.id.paynumbercard_sure_money);
		PayNumberCardActivity pay = host.waitFor(PayNumberCardActivity.class);
		// A fresh session has no balance, so the box cannot be used: it shows the no-money toast
		// and stays unchecked.
		host.until("balance", () -> "0.00元".equals(text(pay, R.id.paycard_banlance_money)));
		host.click(R.id.paycard_banlance_checkbox);
		assertEquals(pay.getString(R.string.initorder_no_money), ShadowToast.getTextOfLatestToast());
		assertFalse(((CheckBox) pay.findViewById(R.id.paycard_banlance_checkbox)).isChecked());

		// With the balance unused, the preselected outside method is tried. PayTask answers
		// unpaid, so the failure toast shows and no card is created.
		host.click(R.id.paycard_need_money);
		waitForToast(host, "支付失败,请稍后重试");
		assertEquals(0, backend("user/userNumberCard/getAllByUser", "status", "0").getJSONArray("data").length());

		// The fourth row opens the payment-method picker. Choosing WeChat returns to the same pay
		// screen, which now shows that method's name.
		host.click(R.id.paycard_relative_four);
		host.waitFor(PayModleActivity.class);
		host.click(R.id.paymodle_weixin_selector);
		host.click(R.id.paymodle_sure_btn);
		host.waitFor(PayNumberCardActivity.class);
		assertEquals(pay.getString(R.string.paymodle_weixing_title), text(pay, R.id.paycard_paymodle_name));
		// Only now does WXAPIFactory answer paid, so the same order goes through with the 4-card
		// package that was preselected at 99.0.
		WXAPIFactory.answerPaidForTest(true);
		host.click(R.id.paycard_need_money);
		waitForToast(host, pay.getString(R.string.initorder_pay_success));
		UserCardPacketActivity packet = host.waitFor(UserCardPacketActivity.class);
		host.until("card shown", () -> Screens.texts(packet).contains("4张"));
		assertEquals(4, backend("user/userNumberCard/getAllByUser", "status", "0").getJSONArray("data")
				.getJSONObject(0).getInt("total"));
	}

	/** Job 49: a paid card order is listed on the orders' second tab and its details open on a tap. */
	@Test
	public void viewCardOrders() throws Exception {
		Session s = Session.loggedIn(new AppHost());
		AppHost host = s.host;
		// A balance of 1200 covers the 1148.0 order, so paying with the balance leaves nothing
		// else to pay.
		setBalance(s, 1200);
		// The order is created and paid through the backend directly, not through the screens.
		// goodsComboId 3 is the combo the detail screen then shows.
		String code = backend("user/goodsOrder/add", "goodsComboId", "3", "finalPayPrice", "1148.0", "deviceType", "1",
				"comment", "年套餐").getJSONObject("data").getString("orderCode");
		backend("user/goodsOrder/payGoodsOrder", "orderCode", code, "isUseBalance", "1", "payType", "0", "otherPrice", "0.0");
		host.click(R.id.home_my_order);
		host.waitFor(OrderActivity.class);
		// The right tab lists goods orders. The list comes from the backend, so the test polls
		// until the combo's name appears.
		host.click(R.id.order_right_type);
		host.until("order listed", () -> Screens.texts(host.top()).contains("洗车次数卡+美容次数卡"));
		clickRow(host, R.id.order_other_fragment_listview, 0);
		OrderOtherServiceActivity detail = host.waitFor(OrderOtherServiceActivity.class);
		host.until("details", () -> code.equals(text(detail, R.id.orderdetail_other_order_code_number)));
		// The combo holds 50 cards in all, and the whole 1148.0 came from the balance, so 0.0 is
		// still due. 48张 appears as one line of the combo's breakdown.
		assertEquals("共50张", text(detail, R.id.orderdetail_other_order_allnumber));
		assertEquals("¥1148.0", text(detail, R.id.orderdetail_other_order_balance_money));
		assertEquals("¥0.0", text(detail, R.id.orderdetail_other_order_needto_money));
		assertTrue(Screens.texts(detail).contains("48张"));
	}

	/** Job 49 with more orders than a page: pulling the list up loads the next page. */
	@Test
	public void cardOrdersLoadPageByPage() throws Exception {
		Session s = Session.loggedIn(new AppHost());
		AppHost host = s.host;
		// The balance covers twelve orders of 1148.0 each, 13776 in all.
		setBalance(s, 100000);
		for (int i = 0; i < 12; i++) {
			String code = backend("user/goodsOrder/add", "goodsComboId", "3", "finalPayPrice", "1148.0", "deviceType", "1",
					"comment", "年套餐").getJSONObject("data").getString("orderCode");
			backend("user/goodsOrder/payGoodsOrder", "orderCode", code, "isUseBalance", "1", "payType", "0", "otherPrice", "0.0");
		}
		host.click(R.id.home_my_order);
		OrderActivity orders = host.waitFor(OrderActivity.class);
		host.click(R.id.order_right_type);
		ListView list = orders.findViewById(R.id.order_other_fragment_listview);
		// The first page holds 10 orders. Clicking the footer content's parent asks for the next
		// page, which brings the remaining 2 for a total of 12.
		host.until("first page", () -> orderRows(list) == 10);
		((View) list.findViewById(R.id.xlistview_footer_content).getParent()).performClick();
		host.until("second page", () -> orderRows(list) == 12);
	}

	/**
	 * Counts only the OrderOtherServiceBean items among the list's positions, so header and footer
	 * positions, which hold other items, are skipped.
	 */
	private static int orderRows(ListView list) {
		int n = 0;
		for (int p = 0; p < list.getCount(); p++) {
			n += list.getItemAtPosition(p) instanceof OrderOtherServiceBean ? 1 : 0;
		}
		return n;
	}

	/** Job 50: the card packet lists the number cards (none held: used up) and the discount cards, each with its explanation. */
	@Test
	public void viewCardPacket() throws Exception {
		Session s = Session.loggedIn(new AppHost());
		AppHost host = s.host;
		// A new user holds no number cards, so the empty text shows next to the card types.
		openMenu(host, 2);
		UserCardPacketActivity packet = host.waitFor(UserCardPacketActivity.class);
		host.until("number cards", () -> Screens.texts(packet).contains("美容次数卡"));
		assertTrue(Screens.texts(packet).contains(packet.getString(R.string.usercardpacket_number_item_empey)));
		// The top-right button opens the explanation for the tab being shown: the number-card text
		// here, and the discount-card text after the switch below.
		host.click(R.id.usercardpacket_top_right);
		assertTrue(Screens.texts(host.waitFor(ExplainActivity.class)).contains(packet.getString(R.string.explain_top_numbercard)));
		host.back();
		host.waitFor(UserCardPacketActivity.class);
		host.click(R.id.usercardpacket_discount_title);
		host.until("discount cards", () -> Screens.texts(packet).contains("洗车5元抵用券"));
		assertTrue(Screens.texts(packet).contains("美容20元抵用券"));
		host.click(R.id.usercardpacket_top_right);
		assertTrue(Screens.texts(host.waitFor(ExplainActivity.class)).contains(packet.getString(R.string.explain_top_discountcard)));
	}
}
