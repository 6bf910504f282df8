/*
 * Drives one account through the account-safety screens with input each form must refuse. The
 * refused inputs are a wrong current password, a short phone number, a wrong SMS code, a new
 * password that is too short, a malformed email and a wrong email code. Each refusal is checked by
 * the toast text the click yields and, where it matters, by the dialog that stays open. At the end
 * the account-safety dialog is reopened to show that no phone or email was bound.
 */
package com.zalrezo.pay.dialog;

import static com.zalrezo.pay.JobTestSupport.*;
import static org.junit.Assert.*;

import android.widget.TextView;

import com.zalrezo.pay.main.KaopuMainPay;
import com.zalrezo.pay.manager.DialogManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Input the account-safety flows refuse: each shows its message, stays on its screen and changes
 * nothing on the backend.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountSafetyRefusedInputTest {

	@Test
	public void refusedInputShowsItsMessage() {
		authorize();
		register("safe02", "secret123");
		assertNotNull(loginAs("safe02", "secret123"));
		KaopuMainPay.showAccountCenterView(activity, 0);
		idle();
		click("kaopu_account_safe_bt");
		idle();

		// 密码错误
		click("kaopu_modify_phonenum");
		type("kaopu_modify_oldpwd_et", "wrong999");
		assertEquals("密码错误", clickForToast("kaopu_modify_commit_bt"));
		// The password check dialog is still the one shown, so the retry below types into the same
		// field.
		assertTrue(DialogManager.getInstance().isCheckPasswordDialogShow());
		type("kaopu_modify_oldpwd_et", "secret123");
		click("kaopu_modify_commit_bt");
		idleUntil(new Condition() {
			public boolean holds() {
				return DialogManager.getInstance().isPhoneNumBindingAlterDialogShow();
			}
		});

		// 手机号格式错误：不发验证码；验证码错误：不绑定
		type("kaopu_phonenum_input_et", "1380000");
		assertEquals("请输入正确的手机号", clickForToast("kaopu_phone_check_code_request_bt"));
		// A malformed number never reaches the backend: no code is recorded for it, so lastCode
		// gives null.
		assertNull(SERVER.lastCode("1380000"));
		type("kaopu_phonenum_input_et", "13800002222");
		clickForToast("kaopu_phone_check_code_request_bt");
		// Types a code sure to differ from the one sent: if the backend drew 000000 the field gets
		// 111111, otherwise 000000.
		type("kaopu_check_code_input_et", SERVER.lastCode("13800002222").equals("000000") ? "111111" : "000000");
		assertEquals("验证码错误", clickForToast("kaopu_phone_check_commit_tv"));
		assertTrue(DialogManager.getInstance().isPhoneNumBindingAlterDialogShow());
		click("kaopu_pay_return");

		// 新密码太短
		click("kaopu_modify_pwd_bt");
		type("kaopu_modify_oldpwd_et", "secret123");
		click("kaopu_modify_commit_bt");
		idleUntil(new Condition() {
			public boolean holds() {
				return DialogManager.getInstance().isModifyPwdDialogShow();
			}
		});
		// In the modify-password dialog this field id takes the new password; three characters is
		// under the six-character minimum the message states.
		type("kaopu_modify_oldpwd_et", "abc");
		assertEquals("密码长度为6-29位", clickForToast("kaopu_modify_commit_bt"));
		click("kaopu_pay_return");

		// 邮箱格式错误；邮箱验证码错误
		click("kaopu_modify_email");
		type("kaopu_modify_oldpwd_et", "secret123");
		click("kaopu_modify_commit_bt");
		idleUntil(new Condition() {
			public boolean holds() {
				return DialogManager.getInstance().isSendEmaillCheckDialogShow();
			}
		});
		type("kaopu_check_maill_et", "safe02.mail.com");
		assertEquals("邮箱格式不正确", clickForToast("kaopu_email_check_commit_bt"));
		type("kaopu_check_maill_et", "safe02@mail.com");
		click("kaopu_email_check_commit_bt");
		idleUntil(new Condition() {
			public boolean holds() {
				return view("kaopu_code_input_et") != null;
			}
		});
		// Same choice as for the SMS code: the typed email code is picked to differ from the one
		// the backend recorded for the address.
		type("kaopu_code_input_et", SERVER.lastCode("safe02@mail.com").equals("000000") ? "111111" : "000000");
		assertEquals("验证码错误", clickForToast("kaopu_code_check_bt"));
		click("kaopu_pay_return");

		// 账号安全里仍未绑定手机和邮箱
		DialogManager.getInstance().showAccountSafeDialog(activity);
		idle();
		assertEquals("手机", ((TextView) view("pay_phone_num")).getText().toString());
		assertEquals("邮箱", ((TextView) view("kaopu_edit_emaill_tv")).getText().toString());
	}
}
