package com.zalrezo.pay.main;

import static com.zalrezo.pay.JobTestSupport.SERVER;
import static com.zalrezo.pay.JobTestSupport.activity;
import static com.zalrezo.pay.JobTestSupport.authorize;
import static com.zalrezo.pay.JobTestSupport.config;
import static com.zalrezo.pay.JobTestSupport.idleUntil;
import static com.zalrezo.pay.JobTestSupport.view;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.zalrezo.pay.JobTestSupport;
import com.zalrezo.pay.callback.UpdataVersionCallBack;
import com.zalrezo.pay.util.KPSDKParams;
import com.zalrezo.pay.util.NetAddressUriSetting;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * authorization fetches the interface addresses and SDK parameters and answers onAuthSuccess;
 * updateVersion then answers "no update", or shows the download of a newer version.
 */
@RunWith(RobolectricTestRunner.class)
public class AuthorizationTest {

	private String update;

	@Test
	public void authorizesThenChecksForUpdate() {
		authorize();
		assertEquals("success", JobTestSupport.authResult);
		assertTrue(KaopuMainPay.getAuthStatus());
		idleUntil(new JobTestSupport.Condition() {
			@Override
			public boolean holds() {
				return KPSDKParams.getInstance(activity).contains(KPSDKParams.PARAM_FLB_NAME);
			}
		});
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
		assertNull(JobTestSupport.dialog());

		update = null;
		SERVER.publishUpdate("2.0");
		KaopuMainPay.updateVersion(activity, config(), callBack);
		assertTrue(idleUntil(new JobTestSupport.Condition() {
			@Override
			public boolean holds() {
				return JobTestSupport.dialog() != null && view("kp_btn_download_ok") != null;
			}
		}));
	}
}
