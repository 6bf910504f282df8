package com.zalrezo.pay.service;

import static com.zalrezo.pay.JobTestSupport.SERVER;
import static com.zalrezo.pay.JobTestSupport.activity;
import static com.zalrezo.pay.JobTestSupport.authorize;
import static com.zalrezo.pay.JobTestSupport.idleUntil;
import static com.zalrezo.pay.JobTestSupport.loginAs;
import static com.zalrezo.pay.JobTestSupport.register;
import static com.zalrezo.pay.JobTestSupport.startedService;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;

import com.readystatesoftware.viewbadger.BadgeView;
import com.zalrezo.pay.JobTestSupport;
import com.zalrezo.pay.main.KaopuMainPay;
import com.zalrezo.pay.manager.FloatWindowManager;
import com.zalrezo.pay.message.GameMsgDao;
import com.zalrezo.pay.model.kpresponse.GameMsgInfo;
import com.zalrezo.pay.util.UserUtil;

import org.junit.AfterClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;

import java.util.List;

/**
 * After login the push service holds a socket to the backend; a game message posted there is
 * pushed, fetched, stored for the user and counted on the float ball's badge.
 */
@RunWith(RobolectricTestRunner.class)
public class GameMessageTest {

	@AfterClass
	public static void closeSockets() {
		SERVER.stop();
	}

	@Test
	public void postedMessageReachesStoreAndBadge() throws Exception {
		authorize();
		register("msg01", "secret123");
		assertNotNull(loginAs("msg01", "secret123"));
		KaopuMainPay.showSdkFloatWindow(activity, null);
		ServiceController<PushMsgService> service = startedService(PushMsgService.class);
		assertNotNull(service);
		try {
			final GameMsgDao dao = GameMsgDao.getInstance(activity);
			// the account's first message is fetched when the service starts
			assertTrue(idleUntil(new JobTestSupport.Condition() {
				@Override
				public boolean holds() {
					return dao.getUnreadCount() == 1 && SERVER.online("msg01");
				}
			}));
			// the ball counts it at once, not only after its first drag end three seconds on
			assertEquals("1", badgeText(FloatWindowManager.getInstance().getFloatView()));
			SERVER.postGameMessage("msg01", "活动预告", "周末双倍经验");
			SERVER.postGameMessage("msg01", "维护公告", "今晚十点停服维护");
			assertTrue(idleUntil(new JobTestSupport.Condition() {
				@Override
				public boolean holds() {
					return "3".equals(badgeText(FloatWindowManager.getInstance().getFloatView()));
				}
			}));
			List<GameMsgInfo> stored = dao.queryMessages(UserUtil.getLoginResult().getOpenid(), 0, 10);
			assertEquals(3, stored.size());
			// the two posted in the same second share their time, the order they are listed in
			assertTrue(stored.get(0).getGameMsg().getMcontent().equals("今晚十点停服维护")
					|| stored.get(1).getGameMsg().getMcontent().equals("今晚十点停服维护"));
		} finally {
			service.destroy();
		}
	}

	/** The text of the badge showing in the view's tree, or null. */
	private static String badgeText(View view) {
		if (view instanceof BadgeView && view.getVisibility() == View.VISIBLE) {
			return ((BadgeView) view).getText().toString();
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				String text = badgeText(((ViewGroup) view).getChildAt(i));
				if (text != null) {
					return text;
				}
			}
		}
		return null;
	}
}
