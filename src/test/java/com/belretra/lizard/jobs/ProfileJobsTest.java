/*
 * Tests the profile screen reached from the home left menu: showing the stored user, changing the
 * avatar through an album pick, a crop and an upload, and editing the nick with gender, the age
 * group, the home province and city, and the signature. Each change is checked on screen and in
 * the backend's user record, which is written and read under the lock on Backend.start().state.
 * Refused changes come from revoking the user's tokens, after which the screen shows a failure
 * toast and keeps its old values. Outside apps are not run: their intents are read from
 * host.outsideIntents and their results handed back through onActivityResult.
 */
package com.belretra.lizard.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.belretra.lizard.AppHost;
import com.belretra.lizard.R;
import com.belretra.lizard.Screens;
import com.belretra.lizard.Session;
import com.belretra.lizard.activity.HomeActivity;
import com.belretra.lizard.activity.NickChangeActivity;
import com.belretra.lizard.activity.SignatureChangeActivity;
import com.belretra.lizard.activity.UserInformActivity;
import com.belretra.lizard.sp.UserInformSP;
import com.belretra.lizard.view.WheelView;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Method;
import java.util.Arrays;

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
import lizard.backend.User;

/** Jobs 10-15: the personal profile (UserInformActivity) and what its rows change. */
@RunWith(RobolectricTestRunner.class)
public class ProfileJobsTest {

	@Rule
	public final TestRule closeApp = AppHost.closesAtEnd();

	private AppHost host;

	@Before
	public void start() {
		host = new AppHost();
	}

	/** From the home screen's left menu, as a user opens it. */
	private UserInformActivity openProfile() {
		host.click(R.id.home_left_btn);
		ListView items = (ListView) host.top().findViewById(R.id.leftmenu_listviewone);
		shadowOf(items).clickFirstItemContainingText("个人中心");
		host.sync();
		return host.waitFor(UserInformActivity.class);
	}

	/**
	 * Polls until a toast with this text has been shown at any point, not only as the latest one.
	 */
	private void waitForToast(String text) {
		host.until("toast " + text, () -> ShadowToast.showedToast(text));
	}

	/**
	 * The latest popup the app has shown, or null before any.
	 */
	private static PopupWindow popup() {
		return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
	}

	private static void confirm(PopupWindow p) {
		// The popup's top-right button confirms the wheel choice.
		p.getContentView().findViewById(R.id.popuwindow_top_right_btn).performClick();
	}

	/** Hands a result back as the system does when an outside app (picker, crop) finishes. */
	private static void result(Activity to, int requestCode, Intent data) throws Exception {
		// onActivityResult is protected, so it is looked up on Activity and made accessible. The
		// result code handed back is always RESULT_OK.
		Method m = Activity.class.getDeclaredMethod("onActivityResult", int.class, int.class, Intent.class);
		m.setAccessible(true);
		m.invoke(to, requestCode, Activity.RESULT_OK, data);
	}

	@Test
	public void viewProfileShowsTheStoredUser() {
		Session s = Session.loggedIn(host);
		User u = s.user;
		// The values go straight into the backend's record, which the running app has not read
		// yet.
		synchronized (Backend.start().state) {
			u.nickName = "小雨";
			u.usex = 2;
			u.ageGroup = "80后";
			u.permanentProvince = "广东省";
			u.permanentCity = "深圳市";
			u.signature = "天天洗车";
		}
		// the next start reads the profile from the backend (getUserInfo)
		host.launch();
		host.waitFor(HomeActivity.class);
		UserInformActivity info = openProfile();
		// usex 2 adds the 女士 suffix to the nick, and province and city are shown joined.
		assertTrue(Screens.texts(info).containsAll(Arrays.asList("小雨女士", "80后", "广东省深圳市", "天天洗车")));
	}

