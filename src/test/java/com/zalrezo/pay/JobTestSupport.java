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
import org.robolectric.shadows.ShadowEnvironment;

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
		// The account list file goes to external storage when mounted, else to the host's /cache
		// (shared by every run): keep it in this test's own storage.
		ShadowEnvironment.setExternalStorageState(android.os.Environment.MEDIA_MOUNTED);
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

	/**
	 * Runs the main looper until the SDK's windows stop changing (the latest showing dialog stays
	 * the same for a second and a half; at most ten seconds).
	 */
	public static void settle() {
		long end = System.currentTimeMillis() + 10000;
		long stableSince = System.currentTimeMillis();
		Dialog last = dialog();
		while (System.currentTimeMillis() < end && System.currentTimeMillis() - stableSince < 1500) {
			idleUntil(null, 100);
			Dialog now = dialog();
			if (now != last) {
				last = now;
				stableSince = System.currentTimeMillis();
			}
		}
	}

	/** The latest dialog that is still showing (a closed progress dialog is passed over), or null. */
	public static Dialog dialog() {
		java.util.List<Dialog> shown = ShadowDialog.getShownDialogs();
		for (int i = shown.size() - 1; i >= 0; i--) {
			if (shown.get(i).isShowing()) {
				return shown.get(i);
			}
		}
		return null;
	}

	/**
	 * A view by its id name on the latest showing dialog that has it (a progress dialog over a page
	 * is passed over), else on the game's activity; null if none has it.
	 */
	public static View view(String idName) {
		int id = activity.getResources().getIdentifier(idName, "id", activity.getPackageName());
		if (id == 0) {
			throw new IllegalArgumentException("no id named " + idName);
		}
		java.util.List<Dialog> shown = ShadowDialog.getShownDialogs();
		for (int i = shown.size() - 1; i >= 0; i--) {
			Dialog dialog = shown.get(i);
			View view = dialog.isShowing() && dialog.getWindow() != null
					? dialog.getWindow().getDecorView().findViewById(id) : null;
			if (view != null) {
				return view;
			}
		}
		return activity.findViewById(id);
	}

	public static void type(String idName, String text) {
		((TextView) view(idName)).setText(text);
	}

	public static void click(String idName) {
		view(idName).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Clicks a view by its id name and waits for the next toast; answers its text, or null if none came. */
	public static String clickForToast(String idName) {
		final int shown = org.robolectric.shadows.ShadowToast.shownToastCount();
		click(idName);
		idleUntil(new Condition() {
			@Override
			public boolean holds() {
				return org.robolectric.shadows.ShadowToast.shownToastCount() > shown;
			}
		});
		return org.robolectric.shadows.ShadowToast.shownToastCount() > shown
				? org.robolectric.shadows.ShadowToast.getTextOfLatestToast() : null;
	}

	/** A view by its id name on an SDK activity (the pay centre, a web page). */
	public static View view(Activity screen, String idName) {
		return screen.findViewById(screen.getResources().getIdentifier(idName, "id", screen.getPackageName()));
	}

	/** Builds, as the system would, the activity that the given one started last; null if none. */
	public static Activity started(Activity from) throws ClassNotFoundException {
		android.content.Intent intent = shadowOf(from).getNextStartedActivity();
		if (intent == null) {
			return null;
		}
		Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
		return Robolectric.buildActivity(cls, intent).setup().get();
	}

	/**
	 * Creates and starts, as the system would, the last service of the given class that the SDK
	 * started; null if it started none. Destroy it at the end of the test.
	 */
	public static <T extends android.app.Service> org.robolectric.android.controller.ServiceController<T> startedService(
			Class<T> cls) {
		android.content.Intent found = null;
		android.content.Intent intent;
		while ((intent = shadowOf(activity.getApplication()).getNextStartedService()) != null) {
			if (cls.getName().equals(intent.getComponent().getClassName())) {
				found = intent;
			}
		}
		return found == null ? null : Robolectric.buildService(cls, found).create().startCommand(0, 1);
	}

	/** What the game was called back with since the last {@link #login}, e.g. "register:a;login:a;". */
	public static final StringBuilder callbacks = new StringBuilder();

	/** Calls KaopuMainPay.login as a game does, with callbacks that note each call in {@link #callbacks}. */
	public static void login() {
		callbacks.setLength(0);
		KaopuMainPay.login(activity, new LoginCallBack() {
			@Override
			public void onLoginSuccess(UserInfo userInfo) {
				callbacks.append("login:").append(userInfo.getUsername()).append(';');
			}

			@Override
			public void onLoginFailed() {
				callbacks.append("loginFailed;");
			}

			@Override
			public void onLoginCanceled() {
				callbacks.append("loginCanceled;");
			}
		}, new RegisterCallBack() {
			@Override
			public void onRegisterSuccess(RegisterResult registerResult) {
				callbacks.append("register:").append(registerResult.getUsername()).append(';');
			}

			@Override
			public void onRegisterFailed() {
				callbacks.append("registerFailed;");
			}
		});
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Runs the main looper until {@link #callbacks} holds the text (at most ten seconds); answers whether it did. */
	public static boolean awaitCallback(final String text) {
		return idleUntil(new Condition() {
			@Override
			public boolean holds() {
				return callbacks.indexOf(text) >= 0;
			}
		});
	}

	/** An account on the stand-in backend, as if it had registered by name. */
	public static void register(String name, String password) {
		SERVER.addAccount(name, password);
	}

	/**
	 * Logs in through the SDK's own login window (KaopuMainPay.login, type name and password,
	 * click the login button) and waits for the LoginCallBack and for the windows the SDK opens
	 * after a login (e.g. the announcement) to show; answers the user or null.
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
		settle();
		return user;
	}
}
