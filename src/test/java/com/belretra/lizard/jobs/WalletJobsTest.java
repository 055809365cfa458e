/*
 * Robolectric tests for the wallet's balance, records and top-ups, and for red packets redeemed by
 * code or by scanning. Each test logs in a fresh Session, opens the wallet from the left menu's
 * first list, acts through the host, and then checks both the screen and the backend's reply to
 * the same query the app makes. Payment answers from Alipay and WeChat and the scanned text are
 * process-wide settings, set inside a test and reset after each one. Waits go through host.until,
 * mostly on the latest toast, because the app's replies arrive after the click returns.
 */
package com.belretra.lizard.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.belretra.lizard.AppHost;
import com.belretra.lizard.R;
import com.belretra.lizard.Screens;
import com.belretra.lizard.Session;
import com.belretra.lizard.activity.AddMoneyActivity;
import com.belretra.lizard.activity.HomeActivity;
import com.belretra.lizard.activity.PayModleActivity;
import com.belretra.lizard.activity.ScanningBeforeActivity;
import com.belretra.lizard.activity.UserWalletActivity;
import com.tencent.mm.sdk.openapi.WXAPIFactory;


import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Jobs 51-55: the wallet (balance, records, top-up) and red packets (list, redeem by code or scan). */
@RunWith(RobolectricTestRunner.class)
public class WalletJobsTest {

	/**
	 * Closes the app after each test so that no screen carries over into the next one.
	 */
	@Rule
	public final TestRule closeApp = AppHost.closesAtEnd();

	@After
	public void resetStandIns() {
		// The payment SDKs' answers are static switches, so a paid answer set in one test would
		// otherwise make every later top-up succeed.
		PayTask.answerPaidForTest(false);
		WXAPIFactory.answerPaidForTest(false);
		// Clearing the scan text makes later scans return nothing, which keeps the scan screen
		// open.
		System.clearProperty("lizard.scan.text");
	}

	/** Opens the left menu's entry at that row of its first list (1 wallet, 2 card packet). */
	static void openMenu(AppHost host, int row) {
		host.click(R.id.home_left_btn);
		ListView list = (ListView) host.top().findViewById(R.id.leftmenu_listviewone);
		// Only the first list is used, so row counts from the top of that list: row 1 is the
		// wallet and row 2 the card packet.
		list.performItemClick(list.getAdapter().getView(row, null, list), row, row);
		host.sync();
	}

	/** The backend's reply to path (after yidaojia-app/) posted as the app does, with the user's token. */
	static JSONObject backend(String path, String... keyValues) throws Exception {
		// Posts with the logged-in user's token, so the result is what the app itself would get
		// for that path.
		return Session.backend(path, keyValues);
	}

	static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	static void waitForToast(AppHost host, String text) {
		// Only the latest toast is compared, so an earlier toast with the same text would also
		// count unless toasts are reset first.
		host.until("toast " + text, () -> text.equals(ShadowToast.getTextOfLatestToast()));
	}

	private static UserWalletActivity openWallet(Session session) {
		openMenu(session.host, 1);
		return session.host.waitFor(UserWalletActivity.class);
	}

	/** Job 51: a new account's wallet shows 0 yuan and the empty-records text. */
	@Test
	public void walletShowsBalanceAndEmptyRecords() throws Exception {
		Session session = Session.loggedIn(new AppHost());
		UserWalletActivity wallet = openWallet(session);
		session.host.until("balance", () -> "0.0元".equals(text(wallet, R.id.userwallet_banlance_money)));
		session.host.until("no records", () -> wallet.findViewById(R.id.userwallet_banlance_item_empty).getVisibility() == View.VISIBLE);
		// The backend must agree with the empty-records view: the nearest-records list it returns
		// is empty.
		assertEquals(0, backend("user/accountDetail/getNearestAccountDetail").getJSONArray("data").length());
	}

