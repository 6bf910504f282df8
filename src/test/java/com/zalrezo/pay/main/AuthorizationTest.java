/*
 * Checks authorization and version checking end to end. The first test seeds preferences with a
 * last login by name and authorizes. It waits until the SDK parameters arrive, then calls
 * updateVersion twice: with nothing newer it must answer onSuccess and show no dialog; after the
 * server publishes version 2.0 a download dialog appears, and its button starts an activity on the
 * server's apk path. The second test passes a configuration with screen type 0 and expects a toast
 * instead of onAuthSuccess.
 */
package com.zalrezo.pay.main;

import static com.zalrezo.pay.JobTestSupport.SERVER;
import static com.zalrezo.pay.JobTestSupport.activity;
import static com.zalrezo.pay.JobTestSupport.authorize;
import static com.zalrezo.pay.JobTestSupport.config;
import static com.zalrezo.pay.JobTestSupport.idleUntil;
import static com.zalrezo.pay.JobTestSupport.view;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;

import com.zalrezo.pay.JobTestSupport;
import com.zalrezo.pay.callback.AuthCallBack;
import com.zalrezo.pay.model.SDKConfigInfo;
import com.zalrezo.pay.callback.UpdataVersionCallBack;
import com.zalrezo.pay.message.AccountStore;
import com.zalrezo.pay.util.KPSDKParams;
import com.zalrezo.pay.util.NetAddressUriSetting;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * authorization moves the accounts an older version kept, fetches the interface addresses and
 * SDK parameters and answers onAuthSuccess; updateVersion then answers "no update", or shows the
 * download of a newer version. A configuration that ParamUtil.checkAuthParams refuses is told to
 * the user and not authorized.
 */
@RunWith(RobolectricTestRunner.class)
public class AuthorizationTest {

	/**
	 * Holds the name of the update callback method that ran. It is cleared to null between the two
	 * updateVersion calls, so each wait sees only its own answer.
	 */
	private String update;
	/**
	 * Stays false unless onAuthSuccess runs in the refused-config test.
	 */
	private boolean authorized;

	@Test
	public void authorizesThenChecksForUpdate() {
		// accounts an older version kept: the last login of this game was by name
		RuntimeEnvironment.getApplication().getSharedPreferences("kaopusdk_sp", Context.MODE_PRIVATE).edit()
				.putString("account_key", "olduser").putString("last_account_key", "olduser").commit();
		// commit() has already written the seeded keys synchronously, so authorization finds them
		// when it moves the old accounts.
		authorize();
		assertEquals("success", JobTestSupport.authResult);
		// The last login was by name, not by phone, and that must survive the move into
		// AccountStore.
		assertFalse(AccountStore.isLastLoginTel(activity));
		assertTrue(KaopuMainPay.getAuthStatus());
		// The parameters arrive after onAuthSuccess, so the test waits for the float ball name
		// key. The result is not asserted; the equality checks below fail if the wait timed out.
		idleUntil(new JobTestSupport.Condition() {
			@Override
			public boolean holds() {
				return KPSDKParams.getInstance(activity).contains(KPSDKParams.PARAM_FLB_NAME);
			}
		});
		// The saved update address must point at the test server's root.
		assertEquals(SERVER.rootUrl() + "/api/UpdateVersion", NetAddressUriSetting.getInstance(activity)
				.loadKey(NetAddressUriSetting.UPDATE_VERSION_URL_KEY));
		assertEquals("游戏中心", KPSDKParams.getInstance(activity).loadKey(KPSDKParams.PARAM_FLB_NAME));

		UpdataVersionCallBack callBack = new UpdataVersionCallBack() {
			@Override
			public void onSuccess() {
				update = "success";
			}

			@Override
			public void onFailure() {
				update = "failure";
			}

			@Override
			public void onCancel() {
				update = "cancel";
			}
		};
		KaopuMainPay.updateVersion(activity, config(), callBack);
		idleUntil(new JobTestSupport.Condition() {
			@Override
			public boolean holds() {
				return update != null;
			}
		});
		assertEquals("success", update);
		// With nothing newer, no dialog appears at all.
		assertNull(JobTestSupport.dialog());

		// Reset so the final assertNull proves that the download path answered no callback.
		update = null;
		SERVER.publishUpdate("2.0");
		KaopuMainPay.updateVersion(activity, config(), callBack);
		assertTrue(idleUntil(new JobTestSupport.Condition() {
			@Override
			public boolean holds() {
				return JobTestSupport.dialog() != null && view("kp_btn_download_ok") != null;
			}
		}));
		// The button opens the apk URL through a started activity and leaves the update callback
		// unanswered.
		JobTestSupport.click("kp_btn_download_ok");
		assertEquals(SERVER.rootUrl() + "/files/update.apk",
				shadowOf(activity).getNextStartedActivity().getData().toString());
		assertNull(update);
	}

	@Test
	public void refusedConfigShowsTheMessageAndIsNotAuthorized() {
		// Replaces the shared activity with a newly built one before this call.
		activity = Robolectric.buildActivity(Activity.class).setup().get();
		SDKConfigInfo noScreenType = config();
		// Screen type 0 is the only field changed from the valid config, and the test expects
		// checkAuthParams to refuse it.
		noScreenType.setScreenType(0);
		KaopuMainPay.authorization(activity, noScreenType, new AuthCallBack() {
			@Override
			public void onAuthSuccess() {
				authorized = true;
			}

			@Override
			public void onAuthFailed() {
			}
		});
		// Lets any queued toast or callback run before the checks.
		JobTestSupport.idle();
		assertEquals("初始化参数不正确", ShadowToast.getTextOfLatestToast());
		assertFalse(authorized);
	}
}
