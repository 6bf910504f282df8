/*
 * Runs the account centre end to end against the backend through the helpers in JobTestSupport.
 * The single test first checks that the centre refuses to open before login, then registers, logs
 * in and opens the centre twice. It drives the centre by clicking views found by id name, idling
 * after every click so that background requests and new dialogs settle. The sign-in, message and
 * voucher steps run in order on the same centre, each using the state the previous step left.
 */
package com.zalrezo.pay.dialog;

import static com.zalrezo.pay.JobTestSupport.activity;
import static com.zalrezo.pay.JobTestSupport.authorize;
import static com.zalrezo.pay.JobTestSupport.idle;
import static com.zalrezo.pay.JobTestSupport.idleUntil;
import static com.zalrezo.pay.JobTestSupport.loginAs;
import static com.zalrezo.pay.JobTestSupport.register;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.zalrezo.pay.JobTestSupport;
import com.zalrezo.pay.main.KaopuMainPay;
import com.zalrezo.pay.manager.DialogManager;
import com.zalrezo.pay.model.response.UserMsgResult;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * The account centre asks for a login first; after login it shows the user's info from the
 * backend, signs in once a day (a second sign-in the same day is refused and the sign-in reward
 * reaches the account page), marks a message read on the backend, and lists the user's unused
 * voucher under the unused tab.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountCenterViewTest {

	/**
	 * The centre dialog found after login; the later steps look up their views in it.
	 */
	private static Dialog centre;

	@Test
	public void showsInfoSignsInOnceAndReadsAMessage() {
		authorize();
		KaopuMainPay.showAccountCenterView(activity, 1);
		// Without a user, the SDK only shows a toast and opens nothing.
		assertEquals("请先登录", ShadowToast.getTextOfLatestToast());
		assertFalse(DialogManager.getInstance().isAccountCenterDialogShow());

		register("acc01", "secret123");
		assertNotNull(loginAs("acc01", "secret123"));
		// opened again while open: the new centre stays, the old one's late dismiss does not close it
		KaopuMainPay.showAccountCenterView(activity, 1);
		KaopuMainPay.showAccountCenterView(activity, 1);
		// Idling gives the first centre's late dismiss time to happen before the check.
		idle();
		assertTrue(DialogManager.getInstance().isAccountCenterDialogShow());
		centre = JobTestSupport.dialog();
		// The account name and the zero VIP level come from the backend's user info.
		assertEquals("acc01", text(centre, "kaopu_pay_showaccount_tv"));
		assertEquals("V0", text(centre, "kp_vip_level_tv"));

		click(centre, "kaopu_link_sign");
		// Signing in opens a separate sign dialog, which becomes the latest showing one.
		Dialog sign = JobTestSupport.dialog();
		assertEquals("签到成功", ShadowToast.getTextOfLatestToast());
		assertEquals("活动有效期：2024-01-01/2099-12-31", text(sign, "kp_activity_sign_time_tv"));
		// Back closes the sign dialog; the centre then shows the signed state and the reward
		// value.
		sign.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		idle();
		assertEquals("已签到", text(centre, "kaopu_link_sign"));
		assertEquals("10", text(centre, "kp_vip_link_text_tv"));
		click(centre, "kaopu_link_sign");
		// A second sign-in on the same day is refused with a toast.
		assertEquals("您今天已经签过", ShadowToast.getTextOfLatestToast());
		DialogManager.getInstance().closeAccountSignInDialog();

		click(centre, "kaopu_msg_bt");
		click(centre, "kp_btn_msg_server");
		final ListView messages = (ListView) centre.findViewById(id("kaopu_user_msg_lv"));
		// The first server message starts unread, with status 0. Tapping its row sends the read
		// mark, so the test waits up to ten seconds for status 1.
		assertEquals(0, message(messages).getMstatus());
		messages.getAdapter().getView(0, null, messages).performClick();
		assertTrue(idleUntil(new JobTestSupport.Condition() {
			@Override
			public boolean holds() {
				return message(messages).getMstatus() == 1;
			}
		}));
		// Switching to the game tab and back checks that the read status still holds.
		click(centre, "kp_btn_msg_game");
		click(centre, "kp_btn_msg_server");
		assertEquals(1, message(messages).getMstatus());

		click(centre, "kaopu_account_bt");
		click(centre, "kaopu_account_vouchers_bt");
		// The voucher page opens as its own dialog, so it is looked up as the latest one; it
		// counts one unused voucher.
		assertEquals("未使用(1)", text(JobTestSupport.dialog(), "kaopu_my_voucher_use"));
	}

	private static UserMsgResult message(ListView list) {
		return (UserMsgResult) list.getAdapter().getItem(0);
	}

	private static void click(Dialog dialog, String name) {
		dialog.findViewById(id(name)).performClick();
		// Every click waits about two seconds, so requests finish before the next check.
		idle();
	}

	private static String text(Dialog dialog, String name) {
		View view = dialog.findViewById(id(name));
		return ((TextView) view).getText().toString();
	}

	/**
	 * Resolves an id name in the app's package; a name that does not exist yields 0.
	 */
	private static int id(String name) {
		return activity.getResources().getIdentifier(name, "id", activity.getPackageName());
	}
}
