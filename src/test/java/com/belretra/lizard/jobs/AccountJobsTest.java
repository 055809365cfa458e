/*
 * Robolectric tests that drive the app's account flows through AppHost against a backend whose
 * State the tests read and change directly. The flows cover start-up, registration, login, quick
 * login while booking, password reset and change, account safety, and log-out. Each test taps
 * views, waits via host.until or waitFor, then checks three things: toasts, dialogs, the
 * UserInformSP flags, and the backend records. The wrong-code cases pick "1111" or "0000",
 * whichever differs from the code the backend sent, so the entry is known to be wrong. The state
 * and the host are created anew for each test instance.
 */
package com.belretra.lizard.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.belretra.lizard.AppHost;
import com.belretra.lizard.R;
import com.belretra.lizard.Screens;
import com.belretra.lizard.Session;
import com.belretra.lizard.activity.AccountSafeActivity;
import com.belretra.lizard.activity.BindPhoneActivity;
import com.belretra.lizard.activity.FoundPassworldActivity;
import com.belretra.lizard.activity.HomeActivity;
import com.belretra.lizard.activity.LocationActivity;
import com.belretra.lizard.activity.LoginActivity;
import com.belretra.lizard.activity.PassworldChangeActivity;
import com.belretra.lizard.activity.RegistActivity;
import com.belretra.lizard.activity.SettingActivity;
import com.belretra.lizard.activity.WashCarActivity;
import com.belretra.lizard.activity.bean.LeftMenuItem;
import com.belretra.lizard.sp.UserInformSP;
import com.belretra.lizard.utils.Utils;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import lizard.backend.Backend;
import lizard.backend.State;
import lizard.backend.User;

/** Jobs 1-9: start, register, log in, passwords, account safety, log out. */
@RunWith(RobolectricTestRunner.class)
public class AccountJobsTest {

	/**
	 * Closes the app once each test ends, so the next test starts without its screens.
	 */
	@Rule
	public final TestRule closeApp = AppHost.closesAtEnd();

	/**
	 * The backend handle each test uses both to look up sent SMS codes and users, and to change
	 * records behind the app's back.
	 */
	private final State state = Backend.start().state;
	private final AppHost host = new AppHost();

	// ---------------------------------------------------------------- job 1

	@Test
	public void startRestoresTheStoredSession() {
		// Logs in first so a stored session exists for the launches below to restore.
		Session s = Session.loggedIn(host);
		// Changes the server-side nickname while holding the state's monitor, so the next start
		// has to fetch the profile to show it.
		synchronized (state) {
			s.user.nickName = "小蜥";
		}
		// Before the relaunch no car-model cache exists yet, so the later wait shows that start-up
		// writes it.
		assertNull(Utils.getCarInformFromFile());
		host.back();
		// a start whose profile request fails on the network still goes on to the home screen
		AppHost.offline(() -> host.launchToHome());
		host.back();
		HomeActivity home = (HomeActivity) host.launchToHome();
		UserInformSP sp = UserInformSP.getIntance();
		assertTrue(sp.getIsLogin());
		assertEquals("小蜥", sp.getName());
		// The nickname must reach both the preferences and the left-menu header.
		assertEquals("小蜥", ((TextView) home.findViewById(R.id.leftmenu_nick)).getText().toString());
		host.until("car models cached", () -> Utils.getCarInformFromFile() != null);
		// Waits on the backend's user record, not on the app, to see that the push binding
		// arrived.
		host.until("push bound", () -> "3".equals(s.user.device));
	}

	// ---------------------------------------------------------------- job 2

	@Test
	public void registerAnAccount() {
		HomeActivity oldHome = (HomeActivity) host.launchToHome();
		openRegist();
		String phone = Session.newPhone();
		host.type(R.id.regist_input_phone, phone);
		host.click(R.id.regist_getcode_btn);
		host.until("code step", () -> shown(R.id.regist_two));
		// Types the code the backend recorded for this phone, so the code step succeeds.
		host.type(R.id.regist_input_code, state.lastSmsCode(phone));
		host.click(R.id.regist_next_btn);
		host.until("password step", () -> shown(R.id.regist_three));
		host.type(R.id.regist_input_password, "pass99");
		host.click(R.id.regist_success_btn);
		HomeActivity home = host.waitFor(HomeActivity.class);
		assertEquals("注册成功", ShadowToast.getTextOfLatestToast());
		// the home screen from before the registration is closed, not left behind the new one
		assertNotSame(oldHome, home);
		// The home that was open before registering must be finishing and not reused.
		assertTrue(oldHome.isFinishing());
		User user = state.user(phone);
		// The backend holds the plain password that was typed.
		assertEquals("pass99", user.pwd);
		assertNewSession(user);
	}

