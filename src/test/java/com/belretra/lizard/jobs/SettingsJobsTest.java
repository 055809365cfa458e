/*
 * Robolectric tests that drive the settings, help, feedback, invite and explanation screens
 * through the left menu and check both the screens and the backend's recorded state. Each test
 * starts from a logged-in Session on a fresh AppHost, reaches its screen through menu or a
 * home-screen tap, then waits with host.until or host.waitFor before asserting. Checks on backend
 * data, and the one write to AppVersion.latest, happen while holding the lock of the State object
 * that Backend.start() returns. Web pages are checked by the last URL their WebView loaded,
 * matched against the STATIC path prefix.
 */
package com.belretra.lizard.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.Gallery;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.belretra.lizard.AppHost;
import com.belretra.lizard.R;
import com.belretra.lizard.Screens;
import com.belretra.lizard.Session;
import com.belretra.lizard.activity.AbountCompanyActivity;
import com.belretra.lizard.activity.CooperationActivity;
import com.belretra.lizard.activity.ExplainActivity;
import com.belretra.lizard.activity.FreeBackActivity;
import com.belretra.lizard.activity.HelpActivity;
import com.belretra.lizard.activity.SettingActivity;
import com.belretra.lizard.activity.SharePlatfornActivity;
import com.belretra.lizard.activity.bean.LeftMenuItem;
import com.belretra.lizard.sp.UserInformSP;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.util.List;
import java.util.Map;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import lizard.backend.AppVersion;
import lizard.backend.Backend;
import lizard.backend.State;

import pushstub.PushStandIn;

/** Jobs 59-67: settings, help, feedback, sharing and the explanation pages. */
@RunWith(RobolectricTestRunner.class)
public class SettingsJobsTest {

	/**
	 * Closes the app after every test, so each test's AppHost starts without screens left over
	 * from the one before.
	 */
	@Rule
	public final TestRule closeApp = AppHost.closesAtEnd();

	/**
	 * The path prefix the static pages are served under; the page checks compare only URL endings,
	 * so the host part is never tested here.
	 */
	private static final String STATIC = "/yidaojia-app/static/";

	/** Opens the home screen's left menu and taps the item with that title. */
	private static void menu(AppHost host, String title) {
		// The home screen's left button must be pressed first so that both menu lists exist on the
		// top activity.
		host.click(R.id.home_left_btn);
		// The menu's items are split over two lists, so both are searched in order and the first
		// item whose title matches wins.
		for (int id : new int[] { R.id.leftmenu_listviewone, R.id.leftmenu_listviewtwo }) {
			ListView list = (ListView) host.top().findViewById(id);
			for (int i = 0; i < list.getCount(); i++) {
				if (((LeftMenuItem) list.getItemAtPosition(i)).getTitle().equals(title)) {
					// A view made fresh by the adapter is passed because performItemClick only
					// needs some view for the row; position and id are both set to the row index.
					list.performItemClick(list.getAdapter().getView(i, null, list), i, i);
					// Lets the click's work, such as starting the next activity, finish before the
					// caller waits for that screen.
					host.sync();
					return;
				}
			}
		}
		// Fails the test immediately when neither list has the title, instead of waiting later for
		// a screen that never opens.
		throw new AssertionError("no menu item " + title);
	}

	private static String loadedUrl(Activity a, int webViewId) {
		// The shadow remembers the last URL given to the WebView, so this checks what the screen
		// asked to load without fetching any page.
		return shadowOf((WebView) a.findViewById(webViewId)).getLastLoadedUrl();
	}

	private static boolean isUpdateDialog(AlertDialog d) {
		// The update dialog is told apart from other alert dialogs by its title alone; null is
		// allowed because there may be no alert dialog yet.
		return d != null && "软件升级".equals(String.valueOf(shadowOf(d).getTitle()));
	}

	private static State state() {
		// Backend.start() is called each time, and its state is also used as the lock for every
		// backend check in these tests.
		return Backend.start().state;
	}

