/*
 * Sets up the SDK for a sample game and reports every SDK callback it receives. onCreate fills one
 * SDKConfigInfo, authorizes with the SDK and registers for logout, passing the activity itself as
 * every callback. The launcher session reaches the same config through config() and builds pay
 * arguments through order() and setting(). Every callback prints one "callback:" line on standard
 * output, so a session's transcript shows what the SDK answered.
 */
package example;

import android.app.Activity;
import android.os.Bundle;

import com.zalrezo.pay.callback.AuthCallBack;
import com.zalrezo.pay.callback.ExitCallBack;
import com.zalrezo.pay.callback.LoginCallBack;
import com.zalrezo.pay.callback.LogoutCallBack;
import com.zalrezo.pay.callback.PayCallBack;
import com.zalrezo.pay.callback.RegisterCallBack;
import com.zalrezo.pay.callback.UpdataVersionCallBack;
import com.zalrezo.pay.main.KaopuMainPay;
import com.zalrezo.pay.model.PayOrder;
import com.zalrezo.pay.model.PaySetting;
import com.zalrezo.pay.model.SDKConfigInfo;
import com.zalrezo.pay.model.ScreenType;
import com.zalrezo.pay.model.UserInfo;
import com.zalrezo.pay.model.response.RegisterResult;

/**
 * The game's part: initialises the SDK when created and prints every callback it receives.
 */
public class GameActivity extends Activity implements AuthCallBack, LoginCallBack,
		RegisterCallBack, PayCallBack, LogoutCallBack, ExitCallBack, UpdataVersionCallBack {
	/**
	 * One config for the activity's whole life. It is filled in onCreate, so config() and order()
	 * called before onCreate see empty values, such as a null game name.
	 */
	private final SDKConfigInfo config = new SDKConfigInfo();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		config.setAppId("10001");
		config.setAppKey("example_app_key");
		config.setSecretKey("example_secret");
		config.setGameId("1001");
		config.setGameName("示例游戏");
		config.setAppVersion("1.0");
		config.setScreenType(ScreenType.SCREEN_PORT);
		// Runs only after every config field is set. The activity serves as both the Context and
		// the AuthCallBack, so the answer comes back as onAuthSuccess or onAuthFailed below.
		KaopuMainPay.authorization(this, config, this);
		KaopuMainPay.registerLogoutCallBack(this);
	}

	public SDKConfigInfo config() {
		return config;
	}

	/** An order of the game's currency for the given amount in yuan. */
	public PayOrder order(String amount) {
		PayOrder order = new PayOrder();
		// A null amount throws NullPointerException and a non-number throws NumberFormatException.
		// For example, "6" gives 6.0.
		order.setAmount(Double.parseDouble(amount));
		// The id is "G" plus the current milliseconds, so two orders built in the same millisecond
		// share an id.
		order.setOrderid("G" + System.currentTimeMillis());
		order.setGamename(config.getGameName());
		order.setGameserver("1区");
		order.setRolename("玩家一");
		return order;
	}

	public PaySetting setting(String product) {
		PaySetting setting = new PaySetting();
		// With no product word, the order's currency falls back to the fixed name given here.
		setting.setCurrencyname(product == null ? "元宝" : product);
		setting.setProportion(10);
		return setting;
	}

	private static void print(String line) {
		System.out.println("callback: " + line);
	}

	public void onAuthSuccess() { print("onAuthSuccess"); }
	public void onAuthFailed() { print("onAuthFailed"); }
	public void onLoginSuccess(UserInfo user) {
		// Prints the name, id, openid and token the SDK returned. A null user would throw here.
		print("onLoginSuccess user=" + user.getUsername() + " uid=" + user.getUserid()
				+ " openid=" + user.getOpenid() + " token=" + user.getToken());
	}
	public void onLoginFailed() { print("onLoginFailed"); }
	public void onLoginCanceled() { print("onLoginCanceled"); }
	public void onRegisterSuccess(RegisterResult result) { print("onRegisterSuccess"); }
	public void onRegisterFailed() { print("onRegisterFailed"); }
	public void onPaySuccess() { print("onPaySuccess"); }
	public void onPayFailed() { print("onPayFailed"); }
	public void onPayCancel() { print("onPayCancel"); }
	public void onSwitch() { print("onSwitch"); }
	public void onLogout() { print("onLogout"); }
	public void onExitSueecss() { print("onExitSueecss"); }
	public void onSuccess() { print("update onSuccess"); }
	public void onFailure() { print("update onFailure"); }
	public void onCancel() { print("update onCancel"); }
}