	/** Job 52: a paid Alipay top-up of 200 raises the balance and adds a record; an unpaid one does not. */
	@Test
	public void topUpByAlipay() throws Exception {
		Session session = Session.loggedIn(new AppHost());
		AppHost host = session.host;
		openWallet(session);
		host.click(R.id.userwallet_sure_tv);
		host.waitFor(AddMoneyActivity.class);
		host.click(R.id.addmoney_sure_add_tv);
		// Submitting with no amount chosen only shows the empty-amount toast.
		waitForToast(host, host.top().getString(R.string.addmoney_add_money_empty));

		host.click(R.id.addmoney_twohundred_cb);
		host.click(R.id.addmoney_sure_add_tv);
		// Until a paid answer is switched on, Alipay reports no payment, so the failure toast
		// shows and the balance stays at 0.
		waitForToast(host, "支付失败,请稍后重试");
		// Money is a double, so it is compared with a tolerance of 0.001 rather than exactly.
		assertEquals(0, session.user.umoney, 0.001);

		PayTask.answerPaidForTest(true);
		// The 200 choice is kept from the failed try, so this click pays 200 with no new choice.
		host.click(R.id.addmoney_sure_add_tv);
		waitForToast(host, host.top().getString(R.string.initorder_pay_success));
		// After a paid top-up the app returns to the wallet, which then reloads its balance and
		// records.
		UserWalletActivity wallet = host.waitFor(UserWalletActivity.class);
		host.until("new balance", () -> "200.0元".equals(text(wallet, R.id.userwallet_banlance_money)));
		host.until("record shown", () -> Screens.texts(wallet).contains("余额:200.0元"));
		assertEquals(200, session.user.umoney, 0.001);
		JSONArray records = backend("user/accountDetail/getNearestAccountDetail").getJSONArray("data");
		assertEquals(1, records.length());
		// The single record holds the full 200 as payAmount, matching the new balance of 200.0.
		assertEquals(200, records.getJSONObject(0).getDouble("payAmount"), 0.001);
		host.back();
		// Back from the wallet must land on the home screen, so the top-up screen was closed and
		// not left under it.
		host.waitFor(HomeActivity.class);
	}

	/** Job 52 with WeChat chosen (job 35): the WeChat answer comes back through WXPayEntryActivity. */
	@Test
	public void topUpByWeChat() throws Exception {
		Session session = Session.loggedIn(new AppHost());
		AppHost host = session.host;
		openWallet(session);
		host.click(R.id.userwallet_sure_tv);
		host.waitFor(AddMoneyActivity.class);
		host.click(R.id.add_money_rl);
		host.waitFor(PayModleActivity.class);
		host.click(R.id.paymodle_weixin_selector);
		host.click(R.id.paymodle_sure_btn);
		// Confirming a payment method returns to the top-up screen, whose pay-type label now names
		// WeChat.
		AddMoneyActivity add = host.waitFor(AddMoneyActivity.class);
		assertEquals(add.getString(R.string.paymodle_weixing_title), text(add, R.id.addmoney_paytype_tv));
		host.click(R.id.addmoney_fivehundred_cb);
		WXAPIFactory.answerPaidForTest(true);
		host.click(R.id.addmoney_sure_add_tv);
		// The WeChat answer takes a different path back, yet it must show the same success toast
		// as the Alipay path.
		waitForToast(host, add.getString(R.string.initorder_pay_success));
		UserWalletActivity wallet = host.waitFor(UserWalletActivity.class);
		host.until("new balance", () -> "500.0元".equals(text(wallet, R.id.userwallet_banlance_money)));
		assertEquals(500, session.user.umoney, 0.001);
	}

	private static UserWalletActivity openRedPackets(Session session) {
		UserWalletActivity wallet = openWallet(session);
		// The red-packet tab reuses the wallet screen, relabelling its button to redeem and
		// showing the code field.
		session.host.click(R.id.userwallet_redpacket_title);
		return wallet;
	}