	@Test
	public void pushSwitchUnbindsAndBindsTheChannel() {
		Session s = Session.loggedIn(new AppHost());
		// Binding the channel first gives the settings screen a stored channel id to send when
		// push is switched back on.
		PushStandIn.bind(RuntimeEnvironment.getApplication(), "chan-59");
		s.host.until("channel stored", () -> "chan-59".equals(UserInformSP.getIntance().getUserChinnalId()));
		menu(s.host, "设置");
		SettingActivity setting = s.host.waitFor(SettingActivity.class);
		CheckBox push = (CheckBox) setting.findViewById(R.id.setting_message_witch);
		// Push starts checked once a channel is stored, so one click turns it off and a second
		// turns it back on.
		assertTrue(push.isChecked());

		s.host.click(R.id.setting_message_witch); // off
		s.host.click(R.id.setting_message_witch); // on: binds
		s.host.until("bound", () -> {
			// Reads the user's fields while holding the State lock that the backend's own code
			// uses for its shared data.
			synchronized (state()) {
				return "chan-59".equals(s.user.channelId);
			}
		});
		// The bind request records the device and app type next to the channel; the device value
		// the app sends is "3".
		assertEquals("3", s.user.device);
		assertTrue(UserInformSP.getIntance().getCheckMessage());

		// A third click turns push off again; the unbind call sets the user's channel, device and
		// app type to null.
		s.host.click(R.id.setting_message_witch); // off: unbinds
		s.host.until("unbound", () -> {
			synchronized (state()) {
				return s.user.channelId == null;
			}
		});
		assertFalse(UserInformSP.getIntance().getCheckMessage());
	}

	@Test
	public void newVersionIsOfferedAndDownloaded() {
		Session s = Session.loggedIn(new AppHost());
		menu(s.host, "设置");
		SettingActivity setting = s.host.waitFor(SettingActivity.class);
		// The settings screen shows the version as "V1.0", while AppVersion.latest starts at
		// "1.1", so the check offers an update.
		assertTrue(Screens.texts(setting).contains("V1.0"));
		s.host.click(R.id.setting_relative_two);
		s.host.until("update dialog", () -> isUpdateDialog(ShadowAlertDialog.getLatestAlertDialog()));
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();

		// Accepting the dialog should queue one download whose address is exactly the
		// androidUserUrl the backend returned.
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		s.host.sync();
		DownloadManager dm = (DownloadManager) setting.getSystemService(Context.DOWNLOAD_SERVICE);
		assertEquals(1, shadowOf(dm).getRequestCount());
		assertEquals(Uri.parse("https://download.example:8080" + AppVersion.APK_PATH),
				shadowOf(shadowOf(dm).getRequest(0)).getUri());
	}

	@Test
	public void upToDateVersionIsSaidSo() {
		Session s = Session.loggedIn(new AppHost());
		menu(s.host, "设置");
		s.host.waitFor(SettingActivity.class);
		// AppVersion.latest is a static field that the backend's version check reads, so it is
		// written under the State lock.
		synchronized (state()) {
			// With latest set to "1.0", a reported version of "1.0" matches part by part, so older
			// returns false and the check replies with failure code 1.
			AppVersion.latest = "1.0";
		}
		try {
			s.host.click(R.id.setting_relative_two);
			s.host.until("toast", () -> "已经是最新版本!".equals(ShadowToast.getTextOfLatestToast()));
			// The toast alone must appear; an update dialog left open here would mean the failure
			// reply was taken as an offer.
			assertFalse(isUpdateDialog(ShadowAlertDialog.getLatestAlertDialog()));
		} finally {
			// Restores "1.1" even when an assertion fails, because the static value would
			// otherwise carry into later tests and break the update test.
			synchronized (state()) {
				AppVersion.latest = "1.1";
			}
		}
	}

	@Test
	public void locationSwitchTogglesAlone() {
		Session s = Session.loggedIn(new AppHost());
		menu(s.host, "设置");
		SettingActivity setting = s.host.waitFor(SettingActivity.class);
		CheckBox location = (CheckBox) setting.findViewById(R.id.setting_location_witch);
		boolean before = location.isChecked();
		s.host.click(R.id.setting_location_witch);
		assertEquals(!before, location.isChecked());
		// Turning location off or on must leave the push switch and its saved preference
		// unchanged.
		assertTrue(((CheckBox) setting.findViewById(R.id.setting_message_witch)).isChecked());
		assertTrue(UserInformSP.getIntance().getCheckMessage());
	}

	@Test
	public void aboutPageAndServiceAgreement() {
		Session s = Session.loggedIn(new AppHost());
		menu(s.host, "设置");
		s.host.waitFor(SettingActivity.class);
		s.host.click(R.id.setting_relative_six);
		AbountCompanyActivity about = s.host.waitFor(AbountCompanyActivity.class);
		// The about page shows the version as plain "V1.0", with no extra words around it.
		assertEquals("V1.0", ((TextView) about.findViewById(R.id.aboutcompany_image_version)).getText().toString());
		s.host.click(R.id.aboutcompany_agreement_id);
		ExplainActivity explain = s.host.waitFor(ExplainActivity.class);
		assertTrue(Screens.texts(explain).contains("用户协议"));
		// The agreement opens in the shared explanation screen, told apart here by its title and
		// its page name.
		assertTrue(loadedUrl(explain, R.id.billingrules_webview).endsWith(STATIC + "servicesprotocol.html"));
	}

