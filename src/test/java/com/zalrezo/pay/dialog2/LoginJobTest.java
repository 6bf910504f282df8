/*
 * Checks login through KaopuMainPay.login against the fake backend. One test logs in with a
 * password, stores it DES-encoded and then reuses it for an automatic login. Others pick an
 * earlier account from the history popup, keep two stored names where one is a prefix of the
 * other, and refuse empty fields and a wrong password. The last one opens the anti-addiction page
 * when real-name rules are on. Results are read from the callback log, toasts, views and
 * AccountStore.
 */
package com.zalrezo.pay.dialog2;

import static com.zalrezo.pay.JobTestSupport.SERVER;
import static com.zalrezo.pay.JobTestSupport.activity;
import static com.zalrezo.pay.JobTestSupport.authorize;
import static com.zalrezo.pay.JobTestSupport.awaitCallback;
import static com.zalrezo.pay.JobTestSupport.callbacks;
import static com.zalrezo.pay.JobTestSupport.click;
import static com.zalrezo.pay.JobTestSupport.clickForToast;
import static com.zalrezo.pay.JobTestSupport.login;
import static com.zalrezo.pay.JobTestSupport.loginAs;
import static com.zalrezo.pay.JobTestSupport.register;
import static com.zalrezo.pay.JobTestSupport.settle;
import static com.zalrezo.pay.JobTestSupport.started;
import static com.zalrezo.pay.JobTestSupport.type;
import static com.zalrezo.pay.JobTestSupport.view;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.kaopu.supersdk.utils.DesUtil;
import com.zalrezo.pay.JobTestSupport;
import com.zalrezo.pay.activity.AntiAddictionWebActivity;
import com.zalrezo.pay.main.KaopuMainPay;
import com.zalrezo.pay.message.AccountStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/**
 * Login through KaopuMainPay.login: by name and password in the SDK's login window, then by itself
 * with the stored account; switching to another stored account from the history list; the
 * anti-addiction page where real-name rules apply; refused input.
 */
@RunWith(RobolectricTestRunner.class)
public class LoginJobTest {

	@Test
	public void logsInWithPasswordThenByItself() throws Exception {
		authorize();
		register("gamer01", "secret12");
		assertEquals("gamer01", loginAs("gamer01", "secret12").getUsername());
		// The store keeps the password encoded with DesUtil, so the expected value is encoded the
		// same way.
		assertEquals(DesUtil.encode("secret12"), AccountStore.getStoredPasswd("gamer01", activity));
		// The welcome toast carries a custom view whose user-info text names the account.
		assertEquals("gamer01", text(ShadowToast.getLatestToast().getView().findViewById(id("kp_userinfo_tv"))));

		// The next start logs in the stored account by itself, showing whom it logs in.
		login();
		// The automatic login shows the stored account name before it completes; awaitCallback
		// then waits for its login callback.
		assertEquals("gamer01", text(view("kaopu_show_account_tv")));
		assertTrue(awaitCallback("login:gamer01;"));
	}

	@Test
	public void switchesToAStoredAccount() {
		authorize();
		register("first01", "secret11");
		register("second01", "secret22");
		loginAs("first01", "secret11");
		// Logging out between logins leaves both accounts stored, so the history list offers
		// first01.
		KaopuMainPay.logoutAccount(activity);
		loginAs("second01", "secret22");

		login();
		click("kaopu_switch_account_tv");
		settle();
		click("kaopu_pay_login_moreaccount_bt");
		// The account history opens in a popup window, found as the application's latest popup
		// rather than inside the dialog.
		ListView history = (ListView) shadowOf(activity.getApplication()).getLatestPopupWindow().getContentView()
				.findViewById(id("pay_account_listview"));
		ListAdapter accounts = history.getAdapter();
		// Matches the row by name, so the test does not depend on the history's order.
		for (int i = 0; i < accounts.getCount(); i++) {
			if (accounts.getItem(i).equals("first01")) {
				history.performItemClick(null, i, i);
			}
		}
		// Choosing a stored account fills its stored password into the field.
		assertEquals("secret11", text(view("kaopu_pay_login_pwd_ed")));
		click("kaopu_pay_login_login_bt");
		assertTrue(awaitCallback("login:first01;"));
		// The callback log must name only first01, so second01, logged in last, was not logged in
		// again.
		assertFalse(callbacks.toString().contains("second01"));
	}

	@Test
	public void keepsAnAccountWhoseNameIsPartOfAnother() {
		authorize();
		register("player10", "secret10");
		register("player1", "secret01");
		loginAs("player10", "secret10");
		KaopuMainPay.logoutAccount(activity);
		loginAs("player1", "secret01");
		// Stored names are joined by &; both remain, so storing player1 did not drop player10,
		// whose name contains it.
		assertEquals("player10&player1", AccountStore.getAccounts(activity));
	}

	@Test
	public void refusesEmptyFieldsAndWrongPassword() {
		authorize();
		register("gamer02", "secret12");
		login();
		// With the account filled and the password empty, the password message shows; with the
		// fields swapped, the account message shows.
		type("kaopu_pay_login_accout_ed", "gamer02");
		type("kaopu_pay_login_pwd_ed", "");
		assertEquals("密码不能为空", clickForToast("kaopu_pay_login_login_bt"));
		type("kaopu_pay_login_accout_ed", "");
		type("kaopu_pay_login_pwd_ed", "secret12");
		assertEquals("账号不能为空", clickForToast("kaopu_pay_login_login_bt"));
		type("kaopu_pay_login_accout_ed", "gamer02");
		type("kaopu_pay_login_pwd_ed", "wrong123");
		assertEquals("用户名或密码错误", clickForToast("kaopu_pay_login_login_bt"));
		settle();
		// Only the wrong password reaches the game's callbacks, as a single loginFailed entry.
		assertEquals("loginFailed;", callbacks.toString());
		// The login window is back for another try.
		assertNotNull(view("kaopu_pay_login_login_bt"));
	}

	@Test
	public void realNameRulesOpenTheAntiAddictionPageWithItsBarHidden() throws Exception {
		// SERVER is a static field shared across tests, so the flag is reset in finally; left on,
		// it would reach later tests.
		SERVER.setRealNameRequired(true);
		try {
			authorize();
			register("minor01", "secret33");
			assertNotNull(loginAs("minor01", "secret33"));
			// Idling the main looper for a second lets the delayed start of the page run.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
			Activity page = started(activity);
			assertTrue(page instanceof AntiAddictionWebActivity);
			// the page has no way back: its top bar hides the return button with the title
			assertFalse(JobTestSupport.view(page, "kaopu_pay_return").isShown());

			// logged out before the page opens: it closes instead of staying blank with no way back
			KaopuMainPay.logoutAccount(activity);
			assertNotNull(loginAs("minor01", "secret33"));
			// Logging out right after login, before the delayed start runs, makes the page finish
			// at once when it opens.
			KaopuMainPay.logoutAccount(activity);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
			page = started(activity);
			assertTrue(page instanceof AntiAddictionWebActivity);
			assertTrue(page.isFinishing());
		} finally {
			SERVER.setRealNameRequired(false);
		}
	}

	private static String text(Object view) {
		return ((TextView) view).getText().toString();
	}

	private static int id(String name) {
		return activity.getResources().getIdentifier(name, "id", activity.getPackageName());
	}
}
