/*
 * Walks one session from login through logout and exit, then tries to pay; a second test checks
 * the guide's never-again box. The list heard collects callback names, and its string form shows
 * both which callbacks ran and in what order. Logout adds one entry, cancelling the exit window
 * adds none, and pressing exit adds the second. After exit the auth status and the float window
 * are both off, and pay only shows a toast, with no dialog or activity. The guide test sets the
 * http.agent property to a device string before building its activity.
 */
package com.zalrezo.pay.main;

import static com.zalrezo.pay.JobTestSupport.activity;
import static com.zalrezo.pay.JobTestSupport.authorize;
import static com.zalrezo.pay.JobTestSupport.click;
import static com.zalrezo.pay.JobTestSupport.dialog;
import static com.zalrezo.pay.JobTestSupport.idleUntil;
import static com.zalrezo.pay.JobTestSupport.loginAs;
import static com.zalrezo.pay.JobTestSupport.register;
import static com.zalrezo.pay.JobTestSupport.view;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.CheckBox;

import com.zalrezo.pay.JobTestSupport;
import com.zalrezo.pay.activity.GuideActivity;
import com.zalrezo.pay.callback.ExitCallBack;
import com.zalrezo.pay.callback.LogoutCallBack;
import com.zalrezo.pay.callback.PayCallBack;
import com.zalrezo.pay.manager.FloatWindowManager;
import com.zalrezo.pay.model.PayOrder;
import com.zalrezo.pay.model.PaySetting;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * logoutAccount tells the game and forgets the user; exit shows the exit window with the
 * backend's advert and answers ExitCallBack only when the user chooses to exit, which also
 * releases the SDK, so that pay afterwards asks for authorization again. On a MIUI device the
 * guide shows until the user checks "never again".
 */
@RunWith(RobolectricTestRunner.class)
public class ExitLogoutReleaseTest {

	/**
	 * Filled by the logout and exit callbacks. It is compared through toString, so order and
	 * duplicates both show.
	 */
	private final List<String> heard = new ArrayList<String>();

	@Test
	public void logoutThenExitReleases() {
		authorize();
		register("player20", "secret20");
		assertNotNull(loginAs("player20", "secret20"));
		assertTrue(KaopuMainPay.isLogin());
		KaopuMainPay.registerLogoutCallBack(new LogoutCallBack() {
			@Override
			public void onSwitch() {
				heard.add("switch");
			}

			@Override
			public void onLogout() {
				heard.add("logout");
			}
		});
		// Only onLogout may fire, not onSwitch. The login state and ucid are checked right after
		// the call, with no idle in between.
		KaopuMainPay.logoutAccount(activity);
		assertEquals("[logout]", heard.toString());
		assertFalse(KaopuMainPay.isLogin());
		assertNull(KaopuMainPay.getUcid());

		ExitCallBack exit = new ExitCallBack() {
			@Override
			public void onExitSueecss() {
				heard.add("exit");
			}
		};
		KaopuMainPay.exit(activity, exit);
		// The wait ends only once the advert list is visible, which needs the backend's answer to
		// have arrived.
		assertTrue(idleUntil(new JobTestSupport.Condition() {
			@Override
			public boolean holds() {
				return dialog() != null && view("cv_list").getVisibility() == View.VISIBLE;
			}
		}));
		Dialog exitDialog = dialog();
		// Cancel closes the window without calling ExitCallBack, so heard stays unchanged.
		click("kp_btn_cancel");
		JobTestSupport.idle();
		assertFalse(exitDialog.isShowing());
		assertEquals("[logout]", heard.toString());

		KaopuMainPay.exit(activity, exit);
		idleUntil(new JobTestSupport.Condition() {
			@Override
			public boolean holds() {
				return dialog() != null;
			}
		});
		// Exit answers at once: the callback, the lost authorization and the closed float window
		// are all checked with no idle in between.
		click("kp_btn_exit");
		assertEquals("[logout, exit]", heard.toString());
		assertFalse(KaopuMainPay.getAuthStatus());
		assertFalse(FloatWindowManager.getInstance().isShowing());

		// A valid order after the release must be stopped for lack of authorization before any pay
		// screen opens.
		PayOrder order = new PayOrder();
		order.setAmount(6);
		order.setOrderid("order-1");
		order.setGamename("测试游戏");
		order.setGameserver("1区");
		order.setRolename("张三");
		PaySetting setting = new PaySetting();
		setting.setCurrencyname("元宝");
		setting.setProportion(10);
		KaopuMainPay.pay(activity, order, setting, new PayCallBack() {
			@Override
			public void onPaySuccess() {
			}

			@Override
			public void onPayFailed() {
			}

			@Override
			public void onPayCancel() {
			}
		});
		JobTestSupport.idle();
		assertEquals("网络异常，请重启应用！(auth)", ShadowToast.getTextOfLatestToast());
		assertNull(dialog());
		assertNull(shadowOf(activity).getNextStartedActivity());
	}

	@Test
	public void guideShowsUntilNeverAgainIsChecked() {
		// Set before the activity is built so that the guide code sees this device string.
		System.setProperty("http.agent", "Dalvik/2.1.0 (Linux; U; Android 15; MI 9 MIUI/V12.0.1)");
		activity = Robolectric.buildActivity(Activity.class).setup().get();
		// startGuide opens GuideActivity directly, while startGuideForDialog shows a dialog after
		// looper work.
		KaopuMainPay.startGuide(activity);
		assertEquals(GuideActivity.class.getName(),
				shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
		KaopuMainPay.startGuideForDialog(activity);
		assertTrue(idleUntil(new JobTestSupport.Condition() {
			@Override
			public boolean holds() {
				return dialog() != null;
			}
		}));
		Dialog guide = dialog();
		((CheckBox) view("kaopu_pay_nervernotify_cb")).setChecked(true);
		// The box is checked before closing, so closing records never-again.
		click("kp_close_bt");
		JobTestSupport.idle();
		assertFalse(guide.isShowing());

		// Both entry points are tried again, and neither a dialog nor an activity may appear.
		KaopuMainPay.startGuideForDialog(activity);
		KaopuMainPay.startGuide(activity);
		JobTestSupport.idle();
		assertNull(dialog());
		assertNull(shadowOf(activity).getNextStartedActivity());
	}
}
