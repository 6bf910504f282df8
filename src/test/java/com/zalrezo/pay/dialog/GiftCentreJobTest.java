/*
 * Walks a gift claim end to end. The float ball opens the gift centre, and the first gift's get
 * button asks for a check code that the fake backend records under the user id. Typing that code
 * shows the gift details with a code that is also copied to the clipboard. Reopening the centre
 * from the user centre must return the same code for that gift and mark its row as taken. Helpers
 * find ball buttons by resource name, wait for the list to fill and build a row through the
 * adapter to read its views.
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
import static org.junit.Assert.assertTrue;

import android.content.ClipboardManager;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.zalrezo.pay.JobTestSupport;
import com.zalrezo.pay.main.KaopuMainPay;
import com.zalrezo.pay.manager.FloatWindowManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The gift centre, opened from the float ball, lists the backend's gifts; a gift's code is handed
 * once (check code typed, code shown and copied); opened again from the user centre, the list
 * answers that gift with the same code.
 */
@RunWith(RobolectricTestRunner.class)
public class GiftCentreJobTest {

	/**
	 * Finds a button inside the float ball by its resource id name; the ball must already be shown
	 * by showSdkFloatWindow.
	 */
	private static View ballButton(String idName) {
		View ball = FloatWindowManager.getInstance().getFloatView();
		return ball.findViewById(activity.getResources().getIdentifier(idName, "id", activity.getPackageName()));
	}

	/** The gift centre's all-tab list, once the backend's answer is in it. */
	private static GiftCenterView centre() {
		// Casts whatever dialog is current, so the caller must have just opened the gift centre;
		// the test fails if the list never fills.
		final GiftCenterView centre = (GiftCenterView) dialog();
		assertTrue(idleUntil(new JobTestSupport.Condition() {
			public boolean holds() {
				return centre.allGifts.size() > 0;
			}
		}));
		return centre;
	}

	private static TextView row(GiftCenterView centre, int index, String idName) {
		// Asks the adapter for a new row view on each call, so text read from it reflects the
		// adapter's current data, as on the second visit.
		View row = centre.allAdapter.getView(index, null, centre.allList);
		return (TextView) row.findViewById(activity.getResources().getIdentifier(idName, "id", activity.getPackageName()));
	}

	@Test
	public void listsGiftsAndHandsACodeOnce() {
		authorize();
		register("gamer01", "secret123");
		// The user id is the key under which the backend records the check code sent for a claim.
		final String ucid = loginAs("gamer01", "secret123").getUserid();
		KaopuMainPay.showSdkFloatWindow(activity, "");

		ballButton("kaopu_pay_logo_gift_bt").performClick();
		GiftCenterView centre = centre();
		assertEquals(3, centre.allGifts.size());
		assertEquals("新手礼包", row(centre, 0, "kp_gift_center_title_tv").getText().toString());

		row(centre, 0, "kp_gift_center_get_tv").performClick();
		assertTrue(idleUntil(new JobTestSupport.Condition() {
			public boolean holds() {
				return SERVER.lastCode(ucid) != null;
			}
		}));
		type("kp_checkcode_input_et", SERVER.lastCode(ucid));
		click("kp_submit_code_tv");
		assertTrue(idleUntil(new JobTestSupport.Condition() {
			public boolean holds() {
				return dialog() instanceof GetGiftDetailsDialog;
			}
		}));
		String code = ((TextView) view("kp_gift_code_tv")).getText().toString();
		// Any nonempty code passes here; its exact value is reused below as the expected clipboard
		// text and list entry.
		assertTrue(code, code.length() > 0);
		click("kp_gift_copy_tv");
		ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
		assertEquals(code, clipboard.getText().toString());
		click("kp_get_gift_btn_back_tv");
		click("kp_gift_center_btn_back_tv");

		// again, from the user centre: the backend answers the gift with the code it handed
		ballButton("kaopu_pay_logo_user_bt").performClick();
		click("kaopu_btn_gifts_more");
		centre = centre();
		// The second load comes from the backend, so a matching code shows the claim was kept
		// there and not only in this view.
		assertEquals(code, centre.allGifts.get(0).getGiftNo());
		assertEquals("已领取", row(centre, 0, "kp_gift_center_get_tv").getText().toString());
	}
}
