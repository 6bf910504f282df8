/*
 * Gives a new account 150 growth on the fake backend, then opens the VIP centre from the float
 * ball and checks its level V1 with 150/200 progress. From the privilege settings, the row named
 * 成长加速 leads to the account-safety dialog and on to the VIP info form. That form must refuse an ID
 * number with a bad check character and save a good one. When reopened it must show the number,
 * the birth date derived from it and a locked ID field. Finally, a chosen sex must survive a later
 * save that changes only the address.
 */
package com.zalrezo.pay.dialog;

import static com.zalrezo.pay.JobTestSupport.SERVER;
import static com.zalrezo.pay.JobTestSupport.activity;
import static com.zalrezo.pay.JobTestSupport.authorize;
import static com.zalrezo.pay.JobTestSupport.click;
import static com.zalrezo.pay.JobTestSupport.dialog;
import static com.zalrezo.pay.JobTestSupport.idleUntil;
import static com.zalrezo.pay.JobTestSupport.loginAs;
import static com.zalrezo.pay.JobTestSupport.register;
import static com.zalrezo.pay.JobTestSupport.type;
import static com.zalrezo.pay.JobTestSupport.view;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.ListView;
import android.widget.TextView;

import com.zalrezo.pay.JobTestSupport;
import com.zalrezo.pay.main.KaopuMainPay;
import com.zalrezo.pay.manager.FloatWindowManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The VIP centre, opened from the float ball, shows the user's level and growth; from its
 * privilege settings the user's VIP info form refuses a bad ID-card number, saves a good one to
 * the backend and shows it when opened again.
 */
@RunWith(RobolectricTestRunner.class)
public class VipCentreJobTest {

	private static String text(String idName) {
		return ((TextView) view(idName)).getText().toString();
	}

	/**
	 * Waits until the current dialog is an instance of the given class; the class's simple name is
	 * the failure message.
	 */
	private static void waitFor(final Class<?> dialogClass) {
		assertTrue(dialogClass.getSimpleName(), idleUntil(new JobTestSupport.Condition() {
			public boolean holds() {
				return dialogClass.isInstance(dialog());
			}
		}));
	}

	@Test
	public void showsLevelAndKeepsTheUsersInfo() {
		authorize();
		register("vip01", "secret123");
		// Growth is added before login; the expected display below is level V1 with 150 of 200.
		SERVER.addGrowth("vip01", 150);
		loginAs("vip01", "secret123");
		KaopuMainPay.showSdkFloatWindow(activity, "");
		FloatWindowManager.getInstance().getFloatView().findViewById(activity.getResources()
				.getIdentifier("kaopu_pay_logo_vip_iv", "id", activity.getPackageName())).performClick();
		waitFor(VipCenterView.class);
		// The level text fills after the backend answers, so the test waits for V1 rather than
		// reading it at once.
		assertTrue(idleUntil(new JobTestSupport.Condition() {
			public boolean holds() {
				return text("kp_vip_level_tv").equals("V1");
			}
		}));
		assertEquals("150/200", text("kp_vip_exp_value_tv"));

		// privilege settings: the one V1 owns with nothing to set leads to the account's info
		click("kp_vip_set_tv");
		final VipPrivilegeDialog settings = (VipPrivilegeDialog) dialog();
		assertTrue(idleUntil(new JobTestSupport.Condition() {
			public boolean holds() {
				return settings.privileges.size() == 5;
			}
		}));
		// Finds the row by privilege name rather than by a fixed position, since the list order
		// comes from the backend.
		int row = 0;
		while (!settings.privileges.get(row).getPName().equals("成长加速")) {
			row++;
		}
		((ListView) view("kp_vip_set_lv")).performItemClick(null, row, row);
		waitFor(AccountSafeDialog.class);
		click("kaopu_link_personal_info");
		waitFor(VipUserInfoDialog.class);
		type("username_input_et", "张三");
		type("kp_user_addres_et", "北京市朝阳区");
		type("kp_idcard_et", "110105194912310021"); // last digit is not its check code
		click("kp_link_pay_save_tv");
		assertEquals("身份证无效，不是合法的身份证号码", ShadowToast.getTextOfLatestToast());
		assertTrue(dialog() instanceof VipUserInfoDialog);
		// The same number with X as its final character, which the form accepts and saves.
		type("kp_idcard_et", "11010519491231002X");
		click("kp_link_pay_save_tv");
		waitFor(AccountSafeDialog.class);

		reopenInfo();
		assertEquals("11010519491231002X", text("kp_idcard_et"));
		assertEquals("张三", text("username_input_et"));
		assertEquals("北京市朝阳区", text("kp_user_addres_et"));
		// The birth date is taken from the ID digits 19491231 (characters seven to fourteen) and
		// shown as 1949-12-31.
		assertEquals("1949-12-31", text("kp_user_brith"));
		// Once saved, the ID field is disabled, so the number can't be edited.
		assertFalse(view("kp_idcard_et").isEnabled());

		// a sex picked once stays when a later save changes only the address
		click("kp_sex_tv");
		// Item 1 of the sex picker is the one shown later as 女.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
		click("kp_link_pay_save_tv");
		waitFor(AccountSafeDialog.class);
		reopenInfo();
		type("kp_user_addres_et", "上海市");
		click("kp_link_pay_save_tv");
		waitFor(AccountSafeDialog.class);
		reopenInfo();
		assertEquals("上海市", text("kp_user_addres_et"));
		assertEquals("女", text("kp_sex_tv"));
	}

	/**
	 * Reopens the info form and waits for the ID field to fill, which marks the saved data as
	 * loaded.
	 */
	private static void reopenInfo() {
		click("kaopu_link_personal_info");
		waitFor(VipUserInfoDialog.class);
		assertTrue(idleUntil(new JobTestSupport.Condition() {
			public boolean holds() {
				return text("kp_idcard_et").length() > 0;
			}
		}));
	}
}
