package com.zalrezo.pay.main;

import static com.zalrezo.pay.JobTestSupport.*;
import static org.junit.Assert.*;

import android.content.Context;
import com.zalrezo.pay.JobTestSupport;
import com.zalrezo.pay.message.AccountStore;
import com.zalrezo.pay.receiver.HomeListenerReceiver;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowToast;
import com.nostra13.universalimageloader.core.ImageLoader;

@RunWith(RobolectricTestRunner.class)
public class ScratchInitTest {
	@Test
	public void scratch() {
		Context app = RuntimeEnvironment.getApplication();
		app.getSharedPreferences("kaopusdk_sp", Context.MODE_PRIVATE).edit()
			.putString("account_key", "olduser&other").putString("last_account_key", "olduser")
			.putString("olduser", "pw").commit();
		authorize();
		System.out.println("SCRATCH accounts=" + AccountStore.getAccounts(app) + " last=" + AccountStore.getLastAccount(app) + " logged=" + KaopuMainPay.isLogged(app));
		System.out.println("SCRATCH receiver=" + HomeListenerReceiver.getHomeListenerReceiver());
		for (ShadowApplication.Wrapper w : org.robolectric.Shadows.shadowOf(RuntimeEnvironment.getApplication()).getRegisteredReceivers())
			System.out.println("SCRATCH registered " + w.broadcastReceiver);
		System.out.println("SCRATCH imageloader=" + ImageLoader.getInstance().isInited());
		System.out.println("SCRATCH isLogin=" + KaopuMainPay.isLogin() + " ucid=" + KaopuMainPay.getUcid());
		register("player01", "secret123");
		loginAs("player01", "secret123");
		System.out.println("SCRATCH isLogin=" + KaopuMainPay.isLogin() + " ucid=" + KaopuMainPay.getUcid() + " logged=" + KaopuMainPay.isLogged(app));
		KaopuMainPay.onCreate(activity);
		KaopuMainPay.initCrashHandler(activity);
		System.out.println("SCRATCH handler=" + Thread.getDefaultUncaughtExceptionHandler());
		// refused config
		authResult = null;
		com.zalrezo.pay.model.SDKConfigInfo bad = config();
		bad.setScreenType(0);
		KaopuMainPay.authorization(activity, bad, new com.zalrezo.pay.callback.AuthCallBack() {
			public void onAuthSuccess() { authResult = "success"; }
			public void onAuthFailed() { authResult = "failed"; }
		});
		idle();
		System.out.println("SCRATCH refused auth=" + authResult + " toast=" + ShadowToast.getTextOfLatestToast());
	}
}