	@Test
	public void changeAvatarUploadsThePickedPicture() throws Exception {
		Session s = Session.loggedIn(host);
		UserInformActivity info = openProfile();
		// A 300x300 blue JPEG in the cache directory serves as the picture the album hands back.
		File picked = new File(RuntimeEnvironment.getApplication().getCacheDir(), "picked.jpg");
		Bitmap photo = Bitmap.createBitmap(300, 300, Bitmap.Config.ARGB_8888);
		photo.eraseColor(Color.BLUE);
		try (FileOutputStream out = new FileOutputStream(picked)) {
			photo.compress(Bitmap.CompressFormat.JPEG, 90, out);
		}

		// The avatar row opens a dialog, and its album entry sends an ACTION_PICK intent, which
		// the host records instead of starting.
		host.click(R.id.userinform_relative_two);
		ShadowDialog.getLatestDialog().findViewById(R.id.tv_album).performClick();
		host.sync();
		Intent pick = host.outsideIntents.get(host.outsideIntents.size() - 1);
		assertEquals(Intent.ACTION_PICK, pick.getAction());
		// the album hands back the picture (request code PHOTO_ABLUM 3), then the crop its 200x200 cut (PHOTO_CUT 2)
		result(info, 3, new Intent().setData(Uri.fromFile(picked)));
		host.sync();
		Intent crop = host.outsideIntents.get(host.outsideIntents.size() - 1);
		assertEquals("com.android.camera.action.CROP", crop.getAction());
		// The crop request points at the picked file's Uri.
		assertEquals(Uri.fromFile(picked), crop.getData());
		result(info, 2, new Intent().putExtra("data", Bitmap.createScaledBitmap(photo, 200, 200, true)));

		waitForToast(info.getString(R.string.userinform_updata_photo_success));
		String upic;
		synchronized (Backend.start().state) {
			upic = s.user.upic;
			// The upload stores upic as a path under upload/head/. The backend keeps the uploaded
			// bytes under that same path with a leading slash, and they are not empty.
			assertTrue(upic, upic.startsWith("upload/head/"));
			assertTrue(Backend.start().state.uploads.get("/" + upic).length > 0);
		}
		// The app also keeps the new path in its UserInformSP store.
		assertEquals(upic, UserInformSP.getIntance().getPhoto());
		// the picture comes back from the image host, on the profile and in the menu header
		host.until("avatar shown", () -> loaded(info.findViewById(R.id.userinform_headphoto_iv)));
		host.back();
		HomeActivity home = host.waitFor(HomeActivity.class);
		host.until("menu avatar shown", () -> loaded(home.findViewById(R.id.leftmenu_head_image)));
	}

	/** Whether Picasso put a picture it loaded into the view (its placeholder and error are plain drawables). */
	private static boolean loaded(ImageView v) {
		return v.getDrawable() != null && v.getDrawable().getClass().getSimpleName().equals("PicassoDrawable");
	}

	@Test
	public void editNickAndGender() {
		Session s = Session.loggedIn(host);
		openProfile();
		host.click(R.id.userinform_relative_three);
		NickChangeActivity nick = host.waitFor(NickChangeActivity.class);
		// An empty nick is refused with a toast, and the screen stays open.
		host.type(R.id.nickchange_input_et, "");
		host.click(R.id.nickchange_sure_btn);
		assertEquals(nick.getString(R.string.lizard_input_no_data), ShadowToast.getTextOfLatestToast());

		host.type(R.id.nickchange_input_et, "阿福");
		host.click(R.id.nickchange_woman_rb);
		// The gender buttons exclude each other, so choosing woman unchecks man.
		assertFalse(((android.widget.RadioButton) nick.findViewById(R.id.nickchange_man_rb)).isChecked());
		host.click(R.id.nickchange_sure_btn);
		UserInformActivity info = host.waitFor(UserInformActivity.class);
		assertEquals(info.getString(R.string.userinform_updata_nick_success), ShadowToast.getTextOfLatestToast());
		// The new nick shows with the 女士 suffix for usex 2, and both values reach the backend.
		assertEquals("阿福女士", ((TextView) info.findViewById(R.id.userinform_name)).getText().toString());
		synchronized (Backend.start().state) {
			assertEquals("阿福", s.user.nickName);
			assertEquals(2, s.user.usex);
		}
		// with the system Back key home, the menu header shows the new nick (MUPDATA true)
		host.back();
		HomeActivity home = host.waitFor(HomeActivity.class);
		assertEquals("阿福", ((TextView) home.findViewById(R.id.leftmenu_nick)).getText().toString());
	}

