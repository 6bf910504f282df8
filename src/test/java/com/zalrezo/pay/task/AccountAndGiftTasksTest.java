/*
 * Tests the account and gift tasks directly against a BackendServer started for each test. setUp
 * fills the PayConstants fields that authorization would set, sends a signed interface-address
 * request to the server, and feeds the reply to SdkParamsTask.onSuccess. It then registers
 * callbacks that append each answer to events. next() takes events one at a time, idling the main
 * looper until one arrives. registerAndLogin asks for an SMS code, polls the server for it,
 * registers, and expects a register result followed by a login. The tests check a wrong and a
 * right password, and that a redeemed gift appears in the user's list.
 */
package com.zalrezo.pay.task;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.zalrezo.pay.base.ParamRequestBuilder;
import com.zalrezo.pay.callback.GetCodeCallBack;
import com.zalrezo.pay.callback.KPGetGiftsListCallBack;
import com.zalrezo.pay.callback.LoginCallBack;
import com.zalrezo.pay.callback.RegisterCallBack;
import com.zalrezo.pay.constants.PayConstants;
import com.zalrezo.pay.http.HttpToolkit;
import com.zalrezo.pay.manager.CallBackRegistry;
import com.zalrezo.pay.manager.PayManager;
import com.zalrezo.pay.model.UserInfo;
import com.zalrezo.pay.model.kpresponse.GiftInfo;
import com.zalrezo.pay.model.response.RegisterResult;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;

import standin.backend.BackendServer;

/**
 * The account and gift tasks against the backend stand-in: register by phone with the SMS code the
 * backend sent, log in with the new account, be refused with a wrong password, and list the gift
 * whose code the backend handed to the user.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountAndGiftTasksTest {

	/**
	 * One server per test, started in setUp and stopped in tearDown; the tests reach it only
	 * through rootUrl().
	 */
	private BackendServer server;
	private Activity activity;
	/**
	 * Callbacks append results or failure strings here, and next() removes them oldest first.
	 */
	private final List<Object> events = new ArrayList<Object>();

	@Before
	public void setUp() throws Exception {
		// External storage is marked mounted before any SDK code runs.
		ShadowEnvironment.setExternalStorageState(android.os.Environment.MEDIA_MOUNTED);
		server = BackendServer.start(0);
		activity = Robolectric.buildActivity(Activity.class).setup().get();
		// what authorization saves from the game's configuration
		PayConstants.PackageName = activity.getPackageName();
		PayConstants.IMEI = "860000000000001";
		PayConstants.TAG = "appkey01";
		PayConstants.TAG_ID = "secret01";
		PayConstants.APP_VERSION = "1.0";
		PayConstants.CHANNEL_KEY = "kaopu";
		PayConstants.GAME_ID = "1001";
		PayConstants.PARAM = "";
		// SdkParamsTask's first step, aimed at this stand-in (PayConstants may already hold another root)
		ParamRequestBuilder<Object> builder = new ParamRequestBuilder<Object>(activity);
		builder.addDeviceParams(null);
		builder.signAndEncode();
		// The raw reply goes to onSuccess so that the interface addresses point at this server
		// before any task builds a URL.
		new SdkParamsTask(activity).onSuccess(
				HttpToolkit.getInstance().doGet(builder.toUrl(server.rootUrl() + "/api/GetInterfaceAddress")));
		// The tasks report through the shared CallBackRegistry, so they reach these callbacks.
		CallBackRegistry.getInstance().setRegisterCallBack(new RegisterCallBack() {
			public void onRegisterSuccess(RegisterResult result) {
				events.add(result);
			}

			public void onRegisterFailed() {
				events.add("register failed");
			}
		});
		CallBackRegistry.getInstance().setLoginCallBack(new LoginCallBack() {
			public void onLoginSuccess(UserInfo user) {
				events.add(user);
			}

			public void onLoginFailed() {
				events.add("login failed");
			}

			public void onLoginCanceled() {
				events.add("login canceled");
			}
		});
	}

	@After
	public void tearDown() {
		server.stop();
	}

	private Object next() throws InterruptedException {
		// Waits up to 20 seconds, idling the main looper every 20 ms so posted callbacks can run.
		// It returns null on timeout, which a later cast or assertion turns into a failure.
		long end = System.currentTimeMillis() + 20000;
		while (events.isEmpty() && System.currentTimeMillis() < end) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(20);
		}
		return events.isEmpty() ? null : events.remove(0);
	}

	/** Registers by phone with the SMS code the backend sent; the SDK then logs in by itself. */
	private UserInfo registerAndLogin(String phone, String password) throws Exception {
		new GetCodeTask(activity).requestCode(phone, 1, "RegisterByTelDialog");
		long end = System.currentTimeMillis() + 10000;
		// Polls for up to 10 seconds until the server has recorded a code for this phone.
		while (server.lastCode(phone) == null && System.currentTimeMillis() < end) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(20);
		}
		// Uses whatever lastCode holds, which is null if no code came within the wait.
		new RegisterTask(activity).register(null, phone, password, server.lastCode(phone));
		// Registration answers first and the SDK's own login second, so the two next() calls must
		// come in this order.
		RegisterResult registered = (RegisterResult) next();
		assertEquals(1, registered.getResultcode());
		UserInfo user = (UserInfo) next();
		// The logged-in name must equal the one registration returned.
		assertEquals(registered.getUsername(), user.getUsername());
		return user;
	}

	@Test
	public void registersLogsInAndRefusesAWrongPassword() throws Exception {
		registerAndLogin("13800000001", "abc12345");

		// Same phone with a wrong password: only a failure string may arrive.
		PayManager.getInstance().login(activity, "13800000001", "abc99999");
		assertEquals("login failed", next());

		PayManager.getInstance().login(activity, "13800000001", "abc12345");
		assertNotNull(((UserInfo) next()).getToken());
	}

	@Test
	public void giftListShowsTheCodeHandedToTheUser() throws Exception {
		registerAndLogin("13800000002", "abc12345");
		CallBackRegistry.getInstance().setGetCodeCallBack(new GetCodeCallBack() {
			public void onRequestSuccess(String code, boolean isCheckCode) {
				events.add(isCheckCode ? "check:" + code : code);
			}

			public void onRequestFailure() {
				events.add("code failed");
			}
		});
		new GetCodeTask2(activity).requestCode();
		// The check code arrives marked with a prefix by the callback, and the prefix is removed
		// here.
		String checkCode = ((String) next()).substring("check:".length());
		new GiftRedeemTask(activity).redeemGift("1", checkCode);
		// The gift number comes back through the same get-code callback, added without the prefix.
		String giftNo = (String) next();

		// The user's gift list must hold exactly the one redeemed gift, with the same number.
		new GiftListTask(activity).requestGifts("-2", "1", "", "20", "1", 0, new KPGetGiftsListCallBack() {
			public void onRequestSuccess(ArrayList<GiftInfo> gifts) {
				events.add(gifts);
			}

			public void onRequestFailure() {
				events.add("list failed");
			}
		});
		@SuppressWarnings("unchecked")
		List<GiftInfo> mine = (List<GiftInfo>) next();
		assertEquals(1, mine.size());
		assertEquals(giftNo, mine.get(0).getGiftNo());
	}
}
