/*
 * Resets a password through the login window's forgot-password path for an account the fake
 * backend holds with a bound phone. The test enters the name, chooses phone checking and requests
 * a code. It proves a wrong code is refused, then submits the recorded code and a matching new
 * password pair. Back on the login window, the old password must fail and the new one must
 * succeed. The callback log must hold exactly that failure followed by the login.
 */
package com.zalrezo.pay.dialog2;

import static com.zalrezo.pay.JobTestSupport.SERVER;
import static com.zalrezo.pay.JobTestSupport.authorize;
import static com.zalrezo.pay.JobTestSupport.awaitCallback;
import static com.zalrezo.pay.JobTestSupport.callbacks;
import static com.zalrezo.pay.JobTestSupport.click;
import static com.zalrezo.pay.JobTestSupport.clickForToast;
import static com.zalrezo.pay.JobTestSupport.login;
import static com.zalrezo.pay.JobTestSupport.settle;
import static com.zalrezo.pay.JobTestSupport.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * A forgotten password from the login window of KaopuMainPay.login: the account's bound phone is
 * checked with the SMS code the backend sends, a new password is set; then the old password is
 * refused and the new one logs in.
 */
@RunWith(RobolectricTestRunner.class)
public class ResetPasswordJobTest {

	@Test
	public void resetsPasswordWithPhoneCode() {
		authorize();
		// The account is seeded with its phone already bound, so the phone check has a number to
		// send the code to.
		SERVER.addAccount("reset01", "old12345", "13600000001");
		login();
		settle();
		click("kaopu_pay_login_forget_pwd_bt");
		settle();
		type("pay_find_pswd_username_et", "reset01");
		click("kaopu_pay_findpwd_next_bt");
		settle();
		click("kaopu_check_tel_bt");
		settle();
		click("kaopu_check_get_checkcode");
		settle();
		String code = SERVER.lastCode("13600000001");
		// A code certain to differ from the recorded one: 111111 if the backend drew 000000, else
		// 000000.
		type("kaopu_check_checkcode_ed", "000000".equals(code) ? "111111" : "000000");
		assertEquals("验证码错误", clickForToast("kaopu_check_tel_commit"));
		type("kaopu_check_checkcode_ed", code);
		click("kaopu_check_tel_commit");
		settle();
		type("kaopu_pay_findpwd_pwd_ed", "new12345");
		type("kaopu_pay_findpwd_pwd_check_ed", "new12345");
		assertEquals("密码修改成功", clickForToast("kaopu_complete_check_bt"));
		settle();

		type("kaopu_pay_login_accout_ed", "reset01");
		type("kaopu_pay_login_pwd_ed", "old12345");
		assertEquals("用户名或密码错误", clickForToast("kaopu_pay_login_login_bt"));
		settle();
		type("kaopu_pay_login_accout_ed", "reset01");
		type("kaopu_pay_login_pwd_ed", "new12345");
		click("kaopu_pay_login_login_bt");
		assertTrue(awaitCallback("login:reset01;"));
		// The failed old-password attempt is logged as loginFailed before the successful login.
		assertEquals("loginFailed;login:reset01;", callbacks.toString());
	}
}
