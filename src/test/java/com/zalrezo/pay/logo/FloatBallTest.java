/*
 * Drives the float ball through one session: after authorize, register and login it shows the
 * ball, taps it with a down and up touch pair, and expects the home dialog. It then waits until
 * the dialog's activity list holds two rows before checking the first row's title and the user
 * name. The back button closes the dialog and the ball must be attached again; closeSdkFloatWindow
 * then detaches it. All steps share JobTestSupport's activity and looper helpers, so they must run
 * in this order.
 */
package com.zalrezo.pay.logo;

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
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zalrezo.pay.JobTestSupport;
import com.zalrezo.pay.main.KaopuMainPay;
import com.zalrezo.pay.manager.DialogManager;
import com.zalrezo.pay.manager.FloatWindowManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * After login the float ball is on the screen; a tap on it opens the user centre, which lists the
 * activities the backend holds; leaving the user centre brings the ball back, and
 * closeSdkFloatWindow takes it off the screen.
 */
@RunWith(RobolectricTestRunner.class)
public class FloatBallTest {

	@Test
	public void ballOpensUserCentreAndCloses() {
		authorize();
		register("ball01", "secret123");
		assertNotNull(loginAs("ball01", "secret123"));
		KaopuMainPay.showSdkFloatWindow(activity, null);
		idle();
		// Read only after idle(), so the check sees the window state once queued main-thread work
		// has run.
		LogoFloatView ball = FloatWindowManager.getInstance().getFloatView();
		assertTrue(ball.isAttachedToWindow());

		// Both events share one downTime. The up comes 50 ms later, 2 px right and 3 px down of
		// (20, 200), so the view sees a short, almost still press and not a drag.
		long now = SystemClock.uptimeMillis();
		ball.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 20, 200, 0));
		ball.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 22, 203, 0));
		assertTrue(DialogManager.getInstance().isHomeDialogShow());
		final Dialog home = JobTestSupport.dialog();
		final ViewGroup acts = (ViewGroup) home.findViewById(id("kaopu_lv_acts"));
		// The rows come from a backend request, so a single idle() could check too early.
		// idleUntil keeps idling and reports whether the condition came true.
		assertTrue(idleUntil(new JobTestSupport.Condition() {
			@Override
			public boolean holds() {
				return acts.getChildCount() == 2;
			}
		}));
		assertEquals("首充双倍", ((TextView) acts.getChildAt(0).findViewById(id("kp_activity_title_tv"))).getText());
		assertEquals("ball01", ((TextView) home.findViewById(id("kaopu_iv_user_name"))).getText());

		home.findViewById(id("kaopu_btn_back")).performClick();
		idle();
		assertFalse(DialogManager.getInstance().isHomeDialogShow());
		// Fetched again, so the check is on the view the manager holds now and not on the one
		// tapped before.
		ball = FloatWindowManager.getInstance().getFloatView();
		assertTrue(ball.isAttachedToWindow());

		KaopuMainPay.closeSdkFloatWindow(activity, null);
		idle();
		// The kept reference shows this same view leaving its window; isShowing confirms that the
		// manager agrees.
		assertFalse(ball.isAttachedToWindow());
		assertFalse(FloatWindowManager.getInstance().isShowing());
	}

	/**
	 * Resolves an id by name at run time. getIdentifier returns 0 for an unknown name, so a
	 * renamed id surfaces as a missing view, not a clear message.
	 */
	private static int id(String name) {
		return activity.getResources().getIdentifier(name, "id", activity.getPackageName());
	}
}
