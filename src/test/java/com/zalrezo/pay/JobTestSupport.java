package com.zalrezo.pay;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.zalrezo.pay.callback.AuthCallBack;
import com.zalrezo.pay.callback.LoginCallBack;
import com.zalrezo.pay.callback.RegisterCallBack;
import com.zalrezo.pay.main.KaopuMainPay;
import com.zalrezo.pay.model.SDKConfigInfo;
import com.zalrezo.pay.model.ScreenType;
import com.zalrezo.pay.model.UserInfo;
import com.zalrezo.pay.model.response.RegisterResult;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import standin.backend.BackendServer;

/**
 * What the job tests share: the stand-in backend (started once, before any SDK class reads its
 * address), a game activity that has called KaopuMainPay.authorization, waiting for background
 * tasks, finding views of the topmost SDK window by id name, and logging in through the SDK's own
 * login window. Not a test itself.
 */
public final class JobTestSupport {

	public interface Condition {
		boolean holds();
	}

	public static final BackendServer SERVER = startServer();

	/** The game's activity, and what authorization answered: "success", "failed" or null. */
	public static Activity activity;
	public static String authResult;
	/** What the last loginAs answered: "success", "failed", "canceled" or null, and the user. */
	public static String loginResult;
	public static UserInfo user;

	private JobTestSupport() {
	}

	private static BackendServer startServer() {
		try {
			BackendServer server = BackendServer.start(0);
			System.setProperty("pay.api.url", server.rootUrl());
			return server;
		} catch (java.io.IOException e) {
			throw new IllegalStateException(e);
		}
	}

	/** The configuration a game passes, one that ParamUtil.checkAuthParams accepts. */
	public static SDKConfigInfo config() {
		SDKConfigInfo config = new SDKConfigInfo();
		config.setScreenType(ScreenType.SCREEN_PORT);
		config.setAppKey("appkey01");
		config.setSecretKey("secret01");
		config.setGameName("测试游戏");
		config.setGameId("1001");
		config.setAppId("1001");
		config.setAppVersion("1.0");
		config.setChannelKey("kaopu");
		config.setParam("");
		return config;
	}

	/** Builds the game's activity and calls authorization on it as a game does; waits for its tasks. */
	public static Activity authorize() {
		activity = Robolectric.buildActivity(Activity.class).setup().get();
		authResult = null;
		KaopuMainPay.authorization(activity, config(), new AuthCallBack() {
			@Override
			public void onAuthSuccess() {
				authResult = "success";
			}

			@Override
			public void onAuthFailed() {
				authResult = "failed";
			}
		});
		idle();
		return activity;
	}

	/** Runs the main looper while background tasks finish: about two seconds. */
	public static void idle() {
		idleUntil(null, 2000);
	}

	/** Runs the main looper until the condition holds (at most ten seconds); answers whether it held. */
	public static boolean idleUntil(Condition condition) {
		return idleUntil(condition, 10000);
	}

	private static boolean idleUntil(Condition condition, long millis) {
		long end = System.currentTimeMillis() + millis;
		while (true) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition != null && condition.holds()) {
				return true;
			}
			if (System.currentTimeMillis() > end) {
				return condition == null;
			}
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				Thread.currentThread().interrupt();
				return false;
			}
		}
	}

	/** The latest dialog that is still showing, or null. */
	public static Dialog dialog() {
		Dialog dialog = ShadowDialog.getLatestDialog();
		return dialog != null && dialog.isShowing() ? dialog : null;
	}

	/** A view by its id name on the latest showing dialog, else on the game's activity; null if neither has it. */
	public static View view(String idName) {
		int id = activity.getResources().getIdentifier(idName, "id", activity.getPackageName());
		if (id == 0) {
			throw new IllegalArgumentException("no id named " + idName);
		}
		Dialog dialog = dialog();
		View view = dialog == null || dialog.getWindow() == null ? null
				: dialog.getWindow().getDecorView().findViewById(id);
		return view != null ? view : activity.findViewById(id);
	}

	public static void type(String idName, String text) {
		((TextView) view(idName)).setText(text);
	}

	public static void click(String idName) {
		view(idName).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** An account on the stand-in backend, as if it had registered by name. */
	public static void register(String name, String password) {
		SERVER.addAccount(name, password);
	}

	/**
	 * Logs in through the SDK's own login window (KaopuMainPay.login, type name and password,
	 * click the login button) and waits for the LoginCallBack; answers the user or null.
	 * Register the account first with {@link #register} (or through the SDK's register window).
	 */
	public static UserInfo loginAs(String name, String password) {
		loginResult = null;
		user = null;
		KaopuMainPay.login(activity, new LoginCallBack() {
			@Override
			public void onLoginSuccess(UserInfo userInfo) {
				user = userInfo;
				loginResult = "success";
			}

			@Override
			public void onLoginFailed() {
				loginResult = "failed";
			}

			@Override
			public void onLoginCanceled() {
				loginResult = "canceled";
			}
		}, new RegisterCallBack() {
			@Override
			public void onRegisterSuccess(RegisterResult registerResult) {
			}

			@Override
			public void onRegisterFailed() {
			}
		});
		idleUntil(new Condition() {
			@Override
			public boolean holds() {
				return dialog() != null && view("kaopu_pay_login_login_bt") != null;
			}
		});
		type("kaopu_pay_login_accout_ed", name);
		type("kaopu_pay_login_pwd_ed", password);
		click("kaopu_pay_login_login_bt");
		idleUntil(new Condition() {
			@Override
			public boolean holds() {
				return loginResult != null;
			}
		});
		return user;
	}
}