	@Test
	public void nickRefusedByTheServer() {
		Session s = Session.loggedIn(host);
		openProfile();
		host.click(R.id.userinform_relative_three);
		NickChangeActivity nick = host.waitFor(NickChangeActivity.class);
		synchronized (Backend.start().state) {
			// With the tokens revoked, the backend refuses the update. The nick screen stays on
			// top and shows the failure toast.
			Backend.start().state.revokeTokens(s.user);
		}
		host.type(R.id.nickchange_input_et, "阿福");
		host.click(R.id.nickchange_sure_btn);
		waitForToast(nick.getString(R.string.userinform_updata_nick_fail));
		assertTrue(host.top() == nick);
	}

	@Test
	public void setAgeGroup() {
		Session s = Session.loggedIn(host);
		UserInformActivity info = openProfile();
		host.click(R.id.userinform_relative_four);
		PopupWindow ages = popup();
		((WheelView) ages.getContentView().findViewById(R.id.popuwindow_age_wheelview)).setCurrentItem(3);
		confirm(ages);
		waitForToast(info.getString(R.string.userinform_updata_age_success));
		assertEquals("90后", ((TextView) info.findViewById(R.id.userinform_age)).getText().toString());
		synchronized (Backend.start().state) {
			assertEquals("90后", s.user.ageGroup);
			Backend.start().state.revokeTokens(s.user);
		}
		// a refused change keeps the shown group
		host.click(R.id.userinform_relative_four);
		// Confirming without moving the wheel sends an update that the revoked tokens make fail,
		// so the label stays 90后.
		confirm(popup());
		waitForToast(info.getString(R.string.userinform_updata_age_fail));
		assertEquals("90后", ((TextView) info.findViewById(R.id.userinform_age)).getText().toString());
	}

	@Test
	public void setHomeProvinceAndCity() {
		Session s = Session.loggedIn(host);
		UserInformActivity info = openProfile();
		host.click(R.id.userinform_relative_five);
		// The address popup appears only after the tap is handled, so the test polls until it is
		// showing.
		host.until("address wheels", () -> popup() != null && popup().isShowing());
		PopupWindow wheels = popup();
		WheelView province = (WheelView) wheels.getContentView().findViewById(R.id.popuwindow_province_wheelview);
		WheelView city = (WheelView) wheels.getContentView().findViewById(R.id.popuwindow_city_wheelview);
		// Province index 2 and city index 1 give 广东省 and 深圳市, and the backend saves the city as id
		// 440300.
		province.setCurrentItem(2);
		city.setCurrentItem(1);
		confirm(wheels);
		waitForToast(info.getString(R.string.userinform_updata_address_success));
		assertEquals("广东省深圳市", ((TextView) info.findViewById(R.id.userinform_address)).getText().toString());
		synchronized (Backend.start().state) {
			assertEquals("广东省", s.user.permanentProvince);
			assertEquals(440300, s.user.permanentCityId);
		}
	}

	@Test
	public void editSignature() {
		Session s = Session.loggedIn(host);
		UserInformActivity info = openProfile();
		host.click(R.id.userinform_relative_six);
		SignatureChangeActivity sign = host.waitFor(SignatureChangeActivity.class);
		host.type(R.id.signature_input_et, "每周洗一次");
		// The signature allows 30 characters: typing 5 leaves 25.
		assertTrue(Screens.texts(sign).contains("还可输入25个字"));
		// This text has 31 characters, one past the limit, so the full-input toast shows.
		host.type(R.id.signature_input_et, "一二三四五六七八九十一二三四五六七八九十一二三四五六七八九十多");
		assertEquals("输入已满,请删除部分汉字", ShadowToast.getTextOfLatestToast());
		// Typing the short text again brings the input back under the limit before saving.
		host.type(R.id.signature_input_et, "每周洗一次");
		host.click(R.id.signature_sure_btn);
		host.waitFor(UserInformActivity.class);
		assertEquals(info.getString(R.string.signatureChange_updata_success), ShadowToast.getTextOfLatestToast());
		assertEquals("每周洗一次", ((TextView) info.findViewById(R.id.userinform_signature)).getText().toString());
		synchronized (Backend.start().state) {
			assertEquals("每周洗一次", s.user.signature);
		}
	}
}
