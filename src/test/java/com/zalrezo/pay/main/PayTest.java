/*
 * Exercises the pay flow against the test server held by JobTestSupport. openPayCentre logs in a
 * new account, calls pay, and waits until the pay centre has filled both the coin balance and the
 * voucher count. payAndWait presses create-order and waits for the first PayCallBack answer, which
 * lands in results. The tests vary the chosen type: the default first type, bank card through
 * PayWebActivity, WeChat with the test switches set paid, a coin page with a discount voucher,
 * coin top-up input checks, and orders that pay refuses before any screen opens.
 */
package com.zalrezo.pay.main;

import static com.zalrezo.pay.JobTestSupport.SERVER;
import static com.zalrezo.pay.JobTestSupport.activity;
import static com.zalrezo.pay.JobTestSupport.authorize;
import static com.zalrezo.pay.JobTestSupport.idle;
import static com.zalrezo.pay.JobTestSupport.idleUntil;
import static com.zalrezo.pay.JobTestSupport.loginAs;
import static com.zalrezo.pay.JobTestSupport.register;
import static com.zalrezo.pay.JobTestSupport.started;
import static com.zalrezo.pay.JobTestSupport.view;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.ipaynow.wechatpay.plugin.api.WechatPayPlugin;
import com.kaopu.supersdk.utils.DesUtil;
import com.kaopu.supersdk.utils.resloader.ReflectResource;
import com.zalrezo.pay.JobTestSupport;
import com.zalrezo.pay.activity.PayCenterActivity;
import com.zalrezo.pay.activity.PayResultWebActivity;
import com.zalrezo.pay.activity.PayWebActivity;
import com.zalrezo.pay.callback.PayCallBack;
import com.zalrezo.pay.constants.PayConstants;
import com.zalrezo.pay.model.PayOrder;
import com.zalrezo.pay.model.PaySetting;
import com.zalrezo.pay.model.response.VouchersResult;

import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Scanner;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/**
 * pay: the pay centre shows what the backend answers (pay types, coin balance, a voucher that
 * fits); the chosen type creates the order at the backend and hands it to that payment, which stays
 * unpaid unless the test sets it paid. setUserGameRole uploads the role, which the backend keeps.
 */
@RunWith(RobolectricTestRunner.class)
public class PayTest {

	/**
	 * Each callback appends its name and tests compare the whole list, so a second answer would
	 * show as an extra entry.
	 */
	private final List<String> results = new ArrayList<String>();

	private final PayCallBack callBack = new PayCallBack() {
		@Override
		public void onPaySuccess() {
			results.add("success");
		}

		@Override
		public void onPayFailed() {
			results.add("failed");
		}

		@Override
		public void onPayCancel() {
			results.add("cancel");
		}
	};

	/**
	 * The order id uses System.nanoTime so that repeated calls in one test carry different ids.
	 */
	private static PayOrder order(double amount, String rolename) {
		PayOrder order = new PayOrder();
		order.setAmount(amount);
		order.setOrderid("CP" + System.nanoTime());
		order.setGamename("测试游戏");
		order.setGameserver("1区");
		order.setRolename(rolename);
		return order;
	}

	/**
	 * Proportion is game currency per yuan: with 10 and an order of 6, the title reads 60 of the
	 * currency, as the first test checks.
	 */
	private static PaySetting setting(double proportion) {
		PaySetting setting = new PaySetting();
		setting.setProportion(proportion);
		setting.setCurrencyname("元宝");
		return setting;
	}

	/**
	 * Reads a TextView's text in the given screen, found by id name.
	 */
	private static String text(Activity screen, String idName) {
		return ((TextView) view(screen, idName)).getText().toString();
	}

	/**
	 * True only for VISIBLE; INVISIBLE and GONE both count as hidden.
	 */
	private static boolean shown(Activity screen, String idName) {
		return view(screen, idName).getVisibility() == View.VISIBLE;
	}

	/** A new account logs in and the game pays an order: the pay centre, once the backend answered. */
	private Activity openPayCentre(String name, double amount) throws Exception {
		authorize();
		register(name, "abc12345");
		assertNotNull(loginAs(name, "abc12345"));
		KaopuMainPay.pay(activity, order(amount, "张三"), setting(10), callBack);
		// started returns the next activity launched from the given one, and here it must be the
		// pay centre.
		final Activity centre = started(activity);
		assertTrue(centre instanceof PayCenterActivity);
		// The balance and the voucher count come from separate backend answers; waiting on both
		// keeps later checks from reading empty fields.
		assertTrue(idleUntil(new JobTestSupport.Condition() {
			@Override
			public boolean holds() {
				return text(centre, "kaopu_pay_check_kaopu_number").length() > 0
						&& text(centre, "kaopu_pay_voucher_num").length() > 0;
			}
		}));
		return centre;
	}

