package com.zalrezo.pay.dialog2;

import static com.zalrezo.pay.JobTestSupport.SERVER;
import static com.zalrezo.pay.JobTestSupport.activity;
import static com.zalrezo.pay.JobTestSupport.authorize;
import static com.zalrezo.pay.JobTestSupport.awaitCallback;
import static com.zalrezo.pay.JobTestSupport.callbacks;
import static com.zalrezo.pay.JobTestSupport.click;
import static com.zalrezo.pay.JobTestSupport.clickForToast;
import static com.zalrezo.pay.JobTestSupport.login;
import static com.zalrezo.pay.JobTestSupport.register;
import static com.zalrezo.pay.JobTestSupport.settle;
import static com.zalrezo.pay.JobTestSupport.type;
import static com.zalrezo.pay.JobTestSupport.view;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.zalrezo.pay.main.KaopuMainPay;
import com.zalrezo.pay.message.AccountStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * Registration from the login window of KaopuMainPay.login: by name, by phone with the SMS code
 * the backend sends, then by name and by key (a generated name) with the check code the backend
 * draws once the device has registered before; refused input.
 */
@RunWith(RobolectricTestRunner.class)
public class RegisterJobTest {

	@Test
	public void registersByNameByPhoneAndByKey() {
		authorize();
		openRegisterByName();
		type("kaopu_pay_reg_accout_ed", "player01");
		type("kaopu_pay_reg_password_ed", "abc12345");
		click("kaopu_pay_reg_bt");
		assertTrue(awaitCallback("login:player01;"));
		assertEquals("register:player01;login:player01;", callbacks.toString());

		KaopuMainPay.logoutAccount(activity);
		login();
		settle();
		click("kaopu_pay_login_register_bt");
		settle();
		type("kaopu_pay_reg_accout_ed", "13800000001");
		click("kaopu_pay_reg_get_checkcode");
		settle();
		type("kaopu_pay_reg_checkcode_ed", SERVER.lastCode("13800000001"));
		type("kaopu_pay_reg_password_ed", "tel12345");
		click("kaopu_pay_reg_bt");
		assertTrue(awaitCallback("login:"));
		assertTrue(callbacks.toString().matches("register:(\\w+);login:\\1;"));
		// The new phone account is stored and logs in by itself at the next start.
		login();
		assertEquals("13800000001", ((TextView) view("kaopu_show_account_tv")).getText().toString());
		assertTrue(awaitCallback("login:"));

		// Again by name from this device: the check-code row shows, and the code drawn for the
		// device (which has no id here, so the SDK names it "NoImei") registers.
		KaopuMainPay.logoutAccount(activity);
		openRegisterByName();
		type("kaopu_pay_reg_accout_ed", "gamer002");
		type("kaopu_pay_reg_password_ed", "abc12345");
		assertEquals("注册太频繁，请输入验证码", clickForToast("kaopu_pay_reg_bt"));
		assertTrue(view("kaopu_check_email_code_layout").isShown());
		type("kaopu_check_email_code_et", SERVER.lastCode("NoImei"));
		click("kaopu_pay_reg_bt");
		assertTrue(awaitCallback("register:gamer002;login:gamer002;"));

		KaopuMainPay.logoutAccount(activity);
		openRegisterByName();
		click("account_key_register");
		settle();
		type("kaopu_register_pwd_ed", "key12345");
		click("kaopu_complete_register_bt");
		settle();
		type("kaopu_check_email_code_et", "0000");
		click("kaopu_complete_register_bt");
		settle();
		assertEquals("验证码错误", ShadowToast.getTextOfLatestToast());
		type("kaopu_check_email_code_et", SERVER.lastCode("NoImei"));
		click("kaopu_complete_register_bt");
		assertTrue(awaitCallback("register:"));
		settle();
		String name = callbacks.substring("register:".length(), callbacks.indexOf(";"));
		assertEquals(name, ((TextView) view("kaopu_pay_account_ed")).getText().toString());
		click("kaopu_login_game_bt");
		assertTrue(awaitCallback("login:" + name + ";"));
	}

	@Test
	public void refusesTakenNameWrongCodeBadPhoneAndPassword() {
		authorize();
		register("taken01", "abc12345");
		openRegisterByName();
		type("kaopu_pay_reg_accout_ed", "taken01");
		type("kaopu_pay_reg_password_ed", "abc");
		assertEquals("密码长度为6-29位", clickForToast("kaopu_pay_reg_bt"));
		type("kaopu_pay_reg_password_ed", "abc12345");
		assertEquals("该用户名已被注册", clickForToast("kaopu_pay_reg_bt"));

		click("kaopu_pay_reg_tel");
		settle();
		type("kaopu_pay_reg_accout_ed", "1380000");
		assertEquals("您的手机号输入格式有误，请重新输入", clickForToast("kaopu_pay_reg_get_checkcode"));
		type("kaopu_pay_reg_accout_ed", "13800000002");
		click("kaopu_pay_reg_get_checkcode");
		settle();
		type("kaopu_pay_reg_checkcode_ed", "000000".equals(SERVER.lastCode("13800000002")) ? "111111" : "000000");
		type("kaopu_pay_reg_password_ed", "tel12345");
		click("kaopu_pay_reg_bt");
		settle();
		assertEquals("验证码错误", ShadowToast.getTextOfLatestToast());
		assertEquals("", callbacks.toString());
		assertEquals("", AccountStore.getTelAccounts(activity));
	}

	/** KaopuMainPay.login, then from the login window to registration by name. */
	private static void openRegisterByName() {
		login();
		settle();
		click("kaopu_pay_login_register_bt");
		settle();
		click("kaopu_pay_reg_account");
		settle();
	}
}