	@Test
	public void cooperationPage() {
		Session s = Session.loggedIn(new AppHost());
		menu(s.host, "设置");
		s.host.waitFor(SettingActivity.class);
		s.host.click(R.id.setting_relative_sevent);
		CooperationActivity page = s.host.waitFor(CooperationActivity.class);
		assertTrue(Screens.texts(page).contains(page.getString(R.string.scr_cooperation_content)));
		// The top-left button of the cooperation page must return to the settings screen it came
		// from.
		s.host.click(R.id.cooperation_top_left);
		s.host.waitFor(SettingActivity.class);
	}

	@Test
	public void helpPageAndItsHistory() {
		Session s = Session.loggedIn(new AppHost());
		menu(s.host, "使用帮助");
		HelpActivity help = s.host.waitFor(HelpActivity.class);
		WebView web = (WebView) help.findViewById(R.id.help_webView);
		String page = shadowOf(web).getLastLoadedUrl();
		assertTrue(page.endsWith(STATIC + "help.html"));
		// a link on the page opens in the same view, loaded by the engine (which keeps both pages); Back
		// returns, then closes
		String faq = "https://api.example:8080" + STATIC + "faq.html";
		// Returning false lets the WebView load the link itself, so the help page stays in its
		// history.
		assertFalse(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, faq));
		// Two history entries are added by hand because the shadow WebView keeps no history of its
		// own.
		shadowOf(web).pushEntryToHistory(page);
		shadowOf(web).pushEntryToHistory(faq);
		s.host.back();
		// The first Back is handled by the page: goBack is called once and the help screen stays
		// on top.
		assertEquals(1, shadowOf(web).getGoBackInvocations());
		assertEquals(help, s.host.top());
		s.host.back();
		// With one history entry used up, the second Back closes the help screen and returns home.
		s.host.waitFor("com.belretra.lizard.activity.HomeActivity");
	}

	@Test
	public void feedbackWithPhotoReachesTheBackend() {
		Session s = Session.loggedIn(new AppHost());
		menu(s.host, "使用帮助");
		s.host.waitFor(HelpActivity.class);
		s.host.click(R.id.help_freeback);
		FreeBackActivity feed = s.host.waitFor(FreeBackActivity.class);

		// empty text: nothing is sent
		s.host.click(R.id.freeback_submit);
		// Submitting with no text only shows the no-data toast; the feedback list is not checked
		// here.
		assertEquals(feed.getString(R.string.lizard_input_no_data), ShadowToast.getTextOfLatestToast());

		// add a photo: the album, then the system crop
		GridView grid = (GridView) feed.findViewById(R.id.freeback_gridview);
		// The grid's first tile opens the chooser dialog, whose album entry starts the system pick
		// intent.
		grid.getAdapter().getView(0, null, grid).findViewById(R.id.freeback_gridview_item).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.tv_album).performClick();
		s.host.sync();
		// Intents for other apps are collected by the host, so the latest one is the request just
		// made.
		Intent pick = s.host.outsideIntents.get(s.host.outsideIntents.size() - 1);
		assertEquals(Intent.ACTION_PICK, pick.getAction());
		// The pick result hands over an image URI, which makes the screen ask the system crop
		// activity for the cropped bitmap.
		shadowOf(feed).receiveResult(pick, Activity.RESULT_OK,
				new Intent().setData(Uri.parse("content://media/external/images/media/7")));
		s.host.sync();
		Intent crop = s.host.outsideIntents.get(s.host.outsideIntents.size() - 1);
		assertEquals("com.android.camera.action.CROP", crop.getAction());
		shadowOf(feed).receiveResult(crop, Activity.RESULT_OK,
				new Intent().putExtra("data", Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888)));
		// The grid reaches two entries only once the cropped photo has been added.
		s.host.until("photo in the grid", () -> grid.getAdapter().getCount() == 2);

		s.host.type(R.id.freeback_discription_title, "刷得很干净");
		s.host.click(R.id.freeback_submit);
		// A successful send closes the feedback screen, so finishing or destroyed is the sign to
		// check the backend.
		s.host.until("feedback sent", () -> feed.isFinishing() || feed.isDestroyed());
		assertEquals("反馈成功,谢谢你的反馈", ShadowToast.getTextOfLatestToast());
		synchronized (state()) {
			// The newest feedback row must hold the text, the user's id, resource type "4" and a
			// path that is present in the backend's uploads.
			Map<String, Object> row = state().feedback.get(state().feedback.size() - 1);
			assertEquals("刷得很干净", row.get("content"));
			assertEquals(s.user.id, row.get("userId"));
			assertEquals("4", row.get("resourceType"));
			assertTrue(state().uploads.containsKey(row.get("imagePath")));
		}
	}

	@Test
	public void inviteSharesThePromoCodeToWeChat() {
		Session s = Session.loggedIn(new AppHost());
		menu(s.host, "邀请好友");
		SharePlatfornActivity share = s.host.waitFor(SharePlatfornActivity.class);
		assertEquals(s.user.couponCode, ((TextView) share.findViewById(R.id.shareplatform_promocode_code)).getText().toString());

		s.host.click(R.id.shareplatform_share_iv);
		// The share dialog's WeChat entry sends the request at once, so the latest one sent can be
		// read without waiting.
		ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.share_paltform_rl).performClick();
		List<SendMessageToWX.Req> sent = WXAPIFactory.sentRequests();
		SendMessageToWX.Req req = sent.get(sent.size() - 1);
		// The invite goes to a single chat, not to moments, and its text carries the user's coupon
		// code.
		assertEquals(SendMessageToWX.Req.WXSceneSession, req.scene);
		assertTrue(req.message.description.contains(s.user.couponCode));
		assertTrue(((WXWebpageObject) req.message.mediaObject).webpageUrl.endsWith(STATIC + "download.html"));

		// the rules link
		s.host.click(R.id.shareplatform_promocode_notication);
		ExplainActivity explain = s.host.waitFor(ExplainActivity.class);
		assertTrue(Screens.texts(explain).contains("分享说明"));
		assertTrue(loadedUrl(explain, R.id.billingrules_webview).endsWith(STATIC + "aboutshare.html"));
	}

	@Test
	public void explanationPagesByOpener() {
		Session s = Session.loggedIn(new AppHost());
		// the home advert: its own title and address
		Gallery gallery = (Gallery) s.host.top().findViewById(R.id.home_adversting_gallery);
		// The adverts load after the home screen opens, so the gallery has no adapter until they
		// arrive.
		s.host.until("adverts", () -> gallery.getAdapter() != null);
		gallery.performItemClick(gallery.getAdapter().getView(0, null, gallery), 0, 0);
		s.host.sync();
		ExplainActivity explain = s.host.waitFor(ExplainActivity.class);
		assertTrue(Screens.texts(explain).contains("新用户首单8元洗车"));
		assertEquals("https://www.carwash.example/activity/first.html", loadedUrl(explain, R.id.billingrules_webview));
		s.host.click(R.id.billingrules_top_left);

		// the wash booking's price rules
		s.host.waitFor("com.belretra.lizard.activity.HomeActivity");
		s.host.click(R.id.wash_car_rl);
		s.host.waitFor("com.belretra.lizard.activity.WashCarActivity");
		s.host.click(R.id.top_stytle_right);
		assertPage(s.host, "计费规则", "pricerule.html");

		// the card packet: number cards, then discount cards
		s.host.back();
		s.host.back();
		s.host.waitFor("com.belretra.lizard.activity.HomeActivity");
		menu(s.host, "卡券包");
		s.host.waitFor("com.belretra.lizard.activity.UserCardPacketActivity");
		s.host.click(R.id.usercardpacket_top_right);
		assertPage(s.host, "次卡说明", "voucher.html");
		// Back from the number-card rules returns to the card packet, where the discount tab
		// changes what the same top-right button opens.
		s.host.back();
		s.host.click(R.id.usercardpacket_discount_title);
		s.host.click(R.id.usercardpacket_top_right);
		assertPage(s.host, "优惠券说明", "courtesycard.html");
	}

	/**
	 * Checks that the explanation screen on top has that title and loaded the static page with
	 * that name.
	 */
	private static void assertPage(AppHost host, String title, String page) {
		ExplainActivity explain = host.waitFor(ExplainActivity.class);
		assertTrue(Screens.texts(explain).contains(title));
		assertTrue(loadedUrl(explain, R.id.billingrules_webview).endsWith(STATIC + page));
	}
}