	@Test
	public void registrationChecksPhoneAndCode() {
		host.launchToHome();
		openRegist();
		// Ten digits starting with 2 fail isMobileNO, so a toast shows and no request is made.
		host.type(R.id.regist_input_phone, "2391234567");
		host.click(R.id.regist_getcode_btn);
		assertEquals(text(R.string.login_phone_error), ShadowToast.getTextOfLatestToast());
		// a registered phone: the dialog offers to re-enter the number or go to login
		String taken = Session.newAccount().uname;
		host.type(R.id.regist_input_phone, taken);
		host.click(R.id.regist_getcode_btn);
		Dialog dialog = waitForDialog(R.id.positiveButton);
		assertEquals("重新输入", textOf(dialog, R.id.negativeButton));
		assertEquals("去登录", textOf(dialog, R.id.positiveButton));
		dialog.findViewById(R.id.negativeButton).performClick();
		host.sync();
		// The negative button clears the phone field.
		assertEquals("", ((TextView) host.top().findViewById(R.id.regist_input_phone)).getText().toString());
		host.type(R.id.regist_input_phone, taken);
		host.click(R.id.regist_getcode_btn);
		// This time the positive button is taken, which leads to the login screen.
		waitForDialog(R.id.positiveButton).findViewById(R.id.positiveButton).performClick();
		host.sync();
		host.waitFor(LoginActivity.class);
		host.click(R.id.login_regist_btn);
		host.waitFor(RegistActivity.class);
		String phone = Session.newPhone();
		host.type(R.id.regist_input_phone, phone);
		host.click(R.id.regist_getcode_btn);
		host.until("code step", () -> shown(R.id.regist_two));
		// Tapping next with the code field empty must toast before any request.
		host.click(R.id.regist_next_btn);
		assertEquals(text(R.string.regist_code_empty), ShadowToast.getTextOfLatestToast());
		host.type(R.id.regist_input_code, "0000".equals(state.lastSmsCode(phone)) ? "1111" : "0000");
		host.click(R.id.regist_next_btn);
		Dialog wrong = waitForDialog(R.id.party_Content);
		assertEquals(text(R.string.regist_code_fail), textOf(wrong, R.id.party_Content));
		// After a wrong code the password step stays hidden and no account is created.
		assertFalse(shown(R.id.regist_three));
		assertNull(state.user(phone));
	}

	@Test
	public void registrationChecksPasswordAndShowsRefusal() {
		host.launchToHome();
		openRegist();
		String phone = Session.newPhone();
		host.type(R.id.regist_input_phone, phone);
		host.click(R.id.regist_getcode_btn);
		host.until("code step", () -> shown(R.id.regist_two));
		host.type(R.id.regist_input_code, state.lastSmsCode(phone));
		host.click(R.id.regist_next_btn);
		host.until("password step", () -> shown(R.id.regist_three));
		// An empty password is rejected first, then "abc" (3 characters) fails the 6-16 rule.
		host.click(R.id.regist_success_btn);
		assertEquals(text(R.string.login_passworld_empty), ShadowToast.getTextOfLatestToast());
		host.type(R.id.regist_input_password, "abc");
		host.click(R.id.regist_success_btn);
		assertEquals(text(R.string.login_passworld_error), ShadowToast.getTextOfLatestToast());
		// someone registers the number meanwhile: the server refuses, the user is told
		synchronized (state) {
			// The phone is registered on the backend after the code step, so the final request is
			// refused.
			state.addUser(phone, "other1");
		}
		host.type(R.id.regist_input_password, "pass99");
		host.click(R.id.regist_success_btn);
		host.until("refusal shown", () -> text(R.string.http_fail).equals(ShadowToast.getTextOfLatestToast()));
		// The waiting dialog is closed after the refusal, the user stays on registration, and the
		// other account's password is untouched.
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		assertTrue(host.top() instanceof RegistActivity);
		assertFalse(UserInformSP.getIntance().getIsLogin());
		assertEquals("other1", state.user(phone).pwd);
	}