	/** Jobs 53 and 54: redeeming LIZARD10 lists it; empty, unknown, used, withdrawn, over and not-started codes are refused. */
	@Test
	public void redeemRedPacketByCode() throws Exception {
		Session session = Session.loggedIn(new AppHost());
		AppHost host = session.host;
		UserWalletActivity wallet = openRedPackets(session);
		assertEquals(wallet.getString(R.string.userwallet_redpacket_sure_tv), text(wallet, R.id.userwallet_sure_tv));
		host.until("no packets yet", () -> wallet.findViewById(R.id.userwallet_redpacket_item_empty).getVisibility() == View.VISIBLE);

		host.click(R.id.userwallet_sure_tv);
		// An empty code is refused with the no-data toast before anything is sent.
		waitForToast(host, wallet.getString(R.string.lizard_input_no_data));

		host.type(R.id.userwallet_redpacket_exchangecode_et, "LIZARD10");
		host.click(R.id.userwallet_sure_tv);
		waitForToast(host, wallet.getString(R.string.userwallet_exchange_repack_success));
		// The code field is cleared after a successful redeem, so the next code is typed into an
		// empty field.
		assertEquals("", text(wallet, R.id.userwallet_redpacket_exchangecode_et));
		host.until("packet listed", () -> Screens.texts(wallet).contains("蜥蜴侠10元红包"));
		assertEquals(View.GONE, wallet.findViewById(R.id.userwallet_redpacket_item_empty).getVisibility());
		JSONArray packets = backend("user/userRedPacket/getAllRedPacket").getJSONArray("data");
		assertEquals(1, packets.length());
		assertEquals(10, packets.getJSONObject(0).getDouble("money"), 0.001);

		// Each pair is a code and the refusal it must bring: already redeemed, unknown, withdrawn,
		// expired and not started yet.
		String[][] refused = { { "LIZARD10", wallet.getString(R.string.userwallet_exchange_repack_already) },
				{ "NOSUCH", wallet.getString(R.string.userwallet_exchange_repack_fail) },
				{ "VOID01", wallet.getString(R.string.userwallet_exchange_repack_no) },
				{ "OLD2015", wallet.getString(R.string.userwallet_exchange_repack_outtime) },
				{ "SOON2099", wallet.getString(R.string.userwallet_exchange_repack_unstart) } };
		for (String[] r : refused) {
			// Resets the toast first, so the wait sees only the reply to this code and never a
			// toast left from the code before.
			ShadowToast.reset();
			host.type(R.id.userwallet_redpacket_exchangecode_et, r[0]);
			host.click(R.id.userwallet_sure_tv);
			waitForToast(host, r[1]);
		}
		// None of the refused codes may add a packet, so the backend still lists only the first
		// one.
		assertEquals(1, backend("user/userRedPacket/getAllRedPacket").getJSONArray("data").length());
	}

	/** Job 55: the scanner's code is redeemed on return; with nothing scanned the scan screen stays. */
	@Test
	public void redeemRedPacketByScan() throws Exception {
		Session session = Session.loggedIn(new AppHost());
		AppHost host = session.host;
		UserWalletActivity wallet = openRedPackets(session);
		host.click(R.id.userwallet_redpacket_exchangecode_iv);
		host.waitFor(ScanningBeforeActivity.class);
		// With no scan text set, nothing is scanned, so the scan screen stays until its own back
		// button is pressed.
		host.click(R.id.scanningbefore_top_left);
		host.waitFor(UserWalletActivity.class);
		assertFalse(Screens.texts(wallet).contains("洗车5元红包"));

		// The scanner returns this text, so the next tap redeems it without any typing.
		System.setProperty("lizard.scan.text", "WASH5");
		host.click(R.id.userwallet_redpacket_exchangecode_iv);
		waitForToast(host, wallet.getString(R.string.userwallet_exchange_repack_success));
		// The wallet stays on top after the scan, so the redeemed code shows up in the list it
		// already has open.
		assertTrue(host.top() == wallet);
		host.until("packet listed", () -> Screens.texts(wallet).contains("洗车5元红包"));
		JSONArray packets = backend("user/userRedPacket/getAllRedPacket").getJSONArray("data");
		assertEquals(1, packets.length());
		assertEquals(5, packets.getJSONObject(0).getDouble("money"), 0.001);
	}
}