	private void payAndWait(Activity centre) {
		// The callback runs on the main looper, so this idles until results is non-empty. The wait
		// is not asserted; callers' list checks fail instead.
		view(centre, "kaopu_pay_create_order").performClick();
		idleUntil(new JobTestSupport.Condition() {
			@Override
			public boolean holds() {
				return !results.isEmpty();
			}
		});
	}

	@Test
	public void paysAnOrderThatStaysUnpaidAndUploadsTheRole() throws Exception {
		Activity centre = openPayCentre("payer01", 6);
		assertEquals("购买60元宝", text(centre, "kaopu_pay_title"));
		assertEquals("¥ 6", text(centre, "kaopu_pay_price"));
		assertTrue(shown(centre, "kaopu_pay_alipay") && shown(centre, "kaopu_pay_bank")
				&& shown(centre, "kaopu_pay_weixin") && shown(centre, "kaopu_pay_kaopu_coin"));
		// A new account has no coin.
		assertEquals("  (余额￥0)", text(centre, "kaopu_pay_check_kaopu_number"));
		// the new account's 2 yuan voucher fits and is used by itself, once its own request answers
		final Activity shownCentre = centre;
		// The voucher amount comes from its own request and may arrive after the fields
		// openPayCentre waited for.
		idleUntil(new JobTestSupport.Condition() {
			@Override
			public boolean holds() {
				return text(shownCentre, "kaopu_pay_voucher_use_price").length() > 0;
			}
		});
		assertEquals("已抵用¥2", text(centre, "kaopu_pay_voucher_use_price"));
		// 6 − 2 = 4, shown with one decimal place, while the price above showed none.
		assertEquals("¥ 4.0", text(centre, "kaopu_pay_totao_price"));

		payAndWait(centre); // Alipay, chosen first; the stand-in answers the user left it
		// The first pay type reports failure and the pay centre finishes.
		assertEquals("[failed]", results.toString());
		assertTrue(centre.isFinishing());

		// The role is stored under the server and role name joined by a slash, and it keeps its
		// role id.
		KaopuMainPay.setUserGameRole(activity, "1区", "张三", "R1001", 1);
		idle();
		Map<String, Object> roles = SERVER.roles("payer01");
		assertEquals("[1区/张三]", roles.keySet().toString());
		assertEquals("R1001", ((Map<?, ?>) roles.get("1区/张三")).get("roleid"));
	}

	@Test
	public void bankCardPageReturnsWithCancel() throws Exception {
		final Activity centre = openPayCentre("payer03", 6);
		// With bank card chosen, creating the order starts a web page, so the test waits for the
		// started intent instead of a callback.
		view(centre, "kaopu_pay_bank").performClick();
		view(centre, "kaopu_pay_create_order").performClick();
		idleUntil(new JobTestSupport.Condition() {
			@Override
			public boolean holds() {
				return shadowOf(centre).peekNextStartedActivity() != null;
			}
		});
		// Robolectric only records started intents, so the page is built from the captured one.
		ActivityController<PayWebActivity> page = Robolectric.buildActivity(PayWebActivity.class,
				shadowOf(centre).getNextStartedActivity()).setup();
		view(page.get(), "kaopu_pay_return").performClick();
		assertTrue(page.get().isFinishing());
		page.pause().stop().destroy(); // as the system does with a finished activity
		// The cancel answer is checked only after destroy, once the page has gone through its full
		// shutdown.
		assertEquals("[cancel]", results.toString());
	}