	// ---------------------------------------------------------------- job 3

	@Test
	public void logInWithPhoneAndPassword() {
		Session s = Session.loggedIn(host);
		UserInformSP sp = UserInformSP.getIntance();
		assertEquals(s.user.uname, sp.getPhone());
		assertEquals(s.user.couponCode, sp.getPromoCode());
		// The stored token must resolve on the backend to this very user.
		assertSame(s.user, state.userByToken(sp.getUserToken()));
		host.click(R.id.home_my_order);
		// Logged in, "my orders" opens the orders screen instead of login; it is looked up by
		// class name.
		host.waitFor("com.belretra.lizard.activity.OrderActivity");
	}

	@Test
	public void loginChecksAndRefusals() {
		openLogin();
		host.click(R.id.login_login_btn);
		// The checks run in order: empty phone, then empty password, then phone format. "1391234"
		// only fails once a password is present.
		assertEquals(text(R.string.login_phone_empty), ShadowToast.getTextOfLatestToast());
		host.type(R.id.login_phonenumber_ET, "1391234");
		host.click(R.id.login_login_btn);
		assertEquals(text(R.string.login_passworld_empty), ShadowToast.getTextOfLatestToast());
		host.type(R.id.login_passworld_ET, "abc123");
		host.click(R.id.login_login_btn);
		assertEquals(text(R.string.login_phone_error), ShadowToast.getTextOfLatestToast());
		// wrong password: the dialog leads to finding the password, phone locked
		String phone = Session.newAccount().uname;
		host.type(R.id.login_phonenumber_ET, phone);
		host.type(R.id.login_passworld_ET, "wrong1");
		host.click(R.id.login_login_btn);
		Dialog dialog = waitForDialog(R.id.alertContent);
		assertEquals(text(R.string.login_dialog_error_content), textOf(dialog, R.id.alertContent));
		dialog.findViewById(R.id.positiveButton).performClick();
		host.sync();
		FoundPassworldActivity found = host.waitFor(FoundPassworldActivity.class);
		assertEquals(phone, ((TextView) found.findViewById(R.id.found_phone)).getText().toString());
		// The reset screen gets the phone from login and locks it against editing.
		assertFalse(found.findViewById(R.id.found_phone).isEnabled());
		host.back();
		// unknown phone: the dialog leads to registering that number
		String unknown = Session.newPhone();
		host.type(R.id.login_phonenumber_ET, unknown);
		host.click(R.id.login_login_btn);
		dialog = waitForDialog(R.id.alertContent);
		// An unknown phone gets its own message, and the dialog leads to registration with the
		// number filled in.
		assertEquals("手机号不存在", textOf(dialog, R.id.alertContent));
		dialog.findViewById(R.id.positiveButton).performClick();
		host.sync();
		RegistActivity regist = host.waitFor(RegistActivity.class);
		assertEquals(unknown, ((TextView) regist.findViewById(R.id.regist_input_phone)).getText().toString());
		assertFalse(UserInformSP.getIntance().getIsLogin());
	}

