/*
 * Tests push messages, which the app keeps in a per-user database file on external storage: the
 * notice list and its read marks, the message search with its type filters, and the paged
 * activities list. Each test mounts external storage and then logs in, waiting until the login has
 * written the user's message database file. Messages are delivered with PushStandIn.deliver and
 * counted straight from that database through MessageExternalDBManager, which is opened and closed
 * for each count.
 */
package com.belretra.lizard.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Environment;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import com.belretra.lizard.AppHost;
import com.belretra.lizard.R;
import com.belretra.lizard.Screens;
import com.belretra.lizard.Session;
import com.belretra.lizard.activity.ExplainActivity;
import com.belretra.lizard.activity.HomeActivity;
import com.belretra.lizard.activity.MessageSearchActivity;
import com.belretra.lizard.activity.NoticationActivity;
import com.belretra.lizard.common.ConfigOptions;
import com.belretra.lizard.db.MessageExternalDBManager;
import com.belretra.lizard.utils.PushUtils;

import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import lizard.backend.Backend;
import pushstub.PushStandIn;

/** Jobs 56-58: push messages (stored on the SD card per user), their search, and the activities list. */
@RunWith(RobolectricTestRunner.class)
public class MessageJobsTest {

	@Rule
	public final TestRule closeApp = AppHost.closesAtEnd();

	private AppHost host;
	private Application app;

	@Before
	public void start() {
		// the device has its SD card in (Robolectric reports it removed)
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		host = new AppHost();
		app = RuntimeEnvironment.getApplication();
	}

	/** Logs in, and waits until the login has made this user's message DB. */
	private Session login() {
		Session s = Session.loggedIn(host);
		// The file is the one ConfigOptions names for this user under the SD-card directory. A
		// length above zero shows the login has written it.
		host.until("message db", () -> PushUtils.CreateSubStorageFile(app, app.getString(R.string.sdcard_db_dir),
				ConfigOptions.getInstance().getMessageDbName(app)).length() > 0);
		return s;
	}

	/**
	 * Returns how many stored notices have the given value in the given column. A new manager is
	 * opened for each call and closed at once, so the test holds no connection while the app
	 * writes.
	 */
	private int count(String column, String value) {
		MessageExternalDBManager db = new MessageExternalDBManager(app);
		int n = db.queryNoticeNumber(column, value);
		db.closedb();
		return n;
	}

	private void push(String title, String description, String pushType) {
		// HomeFragment counts the unread messages on a thread of its own, holding the database for
		// that moment: a message pushed meanwhile is not stored, so the test lets that count end
		long settled = System.currentTimeMillis() + 300;
		host.until("home settled", () -> System.currentTimeMillis() > settled);
		// The unread count taken before delivery sets the target: the message counts as stored
		// once exactly one more unread notice is in the database.
		int before = count("isRead", "0");
		PushStandIn.deliver(app, title, description, pushType);
		host.until("message stored", () -> count("isRead", "0") == before + 1);
	}

	/**
	 * Opens the home screen's left menu and returns its first list, which holds the notice entry.
	 */
	private ListView menu() {
		host.click(R.id.home_left_btn);
		return (ListView) host.top().findViewById(R.id.leftmenu_listviewone);
	}

	private static void tapRow(ListView list, String text) {
		shadowOf(list).findItemContainingText(text).performClick();
	}

	/**
	 * Counts data rows only: the adapter count minus header and footer views, or 0 before any
	 * adapter is set. For example, 10 rows with one header and one footer gives 12 − 1 − 1 = 10.
	 */
	private static int items(ListView list) {
		return list.getAdapter() == null ? 0
				: list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
	}

	/** The app refills the list on a thread of its own: a look while it is emptied finds no row yet. */
	private static boolean readDotGone(ListView list, String text) {
		try {
			return shadowOf(list).findItemContainingText(text).findViewById(R.id.push_message_iv_read)
					.getVisibility() == View.GONE;
		} catch (IndexOutOfBoundsException e) {
			return false;
		}
	}

	@Test
	public void pushedMessagesShowAndAreMarkedRead() {
		login();
		push("洗车完成", "您的爱车已洗好", "2");
		// the menu's notice item carries the red dot
		ListView menu = menu();
		// While an unread message exists, the notice entry's icon is the drawable with the red
		// dot.
		ImageView icon = (ImageView) shadowOf(menu).findItemContainingText("消息通知").findViewById(R.id.leftmenu_lv_iv_img);
		assertEquals(R.drawable.home_left_nocationing, shadowOf(icon.getDrawable()).getCreatedFromResId());
		shadowOf(menu).clickFirstItemContainingText("消息通知");
		host.sync();
		NoticationActivity notices = host.waitFor(NoticationActivity.class);
		host.waitForText("洗车完成");
		assertTrue(Screens.texts(notices).contains("您的爱车已洗好"));

		// one pushed while the list is open comes in through the service's callback
		push("红包到账", "送您10元红包", "5");
		host.waitForText("红包到账");
		ListView list = (ListView) notices.findViewById(R.id.message_xlistview);
		View row = shadowOf(list).findItemContainingText("洗车完成");
		// The older message still shows its unread dot until it is tapped.
		assertEquals(View.VISIBLE, row.findViewById(R.id.push_message_iv_read).getVisibility());
		row.performClick();
		// Tapping marks only that message read in the database. The other stays unread, so one of
		// each remains.
		host.until("marked read", () -> count("isRead", "1") == 1);
		host.until("dot gone", () -> readDotGone(list, "洗车完成"));
		assertEquals(1, count("isRead", "0"));
	}

