package com.zalrezo.pay.dialog;

import static com.zalrezo.pay.JobTestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.TextView;

import com.zalrezo.pay.main.KaopuMainPay;
import com.zalrezo.pay.manager.DialogManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

/**
 * Account safety from the account centre: bind a phone with the code the backend sent to it (which
 * hands out the bind gift), then change the password with a new code sent to that phone; the old
 * password is refused afterwards.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountSafetyJobTest {

	private static final String PHONE = "13800001111";

	@Test
	public void bindPhoneThenChangePasswordByItsCode() {
		authorize();
		register("safe01", "secret123");
		assertNotNull(loginAs("safe01", "secret123"));
		KaopuMainPay.showAccountCenterView(activity, 0);
		idle();
		click("kaopu_account_safe_bt");
		idle();

		// 绑定手机：先验证密码，再用发到该手机的验证码绑定
		click("kaopu_modify_phonenum");
		type("kaopu_modify_oldpwd_et", "secret123");
		click("kaopu_modify_commit_bt");
		waitFor("kaopu_phonenum_input_et");
		type("kaopu_phonenum_input_et", PHONE);
		assertEquals("验证码已发送", clickForToast("kaopu_phone_check_code_request_bt"));
		type("kaopu_check_code_input_et", SERVER.lastCode(PHONE));
		click("kaopu_phone_check_commit_tv");
		idleUntil(new Condition() {
			public boolean holds() {
				return DialogManager.getInstance().isAccountSafeDialogShow()
						&& PHONE.equals(((TextView) view("pay_phone_num")).getText().toString());
			}
		});
		assertEquals(PHONE, ((TextView) view("pay_phone_num")).getText().toString());
		// the first bind hands out the bind gift: its dialog, shown a second later, leads to the
		// code the backend drew
		idleUntil(new Condition() {
			public boolean holds() {
				shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
				return view("kaopu_binding_next") != null;
			}
		});
		click("kaopu_binding_next");
		assertTrue(((TextView) view("kp_gift_code_tv")).getText().toString().startsWith("G1-"));
		click("kp_get_gift_btn_back_tv");

		// 修改密码：选手机验证，用新发的验证码
		click("kaopu_modify_pwd_bt");
		click("kaopu_check_tel_bt");
		assertEquals("验证码已发送", clickForToast("kaopu_phone_check_code_request_bt"));
		type("kaopu_check_code_input_et", SERVER.lastCode(PHONE));
		click("kaopu_phone_check_commit_tv");
		idleUntil(new Condition() {
			public boolean holds() {
				return DialogManager.getInstance().isModifyPwdDialogShow();
			}
		});
		type("kaopu_modify_oldpwd_et", "newpass456");
		assertEquals("密码修改成功", clickForToast("kaopu_modify_commit_bt"));

		// 旧密码不再通过验证，新密码通过
		click("kaopu_modify_email");
		type("kaopu_modify_oldpwd_et", "secret123");
		assertEquals("密码错误", clickForToast("kaopu_modify_commit_bt"));
		type("kaopu_modify_oldpwd_et", "newpass456");
		click("kaopu_modify_commit_bt");
		waitFor("kaopu_check_maill_et");
		assertTrue(DialogManager.getInstance().isSendEmaillCheckDialogShow());
	}

	private static void waitFor(final String idName) {
		idleUntil(new Condition() {
			public boolean holds() {
				return view(idName) != null && view(idName).isShown();
			}
		});
	}
}