	@Test
	public void loginAndCodeRequestsFailingOnTheNetworkAreToldAndCanBeRetried() {
		String phone = Session.newAccount().uname;
		openLogin();
		host.type(R.id.login_phonenumber_ET, phone);
		host.type(R.id.login_passworld_ET, Session.PASSWORD);
		// Both the login and the code request fail inside the offline block. Each failure must
		// close its waiting dialog.
		AppHost.offline(() -> {
			host.click(R.id.login_login_btn);
			host.until("login failure told", () -> text(R.string.http_net_error).equals(ShadowToast.getTextOfLatestToast()));
			assertFalse(ShadowDialog.getLatestDialog().isShowing());
			host.click(R.id.login_regist_btn);
			host.waitFor(RegistActivity.class);
			host.type(R.id.regist_input_phone, Session.newPhone());
			host.click(R.id.regist_getcode_btn);
			host.until("code failure told",
					() -> text(R.string.regist_get_code_error).equals(ShadowToast.getTextOfLatestToast()));
			assertFalse(ShadowDialog.getLatestDialog().isShowing());
			// After the failed code request, the countdown control is enabled again so the user
			// can retry.
			assertTrue(host.top().findViewById(R.id.regist_code_time).isEnabled());
		});
		host.back();
		host.waitFor(LoginActivity.class);
		// Nothing is retyped: the login retry relies on the phone and password typed before going
		// offline still being in the fields.
		host.click(R.id.login_login_btn);
		host.waitFor(HomeActivity.class);
		assertTrue(UserInformSP.getIntance().getIsLogin());
	}

	// ---------------------------------------------------------------- job 4

	@Test
	public void quickLoginWhileBooking() {
		WashCarActivity wash = openBindPhoneFromBooking();
		String phone = Session.newPhone();
		host.type(R.id.login_phonenumber_ET, phone);
		// On the bind-phone screen the login ids are reused; this tap asks for an SMS code for a
		// new phone.
		host.click(R.id.login_passworld_ib);
		host.until("code sent", () -> state.lastSmsCode(phone) != null);
		host.type(R.id.login_passworld_ET, state.lastSmsCode(phone));
		host.click(R.id.login_login_btn);
		host.waitFor(WashCarActivity.class);
		// After quick login the booking screen shows the phone in the contact row, and a new
		// account with a live session exists.
		assertEquals(phone, ((TextView) wash.findViewById(R.id.washcar_modle_tv)).getText().toString());
		User user = state.user(phone);
		assertNewSession(user);
	}

	@Test
	public void quickLoginChecks() {
		openBindPhoneFromBooking();
		host.type(R.id.login_phonenumber_ET, "1391234");
		host.click(R.id.login_passworld_ib);
		assertEquals(text(R.string.login_phone_error), ShadowToast.getTextOfLatestToast());
		String phone = Session.newPhone();
		host.type(R.id.login_phonenumber_ET, phone);
		host.click(R.id.login_login_btn);
		assertEquals(text(R.string.regist_code_empty), ShadowToast.getTextOfLatestToast());
		// "123" fails locally. "1234" reaches the backend, where it is wrong because no code was
		// ever requested for this phone.
		host.type(R.id.login_passworld_ET, "123");
		host.click(R.id.login_login_btn);
		assertEquals("请输入有效验证码", ShadowToast.getTextOfLatestToast());
		host.type(R.id.login_passworld_ET, "1234");
		host.click(R.id.login_login_btn);
		host.until("wrong code told",
				() -> text(R.string.regist_verificationCode_fail).equals(ShadowToast.getTextOfLatestToast()));
		// No account is created and the app stays logged out.
		assertNull(state.user(phone));
		assertFalse(UserInformSP.getIntance().getIsLogin());
	}

	// ---------------------------------------------------------------- job 5

	@Test
	public void resetAForgottenPassword() {
		User user = Session.newAccount();
		String phone = user.uname;
		openLogin();
		host.type(R.id.login_phonenumber_ET, phone);
		// The phone typed on login is carried into the reset screen; it is not typed again there.
		host.click(R.id.login_found_passworld);
		host.waitFor(FoundPassworldActivity.class);
		host.click(R.id.found_code_btn);
		host.until("code sent", () -> state.lastSmsCode(phone) != null);
		host.type(R.id.found_code_et, "0000".equals(state.lastSmsCode(phone)) ? "1111" : "0000");
		host.type(R.id.found_passworld, "newpw1");
		host.click(R.id.found_login);
		// A wrong code is refused by the backend, and the same screen accepts the real code next.
		host.until("wrong code told", () -> text(R.string.found_code_error).equals(ShadowToast.getTextOfLatestToast()));
		host.type(R.id.found_code_et, state.lastSmsCode(phone));
		host.click(R.id.found_login);
		host.waitFor(HomeActivity.class);
		// A successful reset logs the user straight in as the same backend user, with the new
		// password stored.
		assertEquals(text(R.string.found_passworld_success), ShadowToast.getTextOfLatestToast());
		assertEquals("newpw1", user.pwd);
		UserInformSP sp = UserInformSP.getIntance();
		assertTrue(sp.getIsLogin());
		assertSame(user, state.userByToken(sp.getUserToken()));
	}

