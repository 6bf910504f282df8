package com.zalrezo.pay.logo;

import static com.zalrezo.pay.JobTestSupport.activity;
import static com.zalrezo.pay.JobTestSupport.authorize;
import static com.zalrezo.pay.JobTestSupport.idleUntil;
import static com.zalrezo.pay.JobTestSupport.loginAs;
import static com.zalrezo.pay.JobTestSupport.register;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.zalrezo.pay.JobTestSupport;
import com.zalrezo.pay.main.KaopuMainPay;
import com.zalrezo.pay.manager.DialogManager;
import com.zalrezo.pay.manager.FloatWindowManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * After login the float ball shows; its user button opens the user centre, which lists what the
 * backend holds; closing the float window takes it off the screen.
 */
@RunWith(RobolectricTestRunner.class)
public class FloatBallTest {

	@Test
	public void floatBallOpensHomeDialog() {
		org.robolectric.shadows.ShadowLog.stream = System.out;
		authorize();
		register("ball01", "secret123");
		assertNotNull(loginAs("ball01", "secret123"));
		KaopuMainPay.showSdkFloatWindow(activity, null);
		JobTestSupport.idle();
		final LogoFloatView ball = FloatWindowManager.getInstance().getFloatView();
		assertNotNull(ball);
		assertTrue(ball.isAttachedToWindow());

		View user = ball.findViewById(activity.getResources().getIdentifier("kaopu_pay_logo_user_bt", "id",
				activity.getPackageName()));
		user.performClick();
		assertTrue(DialogManager.getInstance().isHomeDialogShow());
		assertTrue(idleUntil(new JobTestSupport.Condition() {
			@Override
			public boolean holds() {
				return JobTestSupport.view("kaopu_layout_activties").getVisibility() == View.VISIBLE;
			}
		}));
		JobTestSupport.idle();
		System.out.println("CENTRE title1=" + ((android.widget.TextView) JobTestSupport.view("kaopu_activties_tv_title1")).getText());

		KaopuMainPay.closeSdkFloatWindow(activity, null);
		assertFalse(ball.isAttachedToWindow());
	}
}