	@Test
	public void webPagePaysCoinsLeftAfterADiscountAndOpensThePaymentApp() throws Exception {
		authorize();
		register("payer05", "abc12345");
		assertNotNull(loginAs("payer05", "abc12345"));
		VouchersResult discount = new VouchersResult(); // 10% off, no cap
		discount.setVouchertype(1);
		discount.setResidual("0.9");
		discount.setMostdiscount("0");
		discount.setVcode("V1");
		// Opens the page directly with coin type, a 10-yuan order and the voucher.
		Intent intent = new Intent(activity, PayWebActivity.class).putExtra("pay_type_key", PayConstants.PAY_TYPE_COIN)
				.putExtra("pay_order_key", order(10, "张三")).putExtra("voucher_data", discount);
		PayWebActivity page = Robolectric.buildActivity(PayWebActivity.class, intent).setup().get();
		WebView web = (WebView) view(page, "kaopu_pay_wb");
		// Data is decoded with DesUtil.decodeUC and parsed; its ChargeData carries the coin
		// amount. 10 × 0.9 = 9.0, so residual is the share left to pay.
		String data = Uri.parse(shadowOf(web).getLastLoadedUrl()).getQueryParameter("Data");
		String charge = new JSONObject(DesUtil.decodeUC(data)).getString("ChargeData");
		assertEquals(9.0, new JSONObject(charge).getDouble("KPCoinNumber"), 0.001);

		String app = "alipays://platformapi/startApp?appId=20000067";
		// The WebViewClient must take over a payment-app scheme link by returning true, and hand
		// it to the system as an intent with the same data.
		assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, app));
		assertEquals(app, shadowOf(page).getNextStartedActivity().getDataString());
	}

	@Test
	public void coinTopUpRefusesAMissingOrTooLargeAmount() throws Exception {
		authorize();
		register("payer04", "abc12345");
		assertNotNull(loginAs("payer04", "abc12345"));
		// Opens the account centre and then its top-up entry.
		KaopuMainPay.showAccountCenterView(activity, 0);
		idle();
		JobTestSupport.click("kaopu_iocn_pay_ly");
		// An empty amount is refused with one message and a six-digit one with another; neither
		// starts an activity.
		assertEquals("充值金额为空或无法识别", JobTestSupport.clickForToast("pay_ways_bt"));
		JobTestSupport.type("kaopu_input_pay_number_et", "123456");
		assertEquals("请输入正确的金额", JobTestSupport.clickForToast("pay_ways_bt"));
		assertNull(started(activity));
	}

	@Test
	public void paidByWechatAnswersSuccessAndShowsThePaidOrder() throws Exception {
		// A package named com.tencent.mm is installed so the app looks present. The plugin and
		// server are both set paid, and the finally block resets them for later tests.
		PackageInfo wechat = new PackageInfo();
		wechat.packageName = "com.tencent.mm";
		shadowOf(org.robolectric.RuntimeEnvironment.getApplication().getPackageManager()).installPackage(wechat);
		WechatPayPlugin.setPaidForTest(true);
		SERVER.setPaid(true);
		try {
			Activity centre = openPayCentre("payer02", 30);
			view(centre, "kaopu_pay_weixin").performClick();
			payAndWait(centre);
			assertEquals("[success]", results.toString());

			// After success the pay centre starts a result page whose web view loads the server's
			// PayResult address. The test fetches that URL itself to compare the body.
			Activity page = started(centre);
			assertTrue(page instanceof PayResultWebActivity);
			String url = shadowOf((WebView) view(page, "kaopu_pay_wb")).getLastLoadedUrl();
			assertTrue(url, url.startsWith(SERVER.rootUrl() + "/api/PayResult"));
			assertEquals("<html><body><p>支付成功</p></body></html>",
					new Scanner(new URL(url).openStream(), "UTF-8").useDelimiter("\\A").next());
		} finally {
			WechatPayPlugin.setPaidForTest(false);
			SERVER.setPaid(false);
		}
	}

	@Test
	public void refusesAnInvalidOrderAndAsksForLoginFirst() throws Exception {
		authorize();
		KaopuMainPay.logoutAccount(activity);
		// The expected refusal is read from the SDK's own string resource instead of being written
		// out here.
		String refused = ReflectResource.getInstance(activity).getString("kaopu_pay_param_check");
		// Each order breaks one rule: 12.345 has three decimals, 0 and 10001 fall outside the
		// amounts accepted, and the last has an empty role name.
		PayOrder[] invalid = {order(12.345, "张三"), order(0, "张三"), order(10001, "张三"), order(6, "")};
		for (PayOrder order : invalid) {
			// Reset every time, so a toast from an earlier order cannot pass the check.
			ShadowToast.reset();
			KaopuMainPay.pay(activity, order, setting(10), callBack);
			assertEquals(refused, ShadowToast.getTextOfLatestToast());
		}
		ShadowToast.reset();
		// A proportion of 0 is refused the same way, even with a valid order.
		KaopuMainPay.pay(activity, order(6, "张三"), setting(0), callBack);
		assertEquals(refused, ShadowToast.getTextOfLatestToast());
		assertNull(started(activity));

		// A valid order while logged out opens the login dialog instead of the pay centre, and
		// answers no callback.
		KaopuMainPay.pay(activity, order(6, "张三"), setting(10), callBack);
		idle();
		assertNull(started(activity));
		assertNotNull(JobTestSupport.dialog());
		assertNotNull(JobTestSupport.view("kaopu_pay_login_login_bt"));
		assertTrue(results.isEmpty());
	}
}