	@Test
	public void noMessagesYet() {
		login();
		shadowOf(menu()).clickFirstItemContainingText("消息通知");
		host.sync();
		host.waitFor(NoticationActivity.class);
		// With nothing stored, the list shows an empty toast.
		host.until("empty toast", () -> ShadowToast.showedToast("没有记录~"));
	}

	@Test
	public void searchAndFilterMessages() {
		login();
		push("洗车完成", "您的爱车已洗好", "2");
		push("红包到账", "送您10元红包", "5");
		shadowOf(menu()).clickFirstItemContainingText("消息通知");
		host.sync();
		host.waitFor(NoticationActivity.class);
		host.click(R.id.notication_top_right);
		MessageSearchActivity search = host.waitFor(MessageSearchActivity.class);
		host.waitForText("红包到账");
		host.waitForText("洗车完成");

		// Input of spaces only is refused before any search runs.
		host.type(R.id.message_search_et_condition, "  ");
		host.click(R.id.message_search_iv_go);
		assertEquals("请输入要查找的内容", ShadowToast.getTextOfLatestToast());

		// The search matches text: 红包 keeps 红包到账 and drops 洗车完成.
		host.type(R.id.message_search_et_condition, "红包");
		host.click(R.id.message_search_iv_go);
		host.until("title search", () -> !Screens.texts(search).contains("洗车完成"));
		assertTrue(Screens.texts(search).contains("红包到账"));

		// The type buttons filter by pushType: type 2 shows only the message pushed with type 2.
		host.click(R.id.message_search_iv_type2);
		host.until("type 2", () -> Screens.texts(search).contains("洗车完成")
				&& !Screens.texts(search).contains("红包到账"));

		// No message has type 6, so a no-data toast shows and the list no longer holds 洗车完成.
		host.click(R.id.message_search_iv_type6);
		host.until("no data toast", () -> ShadowToast.showedToast("没有数据~"));
		assertFalse(Screens.texts(search).contains("洗车完成"));

		host.click(R.id.message_search_iv_all);
		host.until("all again", () -> Screens.texts(search).containsAll(Arrays.asList("洗车完成", "红包到账")));
	}

	@Test
	public void activitiesArePagedAndOpen() {
		// Tops the backend's activity list up to 13 entries under its lock, keeping the ones
		// already there. Thirteen is more than one page of 10, so the second page brings 3. The
		// added entries have isClick "0".
		List<Map<String, Object>> activities = Backend.start().state.activities;
		synchronized (Backend.start().state) {
			for (int i = activities.size(); i < 13; i++) {
				Map<String, Object> a = new LinkedHashMap<String, Object>();
				a.put("imagePath", "activity/" + (i + 1) + ".jpg");
				a.put("href", "");
				a.put("isClick", "0");
				a.put("isRemaind", "0");
				activities.add(a);
			}
		}
		login();
		shadowOf(menu()).clickFirstItemContainingText("消息通知");
		host.sync();
		NoticationActivity notices = host.waitFor(NoticationActivity.class);
		host.click(R.id.notication_right_party);
		ListView list = (ListView) notices.findViewById(R.id.order_service_fragment_listview);
		host.until("first page", () -> items(list) == 10);
		// tapping the footer (the list's last row) loads the next page
		list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list).performClick();
		host.until("second page", () -> items(list) == 13);

		// the first activity has isClick "1" and an href: it opens in the explain page
		list.performItemClick(null, list.getHeaderViewsCount(), 0);
		host.sync();
		ExplainActivity explain = host.waitFor(ExplainActivity.class);
		// The intent carries the activity's page address and the parent tag that the explain page
		// is opened with.
		assertEquals("https://www.carwash.example/activity/1.html", explain.getIntent().getStringExtra("MURL"));
		assertEquals("PARTYFRAGMENT", explain.getIntent().getStringExtra("MPARENT"));
		// leaving the notices closes its pages' fragments
		host.back();
		host.waitFor(NoticationActivity.class);
		host.back();
		host.waitFor("com.belretra.lizard.activity.HomeActivity");
	}
}