	@Test
	public void passwordResetChecks() {
		openLogin();
		host.click(R.id.login_found_passworld);
		host.waitFor(FoundPassworldActivity.class);
		host.click(R.id.found_code_btn);
		assertEquals(text(R.string.login_phone_empty), ShadowToast.getTextOfLatestToast());
		// "1234" fails the phone format before any request.
		host.type(R.id.found_phone, "1234");
		host.click(R.id.found_code_btn);
		assertEquals(text(R.string.login_phone_error), ShadowToast.getTextOfLatestToast());
		String unknown = Session.newPhone();
		host.type(R.id.found_phone, unknown);
		host.click(R.id.found_code_btn);
		// An unknown phone is refused by the backend, and the code and password checks that follow
		// are all local.
		host.until("unknown phone told",
				() -> text(R.string.found_phone_userless).equals(ShadowToast.getTextOfLatestToast()));
		host.click(R.id.found_login);
		assertEquals(text(R.string.regist_code_empty), ShadowToast.getTextOfLatestToast());
		host.type(R.id.found_code_et, "1234");
		host.click(R.id.found_login);
		assertEquals(text(R.string.login_passworld_empty), ShadowToast.getTextOfLatestToast());
		// A space is outside [A-Za-z0-9], so "a b" fails the password rule.
		host.type(R.id.found_passworld, "a b");
		host.click(R.id.found_login);
		assertEquals(text(R.string.login_passworld_error), ShadowToast.getTextOfLatestToast());
		// The backend never sent a code to the unknown phone.
		assertNull(state.lastSmsCode(unknown));
	}

	// ---------------------------------------------------------------- job 6

	@Test
	public void changeThePasswordWithTheOldOne() {
		Session s = Session.loggedIn(host);
		choosePasswordChange(false);
		host.waitFor(PassworldChangeActivity.class);
		host.click(R.id.passworldupdate_sure);
		assertEquals(text(R.string.passworldupdate_old_empty), ShadowToast.getTextOfLatestToast());
		// A wrong old password passes the local checks. The new password is checked next: empty,
		// then too short ("ab").
		host.type(R.id.passworldupdate_old, "wrong1");
		host.click(R.id.passworldupdate_sure);
		assertEquals(text(R.string.passworldupdate_new_empty), ShadowToast.getTextOfLatestToast());
		host.type(R.id.passworldupdate_new, "ab");
		host.click(R.id.passworldupdate_sure);
		assertEquals("新密码不符合规则", ShadowToast.getTextOfLatestToast());
		host.type(R.id.passworldupdate_new, "newpw2");
		host.click(R.id.passworldupdate_sure);
		host.until("wrong old password told",
				() -> text(R.string.passworld_oldpassworld_error).equals(ShadowToast.getTextOfLatestToast()));
		// The backend refused the wrong old password and left the stored one unchanged.
		assertEquals(Session.PASSWORD, s.user.pwd);
		host.type(R.id.passworldupdate_old, Session.PASSWORD);
		host.click(R.id.passworldupdate_sure);
		reLoginAfterPasswordChange(s, "newpw2");
	}

	// ---------------------------------------------------------------- job 7

	@Test
	public void changeThePasswordBySmsCode() {
		Session s = Session.loggedIn(host);
		choosePasswordChange(true);
		FoundPassworldActivity found = host.waitFor(FoundPassworldActivity.class);
		assertEquals(s.user.uname, ((TextView) found.findViewById(R.id.found_phone)).getText().toString());
		// Changing by SMS fills in the logged-in phone and locks it.
		assertFalse(found.findViewById(R.id.found_phone).isEnabled());
		host.click(R.id.found_code_btn);
		host.until("code sent", () -> state.lastSmsCode(s.user.uname) != null);
		host.type(R.id.found_code_et, state.lastSmsCode(s.user.uname));
		host.type(R.id.found_passworld, "newpw3");
		host.click(R.id.found_login);
		// A change by SMS ends on login, unlike a forgotten-password reset, which ends on home.
		host.waitFor(LoginActivity.class);
		assertEquals(text(R.string.found_updata_passworld_success), ShadowToast.getTextOfLatestToast());
		reLoginAfterPasswordChange(s, "newpw3");
	}

