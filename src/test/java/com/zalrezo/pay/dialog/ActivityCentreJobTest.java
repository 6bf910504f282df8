/*
 * Logs a new account in and opens the activity centre from the float ball's action button. It then
 * checks the list the backend serves: three activities on the all tab, a VIP tab that fills only
 * after it is selected, and a row click that loads the activity's URL in the web view. The test
 * reads the view's package-visible lists directly and waits on them with idleUntil, since they
 * fill only after the backend answers.
 */
package com.zalrezo.pay.dialog;

import static com.zalrezo.pay.JobTestSupport.activity;
import static com.zalrezo.pay.JobTestSupport.authorize;
import static com.zalrezo.pay.JobTestSupport.click;
import static com.zalrezo.pay.JobTestSupport.dialog;
import static com.zalrezo.pay.JobTestSupport.idle;
import static com.zalrezo.pay.JobTestSupport.idleUntil;
import static com.zalrezo.pay.JobTestSupport.loginAs;
import static com.zalrezo.pay.JobTestSupport.register;
import static com.zalrezo.pay.JobTestSupport.view;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.webkit.WebView;

import com.zalrezo.pay.JobTestSupport;
import com.zalrezo.pay.main.KaopuMainPay;
import com.zalrezo.pay.manager.FloatWindowManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The activity centre, opened from the float ball, lists the backend's activities on its tabs
 * and opens one in its web view.
 */
@RunWith(RobolectricTestRunner.class)
public class ActivityCentreJobTest {

	@Test
	public void listsActivitiesAndOpensOne() {
		authorize();
		register("gamer02", "secret123");
		loginAs("gamer02", "secret123");
		KaopuMainPay.showSdkFloatWindow(activity, "");
		View ball = FloatWindowManager.getInstance().getFloatView();
		ball.findViewById(activity.getResources().getIdentifier("kaopu_pay_logo_action_bt", "id",
				activity.getPackageName())).performClick();
		final ActivityCenterView centre = (ActivityCenterView) dialog();
		assertTrue(idleUntil(new JobTestSupport.Condition() {
			public boolean holds() {
				// The list fills asynchronously; idleUntil returns false if it never does, which
				// fails the assertion.
				return centre.allActivities.size() > 0;
			}
		}));
		assertEquals(3, centre.allActivities.size());
		assertEquals(View.VISIBLE, centre.allListView.getVisibility());

		click("kp_activity_center_vip_tv"); // the VIP tab loads on its first selection
		assertTrue(idleUntil(new JobTestSupport.Condition() {
			public boolean holds() {
				return centre.vipActivities.size() > 0;
			}
		}));
		assertEquals("VIP回馈活动", centre.vipActivities.get(0).getTitle());

		click("kp_activity_center_all_tv");
		// Item positions count header views, so the first activity row sits at headerViewsCount;
		// performItemClick gets that position and its adapter id.
		int row = centre.allListView.getHeaderViewsCount();
		centre.allListView.performItemClick(null, row, centre.allListView.getAdapter().getItemId(row));
		idle();
		WebView web = (WebView) view("kaopu_advert_wb");
		// The web view's last loaded URL, read through its Robolectric shadow, must be the first
		// activity's own URL.
		assertEquals(centre.allActivities.get(0).getUrl(), shadowOf(web).getLastLoadedUrl());
	}
}