	// ---------------------------------------------------------------- job 8

	@Test
	public void seeTheBoundPhoneInAccountSafety() {
		Session s = Session.loggedIn(host);
		openMenu("设置");
		host.waitFor(SettingActivity.class);
		host.click(R.id.setting_relative_five);
		AccountSafeActivity safe = host.waitFor(AccountSafeActivity.class);
		// The account-safety screen must show the bound phone somewhere among its texts.
		assertTrue(Screens.texts(safe).contains(s.user.uname));
		host.click(R.id.safe_phone_rl);
		Dialog dialog = waitForDialog(R.id.alertContent);
		assertTrue(textOf(dialog, R.id.alertContent).contains(s.user.uname));
		dialog.findViewById(R.id.positiveButton).performClick();
		host.sync();
		// Confirming the phone dialog only toasts; it opens no screen, and the dialog closes.
		assertEquals("菜单中拨打联系电话", ShadowToast.getTextOfLatestToast());
		assertFalse(dialog.isShowing());
	}

	// ---------------------------------------------------------------- job 9

	@Test
	public void logOut() {
		Session.loggedIn(host);
		String token = UserInformSP.getIntance().getUserToken();
		openMenu("设置");
		host.waitFor(SettingActivity.class);
		host.click(R.id.setting_exits);
		Dialog dialog = waitForDialog(R.id.dialog_confirm);
		dialog.findViewById(R.id.dialog_confirm).performClick();
		host.until("logged out", () -> "退出成功".equals(ShadowToast.getTextOfLatestToast()));
		HomeActivity home = host.waitFor(HomeActivity.class);
		assertFalse(UserInformSP.getIntance().getIsLogin());
		// Logging out invalidates the token on the backend as well as clearing the local flag.
		assertNull(state.userByToken(token));
		assertEquals(text(R.string.home_left_nick),
				((TextView) home.findViewById(R.id.leftmenu_nick)).getText().toString());
		// Logged out again, "my orders" leads to login.
		host.click(R.id.home_my_order);
		host.waitFor(LoginActivity.class);
	}

	// ---------------------------------------------------------------- helpers

	/** The app is logged in as the user with a live token, has cached the car models and bound push. */
	private void assertNewSession(User user) {
		UserInformSP sp = UserInformSP.getIntance();
		assertTrue(sp.getIsLogin());
		assertEquals(user.uname, sp.getPhone());
		assertSame(user, state.userByToken(sp.getUserToken()));
		// The car-model cache and the push binding arrive after login, so both are awaited rather
		// than checked at once.
		host.until("car models cached", () -> Utils.getCarInformFromFile() != null);
		host.until("push bound", () -> "3".equals(user.device));
	}

	/** Started, logged out: home → my orders → login. */
	private void openLogin() {
		host.launchToHome();
		// Needs a logged-out app; logged in, this tap opens the orders screen instead.
		host.click(R.id.home_my_order);
		host.waitFor(LoginActivity.class);
	}

	/** From the home screen, logged out: my orders → login → register. */
	private void openRegist() {
		// Assumes the home screen is on top and no one is logged in.
		host.click(R.id.home_my_order);
		host.waitFor(LoginActivity.class);
		host.click(R.id.login_regist_btn);
		host.waitFor(RegistActivity.class);
	}

	/** Logged out, booking a wash: service point and time chosen, then the contact-phone row. */
	private WashCarActivity openBindPhoneFromBooking() {
		host.launchToHome();
		host.click(R.id.wash_car_rl);
		WashCarActivity wash = host.waitFor(WashCarActivity.class);
		host.click(R.id.relative_address);
		host.waitFor(LocationActivity.class);
		ListView list = (ListView) host.top().findViewById(R.id.location_listview);
		// The service-point list fills asynchronously, so the first item is tapped only once it
		// exists.
		host.until("service points", () -> list.getCount() > 0);
		list.performItemClick(null, 0, 0);
		host.sync();
		Dialog note = waitForDialog(R.id.dialog_leavemsg_et);
		((TextView) note.findViewById(R.id.dialog_leavemsg_et)).setText("B2-18");
		note.findViewById(R.id.positiveButton).performClick();
		host.sync();
		host.waitFor(WashCarActivity.class);
		host.click(R.id.Relative_time);
		// Accepts the time dialog's preselected slot.
		waitForDialog(R.id.positiveButton).findViewById(R.id.positiveButton).performClick();
		host.sync();
		// The contact row still shows its placeholder, proving no phone is bound before quick
		// login.
		assertEquals(text(R.string.washcar_contactmodle_tv),
				((TextView) wash.findViewById(R.id.washcar_modle_tv)).getText().toString());
		host.click(R.id.relative_modle);
		host.waitFor(BindPhoneActivity.class);
		return wash;
	}

	/** Menu → settings → account safety → password row → the dialog's option → OK. */
	private void choosePasswordChange(boolean bySms) {
		openMenu("设置");
		host.waitFor(SettingActivity.class);
		host.click(R.id.setting_relative_five);
		host.waitFor(AccountSafeActivity.class);
		host.click(R.id.safe_passworld_rl);
		Dialog dialog = waitForDialog(R.id.updata_code_cb);
		// Ticking the SMS option switches to the code-based change; left unticked, the
		// old-password form opens.
		if (bySms) {
			dialog.findViewById(R.id.updata_code_cb).performClick();
		}
		dialog.findViewById(R.id.positiveButton).performClick();
		host.sync();
	}

	/** After a password change: login with the phone locked, the old password refused, the new one taken. */
	private void reLoginAfterPasswordChange(Session s, String newPassword) {
		LoginActivity login = host.waitFor(LoginActivity.class);
		assertEquals(newPassword, s.user.pwd);
		// The password-changed flag is set until the next login clears it, and the phone on login
		// is prefilled and locked.
		assertTrue(UserInformSP.getIntance().getIsChangePassWorld());
		TextView phone = (TextView) login.findViewById(R.id.login_phonenumber_ET);
		assertEquals(s.user.uname, phone.getText().toString());
		assertFalse(phone.isEnabled());
		host.type(R.id.login_passworld_ET, newPassword);
		host.click(R.id.login_login_btn);
		host.waitFor(HomeActivity.class);
		assertTrue(UserInformSP.getIntance().getIsLogin());
		assertFalse(UserInformSP.getIntance().getIsChangePassWorld());
	}

	/** Opens the home screen's left menu and taps the item with that title. */
	private void openMenu(String title) {
		host.click(R.id.home_left_btn);
		// Searches the first menu list, then the second, and taps the first item whose title
		// matches. Position and id are both passed as i.
		for (int id : new int[] { R.id.leftmenu_listviewone, R.id.leftmenu_listviewtwo }) {
			ListView list = (ListView) host.top().findViewById(id);
			for (int i = 0; i < list.getCount(); i++) {
				if (((LeftMenuItem) list.getItemAtPosition(i)).getTitle().equals(title)) {
					list.performItemClick(null, i, i);
					host.sync();
					return;
				}
			}
		}
		// Fails the test if no item in either list has the title.
		throw new AssertionError("no menu item " + title);
	}

	private boolean shown(int id) {
		// Looks only in the top activity.
		return host.top().findViewById(id).getVisibility() == View.VISIBLE;
	}

	/** Waits for a shown dialog holding the view. */
	private Dialog waitForDialog(int viewId) {
		host.until("dialog", () -> {
			Dialog d = ShadowDialog.getLatestDialog();
			// Requires the view to be present so an older dialog that lacks it is not taken. The
			// dialog is read again after the wait and returned.
			return d != null && d.isShowing() && d.findViewById(viewId) != null;
		});
		return ShadowDialog.getLatestDialog();
	}

	private static String textOf(Dialog dialog, int id) {
		return ((TextView) dialog.findViewById(id)).getText().toString();
	}

	private String text(int id) {
		// Resolves strings through the top activity's resources.
		return host.top().getString(id);
	}
}
