/*
 * Runs the payment screen for either a game order or a KP coin purchase, chosen in initData from
 * the launching intent. onCreate builds the views, shows a progress dialog and fetches the pay
 * configuration; its callback shows only the enabled pay methods, then starts the voucher count,
 * automatic voucher selection and the KP coin balance query. Pressing pay either creates a game
 * order first (createOrder, then recharge) or requests a coin-purchase order directly
 * (createAlipayOrder or createWeiXinOrder). The pay itself goes to the Alipay SDK, the WeChat
 * plugin or PayWebActivity, and their results arrive in mHandler, onIpaynowTransResult or
 * onActivityResult. State shared across these steps includes mPayOrder, vouchersResult,
 * toatalPrice and whichever radio button is checked.
 */
package com.zalrezo.pay.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.AsyncTask.Status;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;
import com.zalrezo.pay.adapter.AccountHistoryAdapter;
import com.zalrezo.pay.task.AvailableAmountTask;
import com.zalrezo.pay.task.VoucherSelectTask;
import com.zalrezo.pay.base.BaseException;
import com.zalrezo.pay.base.TaskCallback;
import com.zalrezo.pay.base.ApkInfoDownloadTask;
import com.zalrezo.pay.base.HttpRequestTask2;
import com.zalrezo.pay.constants.PayConstants;
import com.zalrezo.pay.request.KeyedRequest;
import com.zalrezo.pay.request.OrderSubmitRequest;
import com.zalrezo.pay.http.HttpToolkit;
import com.zalrezo.pay.dialog2.QuickPayDialog;
import com.zalrezo.pay.manager.DialogManager;
import com.zalrezo.pay.manager.CallBackRegistry;
import com.zalrezo.pay.model.PayOrder;
import com.zalrezo.pay.model.PayResult;
import com.zalrezo.pay.model.PaySetting;
import com.zalrezo.pay.model.PayType;
import com.zalrezo.pay.model.ScreenType;
import com.zalrezo.pay.model.response.ResultWrapper;
import com.zalrezo.pay.model.response.UCRechargeResult;
import com.zalrezo.pay.model.response.UCResultWrapper;
import com.zalrezo.pay.model.response.VouchersResult;
import com.zalrezo.pay.util.CLog;
import com.zalrezo.pay.util.CheckUtil;
import com.zalrezo.pay.util.KPSDKParams;
import com.zalrezo.pay.util.LogUtil;
import com.zalrezo.pay.util.NetAddressUriSetting;
import com.zalrezo.pay.util.StatusHelper;
import com.zalrezo.pay.util.UserUtil;
import com.zalrezo.pay.util.Utils;
import com.ipaynow.wechatpay.plugin.api.WechatPayPlugin;
import com.ipaynow.wechatpay.plugin.manager.route.dto.ResponseParams;
import com.ipaynow.wechatpay.plugin.manager.route.impl.ReceivePayResult;
import com.kaopu.supersdk.utils.DesUtil;
import com.kaopu.supersdk.utils.ScreenUtils;
import com.kaopu.supersdk.utils.TelephoneUtil;
import com.kaopu.supersdk.utils.ToastUtil;
import com.kaopu.supersdk.utils.resloader.ReflectResource;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 支付中心
 * 
 */
public class PayCenterActivity extends BaseActivity implements View.OnClickListener, CompoundButton.OnCheckedChangeListener, ReceivePayResult
{
	/**
	 * Request code used when gotoPayWeb starts PayWebActivity for a result; onActivityResult
	 * compares against it to decide whether the screen should close.
	 */
	public static final int REQUEST_CODE_PAYWEB = 98;

	/**
	 * Root view loaded in onCreate from the landscape or portrait layout; every widget lookup in
	 * initViews searches inside it.
	 */
	private View contentView;
	// 选中的支付方式
	private int PAY_TYPE_VALUE = PayConstants.PAY_TYPE_ALIPAY;
	/**
	 * Remembers the pay type in force before a full-voucher order switches PAY_TYPE_VALUE to
	 * online recharge, so rechargeCallBack can restore it when that recharge fails.
	 */
	private int PAY_TYPE_VALUE_LAST = PAY_TYPE_VALUE;
	private TextView pay_return_bt;//返回按钮
	// 支付宝按钮
	private View lyAlipay;
	// 银行卡按钮
	private View lyBank;
	// 微信按钮
	private View lyWeiXin;
	// 靠谱币按钮
	private View lyCoin;
	// 支付区域标题
	private View lyPayTitle;

	/**
	 * Pay-method container found only in the landscape branch of initViews; showPayViewByConfig
	 * hides it when vouchers are the only configured method.
	 */
	private View lyLandPay;
	private View lyAlipayCode;
	private View lyWeiXinCode;
	private RadioButton btAlipay;// 支付宝支付
	private RadioButton btBank;// 银行支付
	private RadioButton btWeiXin;// 微信支付
	private RadioButton btnAlipayCode; // 支付宝扫码支付；
	private RadioButton btnWeiXinCode;
	private RadioButton btCoin;// 靠谱币支付
	// 智能使用优惠券布局
	private View tvAutoVoucher;
	/**
	 * Close button of the auto-voucher tip; its listener only hides the tip.
	 */
	private View btnCloseAutoVoucher;
	// 靠谱币数字
	private TextView tvKPCoinNumber;
	// 优惠券选择区域
	private LinearLayout lyVoucher;
	// 优惠券范围标题
	private TextView tvVoucherTitle;
	// 优惠券选择个数区域
	private TextView tvVoucher;
	// 优惠券使用金额
	private TextView tvUsePrice;
	// 优惠券使用加载
	private ImageView imgVoucherLoading;
	// 支付订单说明
	private TextView tvDescription;
	// 支付订单价格
	private TextView tvDescriptionPrice;
	// 总价格
	private TextView tvTotalPrice;
	// 立即支付
	private Button btPay;
	// 绑定账号提示
	private ImageView kpBindTipsCloseIv;
	private TextView kpBindTipsTv;
	private LinearLayout kpBindTipsLy;
	// 微信版本提示
	private TextView tvWeiXinTip;
	/** 原始订单 */
	private PayOrder mPayOrder;
	/** 支付配置信息 */
	private PaySetting mPaySetting;
	
	/**
	 * Set once in initData from the kp_coin_data extra; when true, game pay callbacks are skipped,
	 * pay goes through the direct order requests, and success refreshes the account center's coin
	 * display instead.
	 */
	private boolean isKPCoinPay = false;//是否是靠谱币支付，而不是游戏支付
	
	//优惠券相关
	//选择优惠券数据
	private VouchersResult vouchersResult;
	private TaskCallback createOrderCallBack;//创建订单
	private TaskCallback getWeiXinOrderCallBack;//获取微信订单号回调
	private TaskCallback getAlipayOrderCallBack;//获取支付宝订单号回调
	private TaskCallback getKPCoinNumberCallBack;//获取靠谱币余额回调
	/** 支付配置信息 */
	private TaskCallback getPayConfigCallBack;
	private TaskCallback rechargeCallBack;//获取上报订单号回调
	private AvailableAmountTask getVoucherNumControl;//获取优惠券个数
	private AvailableAmountTask.AmountListener getVoucherListener;//优惠券说明监听器
	private ApkInfoDownloadTask createOrderTask;
	private HttpRequestTask2 getWeiXinOrderTask;
	private HttpRequestTask2 getAlipayOrderTask;
	private ApkInfoDownloadTask getPayConfigTask;
	private HttpRequestTask2 getKPCoinNumberTask;
	private HttpRequestTask2 rechargeTask;
	private boolean isKPCoinNumberLoadSuccess = false;//靠谱币余额是否加载请求成功，在不靠谱币支付时，只提交请求一次
	/**
	 * Amount still to pay in yuan after any voucher; it starts at the order amount and is lowered
	 * in onActivityResult. When it is zero, createOrderCallBack takes the full-voucher recharge
	 * path and rechargeCallBack reports success at once.
	 */
	private double toatalPrice;//支付总价
	/**
	 * Code of the selected voucher, passed to SelectVouchersActivity so it can mark the current
	 * choice; reset to "" when the voucher is removed.
	 */
	private String vcode;//选择的优惠券
	/**
	 * Progress dialog opened in onCreate; its dismiss listener sets this back to null so the
	 * cancel listener is not kept.
	 */
	private Dialog dialog = null;

	/**
	 * Message code that links the Alipay worker thread in payToAlipay with mHandler.
	 */
	private final int ALIPAY_SDK_PAY_FLAG = 1;

	/**
	 * Created on the main thread, so handleMessage runs on the UI thread where finish, Toasts and
	 * pay callbacks are allowed; it receives the raw result string that payToAlipay's worker
	 * thread posts after PayTask returns.
	 */
	@SuppressLint("HandlerLeak")
	private Handler mHandler = new Handler()
	{
		@Override
	    public void handleMessage(Message msg) {
	        switch (msg.what) {
	            case ALIPAY_SDK_PAY_FLAG: {
	                PayResult payResult = new PayResult((String) msg.obj);
	                // 支付宝返回此次支付结果及加签，建议对支付宝签名信息拿签约时支付宝提供的公钥做验签
	                String resultInfo = payResult.getResult();
	                String resultStatus = payResult.getResultStatus();
	                // 判断resultStatus 为“9000”则代表支付成功，具体状态码代表含义可参考接口文档

	                if (TextUtils.equals(resultStatus, "9000")) {
	                	AccountHistoryAdapter.AccountStorage.startPayResult(
	                			PayCenterActivity.this, mPayOrder.getOrderid(),isKPCoinPay);
	                	// finish only schedules the close, so the callback and refresh calls below
	                	// still run.
	                	finish();
	                	if(CallBackRegistry.getInstance().getPayCallBack() != null && !isKPCoinPay)
	                	{
	                		CallBackRegistry.getInstance().getPayCallBack()
	                		.onPaySuccess();
	                	}
	                	// A coin purchase has no game callback; the account center's coin figure
	                	// is refreshed instead.
	                	if(isKPCoinPay)
	                	{
	                		DialogManager.getInstance().refreshAccountCenterDialogKPCoin();
	                	}
	        			return;
	                } else {
	                    // 判断resultStatus 为非“9000”则代表可能支付失败
	                    // “8000”代表支付结果因为支付渠道原因或者系统原因还在等待支付结果确认，最终交易是否成功以服务端异步通知为准（小概率状态）
	                    if (TextUtils.equals(resultStatus, "8000")) {
	                        // The screen stays open and no callback fires, so the final outcome is
	                        // left to the server.
	                        Toast.makeText(PayCenterActivity.this, "支付结果确认中", Toast.LENGTH_SHORT).show();
	                    } else {
	                    	// Every other status, including a cancel by the user, counts as
	                    	// failure: close the screen and tell the game.
	                    	LogUtil.i("resultStatus:"+resultStatus+"  resultInfo:"+resultInfo);
	                    	finish();
	                    	if(CallBackRegistry.getInstance().getPayCallBack() != null && !isKPCoinPay)
	                    	{
	                    		CallBackRegistry.getInstance().getPayCallBack()
	                    		.onPayFailed();
	                    	}
	                		LogUtil.out("支付宝交易状态:失败");
	                        // 其他值就可以判断为支付失败，包括用户主动取消支付，或者系统返回的错误
	        				Toast.makeText(PayCenterActivity.this, "支付失败", Toast.LENGTH_SHORT).show();
	        				return;
	                    }
	                }
	                break;
	            }
	            default:
	                break;
	        }
	    };
	};
	
	/**
	 * Must run before initViews, which reads mPayOrder and mPaySetting. It only builds the order
	 * data and the task callbacks; no request is sent here.
	 */
	private void initData(Bundle savedInstanceState) {
		isKPCoinNumberLoadSuccess = false;
		// A kp_coin_data extra marks a coin purchase of that amount; no order or pay setting
		// arrives with it, so empty objects are made.
		if(getIntent().hasExtra("kp_coin_data"))//是靠谱币支付
		{
			isKPCoinPay = true;
			mPayOrder = new PayOrder();
			int currency = getIntent().getIntExtra("kp_coin_data", 0);
			mPayOrder.setAmount(currency);
			// The fresh PayOrder has only an amount set, so cpOrderId takes whatever default order
			// id it carries.
			cpOrderId = mPayOrder.getOrderid();
			CLog.d("pay_order", "靠谱币初始化支付数据 : "+cpOrderId);
			mPaySetting = new PaySetting();
		}
		else
		{
			isKPCoinPay = false;
			// A game payment needs the pay_order_key extra; cpOrderId comes from it unless a saved
			// state overrides it below.
			mPayOrder = (PayOrder) getIntent().getSerializableExtra("pay_order_key");
			cpOrderId = mPayOrder.getOrderid();
			
			//检查横竖屏切换
			if(savedInstanceState != null)
			{
				// After the activity is recreated, the id saved by onSaveInstanceState replaces
				// the intent's id so a new order reuses the same CP order number.
				String gameorderID = savedInstanceState.getString("gameOrderID", "");
				if(!TextUtils.isEmpty(gameorderID))
				{
					cpOrderId = gameorderID;
					
					CLog.d("pay_order", "存在上一次异常销毁的orderid:"+gameorderID);
				}
			}
			CLog.d("pay_order", "初始化支付数据 : "+cpOrderId+";;"+mPayOrder);
			/** 支付配置信息 */
			mPaySetting = (PaySetting) getIntent()
					.getSerializableExtra("pay_setting_key");
			
		}
		// With no voucher yet, the amount to pay equals the order amount.
		toatalPrice = mPayOrder.getAmount();
		
		//获取优惠券个数监听器
		getVoucherListener = new AvailableAmountTask.AmountListener() {
			
			@Override
			public void onGetSuccess(String msg) {
				// Once a voucher is chosen the label reads "已选择", which contains "已选", so a late
				// count result does not overwrite it.
				if(!tvVoucher.getText().toString().contains("已选"))
				{
					setVoucherCode(msg+"张可用");
				}
			}
			
			@Override
			public void onGetFail() {
				// Hiding both the count and the spinner marks the count as failed; onClick checks
				// for this state to retry when the voucher row is tapped.
				tvVoucher.setVisibility(View.GONE);
				imgVoucherLoading.setVisibility(View.GONE);
			}
		};
		
		//创建订单
		createOrderCallBack = new TaskCallback()
		{
			@Override
			public void onSuccess(Object result)
			{
				// Handles the create-order reply: it checks code and signature, reads the new
				// order id, then starts the pay step for the checked method.
				String res = (String) result;
				ResultWrapper rw = null;
				try
				{
					rw = HttpToolkit.dataSwitch(res,ResultWrapper.class);
					if (!(CheckUtil.checkCode(rw,
							PayCenterActivity.this))) {
						return;
					}
					if (!(HttpToolkit.checkSign(
							rw,
							PayCenterActivity.this)))
					{
						ToastUtil.showToast(
								ReflectResource.getInstance(PayCenterActivity.this)
										.getString("kaopu_msg_data_check_err")
								,PayCenterActivity.this);
						return;
					}
					
					// getString throws when data has no orderid, which lands in the catch below.
					JSONObject dataObj = new JSONObject(res).optJSONObject("data");
					String orderid = dataObj.getString("orderid");
					
					// Stored in a shared static so recharge and the direct order requests send the
					// same game id.
					PayConstants.GAME_ID = dataObj.optString("gameid","");
					LogUtil.d("createOrder", "创建订单获取到的gameid:"+dataObj.optString("gameid"));
					
					// A voucher covering the whole amount needs no pay channel, so recharge type 2
					// is sent and PAY_TYPE_VALUE switches to online recharge.
					if(toatalPrice==0)
					{
						recharge(orderid,2);
						PAY_TYPE_VALUE_LAST = PAY_TYPE_VALUE;
						PAY_TYPE_VALUE = PayConstants.PAY_TYPE_ONLIRECHARE;
						return;
					}
					
					// Only one radio button is checked at a time (see onCheckedChanged), so the
					// first match picks the channel.
					if (btAlipay.isChecked())// 支付宝支付
					{
						// When TelephoneUtil.isTianTianOrKaoPu holds, Alipay goes through the web
						// page instead of the SDK; the page closes this screen.
						if(TelephoneUtil.isTianTianOrKaoPu(PayCenterActivity.this))
						{
							gotoPayWeb(orderid, false);
							return;
						}
						DialogManager.getInstance().closeProgressDialog();
						recharge(orderid, 5);
					} else if (btWeiXin.isChecked())// 微信支付
					{
						DialogManager.getInstance().closeProgressDialog();
						recharge(orderid, 3);
					} else if (btCoin.isChecked()) {
						// The progress dialog stays open here; rechargeCallBack closes it when the
						// reply arrives.
						recharge(orderid, 1);
					} else if (btBank.isChecked()) {
						// Bank cards pay only on the web page; gotoPayWeb starts it as a new task
						// and closes this screen.
						gotoPayWeb(orderid, false);
					} else if (btnAlipayCode.isChecked()) {// 支付宝扫码支付 , 转到PayWebActivity浏览器支付界面；
						// Scan-code payments start the web page for a result, so this screen stays
						// and onActivityResult decides whether to close.
						gotoPayWeb(orderid, true);
					} else if (btnWeiXinCode.isChecked()) {// 微信扫码支付，转到web界面
						gotoPayWeb(orderid, true);
					} else {
						DialogManager.getInstance().closeProgressDialog();
					}
				} catch (Exception ex) {
					// Any parse or check error closes the dialog and shows the server message when
					// there is one.
					DialogManager.getInstance().closeProgressDialog();
					if(rw == null || TextUtils.isEmpty(rw.getMsg()))
					{
						ToastUtil.showToast("创建订单异常", PayCenterActivity.this);
					}
					else
					{
						ToastUtil.showToast(rw.getMsg(), PayCenterActivity.this);
					}
				}
			}
			
			@Override
			public void onfailure(Object result)
			{
				DialogManager.getInstance().closeProgressDialog();
				ToastUtil.showToast("创建订单异常", PayCenterActivity.this);
			}
			
			@Override
			public void onCancle(Object flag)
			{
				DialogManager.getInstance().closeProgressDialog();
				ToastUtil.showToast("创建订单异常", PayCenterActivity.this);
			}
			
			@Override
			public Object doInBackground() throws BaseException {
				// Builds the create-order request: the order fields plus a "pay" JSON array with
				// up to one voucher entry and one payment entry, with money in cents.
				OrderSubmitRequest mCreateRequest = new OrderSubmitRequest(
						PayCenterActivity.this);
				HashMap<String, String> map = new HashMap<String, String>();
				map.put("amount", mPayOrder.getAmount()+"");
				CLog.d("pay_order", "创建订单时orderid:"+cpOrderId);
				map.put("orderid", cpOrderId);
				map.put("gamename", mPayOrder.getGamename());
				map.put("rolename", mPayOrder.getRolename());
				map.put("gameserver", mPayOrder.getGameserver());
				
				//提交新支付请求
				try {
					JSONArray array = new JSONArray();
				
					JSONObject obj2 = new JSONObject();//付款金额
					
					// With a voucher, a voucher entry is added and the payment entry covers only
					// what is left.
					if(vouchersResult!=null)
					{
						JSONObject obj=new JSONObject();
						obj.put("paytype", Integer.parseInt(PayType.TYPE_VOUCHERS));
						double usePrice = 0.00;
						double voucherPrice = 0.00;
						double discount = 0.00;
						double orderprice=Double.valueOf(mPayOrder.getAmount()).doubleValue();
						// For a discount voucher, residual is the rate, so amount 10 and residual
						// 0.8 give 8.0, the price after discount.
						double youhuiPrice=new BigDecimal(Double.valueOf(vouchersResult.getResidual()).doubleValue()*mPayOrder.getAmount()).doubleValue();
						// The saving, rounded to two places: 10 − 8.0 = 2.00.
						double overDiscount = new BigDecimal(orderprice).subtract(new BigDecimal(youhuiPrice)).setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
						double mostdiscount=Double.valueOf(vouchersResult.getMostdiscount()).doubleValue();
						if(vouchersResult.getVouchertype() == 1) // 折扣券
						{
							double mostdiscount2 = 0.00;
							// A cap of 0 means no cap; otherwise the saving is the smaller of the
							// saving and the cap. Saving 2.00 and cap 1.5 give 1.5, so discount
							// becomes 150.
							if(mostdiscount==0||overDiscount<mostdiscount)
							{
								mostdiscount2 = overDiscount;
							}
							else
							{
								mostdiscount2 = mostdiscount;
							}
							discount = Double.valueOf(new BigDecimal(mostdiscount2).multiply(new BigDecimal("100")).doubleValue());
						}
						else  //充值卷
						{
							// A recharge voucher covers at most the order: residual 3 on amount 10
							// gives usePrice 3; residual 15 gives 10.
							if(Double.parseDouble(vouchersResult.getResidual()) >= mPayOrder.getAmount())
							{
								usePrice = mPayOrder.getAmount();
							}
							else if(Double.parseDouble(vouchersResult.getResidual()) < mPayOrder.getAmount())
							{
								usePrice = Double.parseDouble(vouchersResult.getResidual());   
							}
							LogUtil.i("usePrice:"+usePrice);
							// Voucher value in cents: usePrice 3 becomes 300.
							voucherPrice = new BigDecimal(usePrice).multiply(new BigDecimal("100")).setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
						}
						
						obj.put("payprice", voucherPrice);
						obj.put("discount", discount);
						obj.put("code", vouchersResult.getVcode());
						
						// The payment entry holds the rest in cents, worked out by voucher type
						// below.
						double payprice = 0.00;
						if(vouchersResult.getVouchertype() == 1) // 折扣券
						{
							if(mostdiscount==0||overDiscount<mostdiscount)
							{
								// Uncapped discount: amount 10 at rate 0.8 pays 100 × 8.00 = 800.
								payprice = new BigDecimal("100").multiply(new BigDecimal(youhuiPrice).setScale(2, BigDecimal.ROUND_HALF_UP)).doubleValue();
							}
							else
							{
								// Capped discount: amount 10 with cap 1.5 pays 100 × (10 − 1.50) =
								// 850.
								payprice = new BigDecimal("100").multiply(new BigDecimal(orderprice).subtract(new BigDecimal(vouchersResult.getMostdiscount()).setScale(2, BigDecimal.ROUND_HALF_UP))).doubleValue();
							}
						}
						else  // 充值卷
						{
							// Recharge voucher: amount 10 minus usePrice 3 pays 700.
							payprice = new BigDecimal("100").multiply(new BigDecimal(new BigDecimal(mPayOrder.getAmount()).subtract(new BigDecimal(usePrice)).doubleValue()+"")).setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
						}
						// When the voucher covers everything, payprice is 0 and no payment entry
						// is added.
						if(payprice>0)
						{
							obj2.put("payprice",payprice);
						}
						array.put(obj);
					}
					else
					{
						// No voucher: the whole amount in cents, e.g. 6 becomes 600.0.
						obj2.put("payprice",new BigDecimal("100").multiply(new BigDecimal(mPayOrder.getAmount()+"")).setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue());
					
					}
					// paytype comes from the checked radio button; if none is checked the entry
					// keeps only payprice.
					if(obj2.has("payprice"))
					{
						//付款方式
						if(btAlipay.isChecked())
						{
							obj2.put("paytype",Integer.parseInt(PayType.TYPE_ALIPAY));
						}
						else if(btBank.isChecked())
						{
							obj2.put("paytype",Integer.parseInt(PayType.TYPE_BANK_CARD));
						}
						else if(btWeiXin.isChecked())
						{
							obj2.put("paytype",Integer.parseInt(PayType.TYPE_WEIXIN));
						}
						else if(btCoin.isChecked())
						{
							obj2.put("paytype",Integer.parseInt(PayType.TYPE_KP_COIN));
						}
						else if(btnAlipayCode.isChecked())  
						{
							obj2.put("paytype",Integer.parseInt(PayType.TYPE_ALIPAY_CODE));
						}
						else if(btnWeiXinCode.isChecked())
						{
							obj2.put("paytype",Integer.parseInt(PayType.TYPE_WEIXIN_CODE));
						}
						array.put(obj2);
					}
					
					// If building the JSON throws, the catch below is empty and the request is
					// still submitted without a pay field.
					map.put("pay", array.toString());
				}
				catch (Exception e) {
				}
				// The reply string returned here is what onSuccess receives as result.
				return mCreateRequest.submit(map);
			}
			
			@Override
			public void onPreExecute()
			{
				
			}
		};
		
		//获取支付宝订单
		getAlipayOrderCallBack = new TaskCallback()
		{
			@Override
			public void onSuccess(Object result)
			{
				// Handles the reply to createAlipayOrder, used only for coin purchases.
				DialogManager.getInstance().closeProgressDialog();
				String res = (String) result;
				UCResultWrapper rw = null;
				UCRechargeResult charge = null;
				try {
					rw = HttpToolkit.ucDataSwitch(res, UCRechargeResult.class);
					// The reply counts as good only when ErrorCode is 0 and Success is true;
					// otherwise the server message, or a default one, is shown.
					if(rw.getErrorCode()==0 && rw.getSuccess())
					{
						charge = (UCRechargeResult) rw.getData();
						if(TextUtils.isEmpty(charge.getPayData()))
						{
							ToastUtil.showToast(ReflectResource.getInstance(PayCenterActivity.this)
									.getString("kaopu_get_alipay_orderid_err")
									,PayCenterActivity.this);
							return;
						}
						// The charge id replaces the order id so mHandler reports the result under
						// it.
						mPayOrder.setOrderid(charge.getOrderChargeID());
						payToAlipay(charge.getPayData());
					}
					else
					{
						if(!TextUtils.isEmpty(rw.getErrorMessage()))
						{
							ToastUtil.showToast(rw.getErrorMessage(), PayCenterActivity.this);
						}
						else
						{
							ToastUtil.showToast(ReflectResource.getInstance(PayCenterActivity.this)
									.getString("kaopu_get_alipay_orderid_err_sdk")
									,PayCenterActivity.this);
						}
						return;
					}
				} catch (Exception e) {
					ToastUtil.showToast(ReflectResource.getInstance(PayCenterActivity.this)
							.getString("kaopu_get_alipay_orderid_err_sdk")
							,PayCenterActivity.this);
				}
			}
			
			@Override
			public void onfailure(Object result)
			{
				DialogManager.getInstance().closeProgressDialog();
				ToastUtil.showToast(ReflectResource.getInstance(PayCenterActivity.this)
						.getString("kaopu_get_alipay_orderid_err_sdk")
						,PayCenterActivity.this);
			}
			
			@Override
			public void onCancle(Object flag)
			{
				DialogManager.getInstance().closeProgressDialog();
				ToastUtil.showToast(ReflectResource.getInstance(PayCenterActivity.this)
						.getString("kaopu_get_alipay_orderid_err_sdk")
						,PayCenterActivity.this);
			}
			
			@Override
			public void onPreExecute()
			{
			}
			
			@Override
			public Object doInBackground() throws BaseException
			{
				// Returns null; the request for this callback is built and sent in
				// createAlipayOrder.
				return null;
			}
		};
		
		//获取微信订单
		getWeiXinOrderCallBack = new TaskCallback()
		{
			@Override
			public void onSuccess(Object result)
			{
				DialogManager.getInstance().closeProgressDialog();
				String res = (String) result;
				UCResultWrapper rw = null;
				UCRechargeResult charge = null;
				try {
					rw = HttpToolkit.ucDataSwitch(res, UCRechargeResult.class);
					// Same checks as the Alipay reply; an empty WeChat data string is refused
					// before the plugin is called.
					if(rw.getErrorCode()==0 && rw.getSuccess())
					{
						charge = (UCRechargeResult) rw.getData();
						if(TextUtils.isEmpty(charge.getWechatData()))
						{
							ToastUtil.showToast(ReflectResource.getInstance(PayCenterActivity.this)
									.getString("kaopu_get_weixin_orderid_err")
									,PayCenterActivity.this);
							return;
						}
						// payToWeiXin takes the order id from the WeChat data, and the result
						// comes back through onIpaynowTransResult.
						payToWeiXin(charge.getWechatData(), charge);
					}
					else
					{
						if(!TextUtils.isEmpty(rw.getErrorMessage()))
						{
							ToastUtil.showToast(rw.getErrorMessage(), PayCenterActivity.this);
						}
						else
						{
							ToastUtil.showToast(ReflectResource.getInstance(PayCenterActivity.this)
									.getString("kaopu_get_weixin_orderid_err_sdk")
									,PayCenterActivity.this);
						}
						return;
					}
				} catch (Exception e) {
					ToastUtil.showToast(ReflectResource.getInstance(PayCenterActivity.this)
							.getString("kaopu_get_weixin_orderid_err_sdk")
							,PayCenterActivity.this);
				}
			}
			
			@Override
			public void onfailure(Object result)
			{
				DialogManager.getInstance().closeProgressDialog();
				ToastUtil.showToast(ReflectResource.getInstance(PayCenterActivity.this)
						.getString("kaopu_get_weixin_orderid_err_sdk")
						,PayCenterActivity.this);
			}
			
			@Override
			public void onCancle(Object flag)
			{
				DialogManager.getInstance().closeProgressDialog();
				ToastUtil.showToast(ReflectResource.getInstance(PayCenterActivity.this)
						.getString("kaopu_get_weixin_orderid_err_sdk")
						,PayCenterActivity.this);
			}
			
			@Override
			public void onPreExecute()
			{
			}
			
			@Override
			public Object doInBackground() throws BaseException
			{
				return null;
			}
		};

		// Handles the reply to recharge for every game pay method; it closes the progress dialog
		// first in all outcomes.
		rechargeCallBack = new TaskCallback() {

			@Override
			public void onSuccess(Object result) {
				DialogManager.getInstance().closeProgressDialog();
				String res = (String) result;
				LogUtil.d("csl_resultPay", "recharge成功:"+res+"; 消失dialog");
				UCResultWrapper rw = null;
				UCRechargeResult charge = null;
				try {
					rw = HttpToolkit.ucDataSwitch(res, UCRechargeResult.class);
					if(rw.getErrorCode()==0 && rw.getSuccess())
					{
						charge = (UCRechargeResult) rw.getData();

						// Full-voucher case: the server has settled the order, so success is
						// reported without any pay channel.
						if(toatalPrice==0)
						{
							//代金券全额抵用，直接支付成功
							if(CallBackRegistry.getInstance().getPayCallBack() != null && !isKPCoinPay)
							{
								CallBackRegistry.getInstance().getPayCallBack()
								.onPaySuccess();
							}
							AccountHistoryAdapter.AccountStorage.startPayResult(
		                			PayCenterActivity.this, mPayOrder.getOrderid(),isKPCoinPay);
		                	finish();
							return;
						}
						// Chooses the pay step by the checked button; bank cards never reach here,
						// since createOrderCallBack sends them to the web page.
						if (btWeiXin.isChecked())
						{
							payToWeiXin(charge.getWechatData(), charge);
						} else if (btCoin.isChecked())
						{
							// Coin payment is settled by this reply, so success is reported
							// directly.
							if(CallBackRegistry.getInstance().getPayCallBack() != null && !isKPCoinPay)
		                	{
		                		CallBackRegistry.getInstance().getPayCallBack()
		                		.onPaySuccess();
		                	}
							AccountHistoryAdapter.AccountStorage.startPayResult(
		                			PayCenterActivity.this, mPayOrder.getOrderid(),isKPCoinPay);
		                	finish();
		        			return;
						} else if (btAlipay.isChecked())
						{
							payToAlipay(charge.getPayData());
						} else if (btBank.isChecked())
						{

						}
					}
					else
					{
						// Restores the pay type that the full-voucher path replaced, so a retry
						// sends the user's choice again.
						if(toatalPrice==0)
						{
							PAY_TYPE_VALUE = PAY_TYPE_VALUE_LAST;
						}
						if(TextUtils.isEmpty(rw.getErrorMessage()))
						{
							ToastUtil.showToast(ReflectResource.getInstance(PayCenterActivity.this)
									.getString("kaopu_pay_fail")
									,PayCenterActivity.this);
						}
						else
						{
							ToastUtil.showToast(rw.getErrorMessage(), PayCenterActivity.this);
						}
						return;
					}
				} catch (Exception e) {
					// Same restore on a parse error, then a generic failure message.
					if(toatalPrice==0)
					{
						PAY_TYPE_VALUE = PAY_TYPE_VALUE_LAST;
					}
					ToastUtil.showToast(ReflectResource.getInstance(PayCenterActivity.this)
							.getString("kaopu_pay_fail")
							,PayCenterActivity.this);
				}
			}

			@Override
			public void onfailure(Object info) {
				DialogManager.getInstance().closeProgressDialog();
				ToastUtil.showToast(ReflectResource.getInstance(PayCenterActivity.this)
						.getString("kaopu_pay_fail")
						,PayCenterActivity.this);
				LogUtil.d("csl_resultPay", "支付失败:"+info);
			}

			@Override
			public void onCancle(Object cflag) {
				DialogManager.getInstance().closeProgressDialog();
				ToastUtil.showToast(ReflectResource.getInstance(PayCenterActivity.this)
						.getString("kaopu_pay_fail")
						,PayCenterActivity.this);
				LogUtil.d("csl_resultPay", "取消支付:"+cflag);
			}

			@Override
			public Object doInBackground() throws BaseException {
				return null;
			}

			@Override
			public void onPreExecute() {
			}
		};
		
		// Reads the coin balance reply; any failed outcome clears the balance label and keeps the
		// flag false, so a later click can query again.
		getKPCoinNumberCallBack = new TaskCallback()
		{
			@Override
			public void onSuccess(Object result)
			{
				try {
					String res = (String) result;
					JSONObject resultJson = new JSONObject(res);
					// The reply uses capitalised keys Success, ErrorCode and Data.Coin; a missing
					// key throws and is handled in the catch.
					boolean suc = resultJson.getBoolean("Success");
					int errcode = resultJson.getInt("ErrorCode");
					if(errcode != 0 || !suc)
					{
						isKPCoinNumberLoadSuccess = false;
						setKPCoinNumber("");
						return;
					}
					JSONObject data = resultJson.getJSONObject("Data");
					String coinnum = data.getString("Coin");
					try {
						// If Coin is not a number, coinNum keeps its previous value, and pay
						// compares the total against that.
						coinNum = Float.parseFloat(coinnum);
					} catch (Exception e) {
					}
					// Landscape shows the balance as the second line of the coin button; portrait
					// shows it in brackets in its own label.
					if(PayConstants.CURRENT_SCREEN_TYPE == ScreenType.SCREEN_LAND)
					{
						setKPCoinNumber("  余额￥"+coinnum);
					}
					else
					{
						setKPCoinNumber("  (余额￥"+coinnum+")");
					}
					// A true flag stops onClick and the config callback from asking again.
					isKPCoinNumberLoadSuccess = true;
					
				} catch (JSONException e) {
					isKPCoinNumberLoadSuccess = false;
					LogUtil.e(e.getMessage());
				}
			}
			
			@Override
			public void onfailure(Object result)
			{
				isKPCoinNumberLoadSuccess = false;
				setKPCoinNumber("");
			}
			
			@Override
			public void onCancle(Object flag)
			{
				isKPCoinNumberLoadSuccess = false;
				setKPCoinNumber("");
			}
			
			@Override
			public void onPreExecute()
			{
			}
			
			@Override
			public Object doInBackground() throws BaseException
			{
				return null;
			}
		};
		
		// Handles the pay configuration; every failure closes the screen and reports a cancel to
		// the game, because no pay method can be offered.
		getPayConfigCallBack = new TaskCallback()
		{
			
			@Override
			public void onSuccess(Object result)
			{
				DialogManager.getInstance().closeProgressDialog();
				try {
					String resultStr = (String) result;
					ResultWrapper rw = null;
					// Uses the decoding variant of dataSwitch; the data field is DES-decoded again
					// below for the JSON object.
					rw = HttpToolkit.dataSwitchAndDecodeData(resultStr, ResultWrapper.class);
					if (!(CheckUtil.checkCode(rw, PayCenterActivity.this))) {
						return;
					}
					if(!HttpToolkit.checkSign(rw, PayCenterActivity.this))
					{
						ToastUtil.showToast(
								ReflectResource.getInstance(PayCenterActivity.this).
								getString("kaopu_msg_data_check_err")
								,PayCenterActivity.this);
						finish();
						if(!isKPCoinPay && CallBackRegistry.getInstance().getPayCallBack() != null)
						{
							CallBackRegistry.getInstance().getPayCallBack().onPayCancel();
						}
						return;
					}
					int code = rw.getCode();
					// Any code other than 1 counts as a refusal.
					if(code != 1)
					{
						if(TextUtils.isEmpty(rw.getMsg()))
						{
							ToastUtil.showToast("支付失败，请返回重新尝试！", PayCenterActivity.this);
						}
						else
						{
							ToastUtil.showToast(rw.getMsg(), PayCenterActivity.this);
						}
						finish();
						if(!isKPCoinPay && CallBackRegistry.getInstance().getPayCallBack() != null)
						{
							CallBackRegistry.getInstance().getPayCallBack().onPayCancel();
						}
						return;
					}

					//data数据解密
					String dataJosnStr =DesUtil.decode(new JSONObject(resultStr).getString("data"));

					JSONObject dataObj = new JSONObject(dataJosnStr);
					JSONObject payStatusObj = null;
					// The per-method status object differs by device kind; showPayViewByConfig
					// skips methods marked 0 in it.
					if(TelephoneUtil.isTianTianOrKaoPu(PayCenterActivity.this))
					{
						payStatusObj = dataObj.optJSONObject("vmstatus");
					}
					else
					{
						payStatusObj = dataObj.optJSONObject("phonestatus");
					}
					
					// Coin purchases read the method list from "pay" and game payments from "buy";
					// spaces are removed before splitting, so "a, b" gives ["a", "b"].
					if(isKPCoinPay)
					{
						String payType = dataObj.getString("pay");
						payType = payType.replaceAll(" ", "");
						String[] paytypes = payType.split(",");
						PayCenterActivity.this.showPayViewByConfig(paytypes,payStatusObj);
					}
					else
					{
						String payType = dataObj.getString("buy");
						payType = payType.replaceAll(" ", "");
						String[] paytypes = payType.split(",");
						PayCenterActivity.this.showPayViewByConfig(paytypes,payStatusObj);
					}
					//设置代金券
					if(lyVoucher.getVisibility() == View.VISIBLE)
					{
						getUseVoucherNum();
						getAutoUseVoucher();//智能使用优惠券
					}
					//查询靠谱币帐户余额
					if(!isKPCoinPay && !isKPCoinNumberLoadSuccess)
					{
						getKPCoinNum();
					}
				} catch (Exception e) {
					// A parse or decode error ends the screen like any other config failure.
					ToastUtil.showToast("支付失败，请返回重新尝试！", PayCenterActivity.this);
					finish();
					if(!isKPCoinPay && CallBackRegistry.getInstance().getPayCallBack() != null)
					{
						CallBackRegistry.getInstance().getPayCallBack().onPayCancel();
					}
				}
			}
			
			@Override
			public void onfailure(Object result)
			{
				DialogManager.getInstance().closeProgressDialog();
				ToastUtil.showToast("支付失败，请返回重新尝试！", PayCenterActivity.this);
				finish();
				if(!isKPCoinPay && CallBackRegistry.getInstance().getPayCallBack() != null)
				{
					CallBackRegistry.getInstance().getPayCallBack().onPayCancel();
				}
			}
			
			@Override
			public void onCancle(Object flag)
			{
				DialogManager.getInstance().closeProgressDialog();
				ToastUtil.showToast("支付失败，请返回重新尝试！", PayCenterActivity.this);
				finish();
				if(!isKPCoinPay && CallBackRegistry.getInstance().getPayCallBack() != null)
				{
					CallBackRegistry.getInstance().getPayCallBack().onPayCancel();
				}
			}
			

			@Override
			public void onPreExecute()
			{
			}
			
			@Override
			public Object doInBackground() throws BaseException
			{
				// Fetches the pay configuration by key with no extra parameters; it runs on the
				// task's background thread.
				KeyedRequest request = new KeyedRequest(PayCenterActivity.this);
				request.setKey(NetAddressUriSetting.GET_PAY_CONFIG_KEY);
				ArrayList<BasicNameValuePair> list = new ArrayList<BasicNameValuePair>();
				String res = request.fetch(list);
				
				return res;
			}
		};
	}
	
	
	/*
	 * *设置下方支付方式和code
	 * 	 **/
	public void showPayViewByConfig(String[] payTypeList, JSONObject payStatusObj) {
		// Stored for createOrder, which needs to know whether vouchers are the only method.
		this.payTypeList = payTypeList;
		// An empty config string split on commas yields [""], so that case counts as no methods
		// too.
		if (payTypeList == null || payTypeList.length == 0 || (payTypeList.length == 1 && payTypeList[0].equals(""))) {
			ToastUtil.showToast("无可用支付方式，请联系客服人员！", this);
			finish();
			if(!isKPCoinPay && CallBackRegistry.getInstance().getPayCallBack() != null)
			{
				CallBackRegistry.getInstance().getPayCallBack().onPayCancel();
			}
			return;
		}
		for (String type : payTypeList) {

			// Methods marked 0 in the status object are left hidden; a type missing from it
			// defaults to 1 and is shown.
			if(payStatusObj != null && payStatusObj.optInt(type, 1) == 0)
			{
				continue;
			}
			// Default selection follows a fixed priority: Alipay, bank, WeChat, coin, Alipay code,
			// WeChat code. A method is checked only if no higher one is; Alipay is checked
			// whenever listed, and onCheckedChanged then unchecks the rest. For a list of WeChat
			// then Alipay, WeChat is checked first and then replaced by Alipay.
			if (type.equals(PayType.TYPE_ALIPAY)) {
				lyAlipay.setVisibility(View.VISIBLE);
				// 默认支付方式为支付宝支付
				btAlipay.setChecked(true);
			} else if (type.equals(PayType.TYPE_BANK_CARD)) {
				lyBank.setVisibility(View.VISIBLE);
				if(!btAlipay.isChecked())
				{
					btBank.setChecked(true);
				}
			} else if (type.equals(PayType.TYPE_WEIXIN)) {
				lyWeiXin.setVisibility(View.VISIBLE);
				if(!btAlipay.isChecked() && !btBank.isChecked())
				{
					btWeiXin.setChecked(true);
				}
			} else if (type.equals(PayType.TYPE_KP_COIN)) {
				lyCoin.setVisibility(View.VISIBLE);
				if(!btAlipay.isChecked() && !btBank.isChecked() && !btWeiXin.isChecked())
				{
					btCoin.setChecked(true);
				}
			} else if (type.equals(PayType.TYPE_VOUCHERS)) {
				tvVoucherTitle.setVisibility(View.VISIBLE);
				lyVoucher.setVisibility(View.VISIBLE);
			} else if (type.equals(PayType.TYPE_ALIPAY_CODE)) {
				lyAlipayCode.setVisibility(View.VISIBLE);
				if(!btAlipay.isChecked() && !btBank.isChecked() && !btWeiXin.isChecked() && !btCoin.isChecked())
				{
					btnAlipayCode.setChecked(true);
				}
			}else if (type.equals(PayType.TYPE_WEIXIN_CODE)) {
				lyWeiXinCode.setVisibility(View.VISIBLE);
				if(!btAlipay.isChecked() && !btBank.isChecked() && !btWeiXin.isChecked() && !btCoin.isChecked() && !btnAlipayCode.isChecked())
				{
					btnWeiXinCode.setChecked(true);
				}
			}
		}
		// With vouchers as the only method, the pay-method title, and in landscape the pay area,
		// are hidden.
		if(payTypeList.length == 1 && payTypeList[0].equals(PayType.TYPE_VOUCHERS))
		{
			lyPayTitle.setVisibility(View.GONE);
			if (PayConstants.CURRENT_SCREEN_TYPE == ScreenType.SCREEN_LAND)
			{
				lyLandPay.setVisibility(View.GONE);
			}
		}
	}
	
	/**
	 * String.matches needs the whole string to match, so this returns true only when str is
	 * exactly "86".
	 */
	private boolean getStatus(String str){
		String regex = "86";
		boolean istrue = false;
		
		if (str.matches(regex)) {
			System.out.println("匹配成功");
			istrue = true;
		} else {
			System.out.println("匹配失败");
		}
		
		return istrue;
	}


	/**
	 * Receives the WeChat plugin result; payToWeiXin registers this activity as receiver. Each
	 * respCode closes the screen and, for game payments, calls the matching game callback.
	 */
	@Override
    public void onIpaynowTransResult(ResponseParams response){
        if (response == null) {
        	LogUtil.i("微信回调responseParams对象为空！");
        	return;
        }
        String respCode  = response.respCode;
        String errorCode = response.errorCode;
        String respMsg   = response.respMsg;
        
        CLog.d("pay_order", "onIpaynowResult, cporderID:"+cpOrderId+"; kporder:"+mPayOrder.getOrderid());
        
        if(respCode.equals("00")){
            //支付成功。
        	AccountHistoryAdapter.AccountStorage.startPayResult(
        			PayCenterActivity.this, mPayOrder.getOrderid(),isKPCoinPay);
        	finish();
        	if(CallBackRegistry.getInstance().getPayCallBack() != null && !isKPCoinPay)
        	{
        		CallBackRegistry.getInstance().getPayCallBack()
        		.onPaySuccess();
        	}
        	if(isKPCoinPay)
        	{
        		DialogManager.getInstance().refreshAccountCenterDialogKPCoin();
        	}
			LogUtil.out("微信交易状态:支付成功");
			return;
        }
        
        // Code "02": the user left WeChat pay, reported as a cancel.
        if(respCode.equals("02")){
        	finish();
        	if(CallBackRegistry.getInstance().getPayCallBack() != null && !isKPCoinPay)
        	{
        		CallBackRegistry.getInstance().getPayCallBack()
        		.onPayCancel();
        	}
			LogUtil.out("微信交易状态:退出支付");
            return;
        }
        
        // Code "01": failure, logged with its error code and message.
        if(respCode.equals("01")){
        	//支付失败
        	finish();
        	if(CallBackRegistry.getInstance().getPayCallBack() != null && !isKPCoinPay)
        	{
        		CallBackRegistry.getInstance().getPayCallBack().onPayFailed();
        	}
        	System.out.println("微信交易状态:失败 , 错误码:  "+errorCode+"原因:"+respMsg);
			LogUtil.out("微信交易状态:失败 , 错误码:  "+errorCode+"原因:"+respMsg);
			return;
        }

        // Code "03": the outcome is unknown and is reported to the game as failure.
        if(respCode.equals("03")){
        	//交易状态未知
        	finish();
        	if(CallBackRegistry.getInstance().getPayCallBack() != null && !isKPCoinPay)
        	{
        		CallBackRegistry.getInstance().getPayCallBack().onPayFailed();
        	}
        	LogUtil.out("微信交易状态:未知 , 错误码:  "+errorCode+"原因:"+respMsg);
            return;
        }
        
        // Any other code is also treated as failure.
        finish();
    	if(CallBackRegistry.getInstance().getPayCallBack() != null && !isKPCoinPay)
    	{
    		CallBackRegistry.getInstance().getPayCallBack().onPayFailed();
    	}
    }
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		// Back is consumed and routed through the same confirm dialog as the back button, so the
		// game receives a cancel only if the user confirms.
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
			CLog.d("payback", "支付界面返回事件");
			cancelPay();
			return true;
		}
		
		return super.onKeyDown(keyCode, event);
	}

	/**取消支付窗口*/
	private void cancelPay()
	{
		CLog.d("cancel", "调用取消支付界面");
			QuickPayDialog mExitDialog = QuickPayDialog.getInstance(this);
			mExitDialog
			.setTitle(vouchersResult != null ? "支付尚未完成，是否放弃本次优惠?" : "");
			mExitDialog.exitListener = new QuickPayDialog.ExitListener() {

				@Override
				public void onExit() {
					// Only game payments report the cancel; either way the screen closes.
					if(CallBackRegistry.getInstance().getPayCallBack() != null && !isKPCoinPay)
					{
						CallBackRegistry.getInstance().getPayCallBack()
						.onPayCancel();
					}

					PayCenterActivity.this.finish();
				}
			};
			mExitDialog.customShow();
	}
	
	/**
	 * Order matters: initData fills the order data read by initViews, and initListener needs the
	 * views found there. The progress dialog is open before getPayConfig, whose callback closes
	 * it.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

        if (PayConstants.CURRENT_SCREEN_TYPE == ScreenType.SCREEN_LAND) {
        	contentView = ReflectResource.getInstance(this).getLayoutView("pay_center_layout_land");
		} else {
        	contentView = ReflectResource.getInstance(this).getLayoutView("pay_center_layout_port");
		}
		setContentView(contentView);
		//设置支付界面边距
		int padding = ScreenUtils.dip2px(this, 16);
		// Adds 16dp of padding on every side of the window.
		getWindow().getDecorView().setPadding(padding, padding, padding, padding);

		CLog.d("pay_order", "onCreate  ");
		
		initData(savedInstanceState);

		initViews();

		initListener();

		dialog = DialogManager.getInstance().showProgressDialog("", this);
		dialog.setCancelable(true);
		dialog.setOnCancelListener(new DialogInterface.OnCancelListener(){

			@Override
			public void onCancel(DialogInterface mdialog) {
				DialogManager.getInstance().closeProgressDialog();
				// Cancelling the dialog while the config request is still running stops it and
				// closes the screen, since nothing can be shown without the config.
				if (getPayConfigTask != null && getPayConfigTask.getStatus() == Status.RUNNING)
				{
					getPayConfigTask.onCancel();
					getPayConfigTask = null;
					finish();
				}
			}

		});
		dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

			@Override
			public void onDismiss(DialogInterface dialog) {
				// Drops the cancel listener and the reference once the dialog is gone.
				PayCenterActivity.this.dialog.setOnCancelListener(null);
				PayCenterActivity.this.dialog = null;
			}
		});
		getPayConfig();

		// The WeChat plugin is set up with this activity before any payToWeiXin call.
		WechatPayPlugin.getInstance().init(this);
	}
	
	/**
	 * Finds every widget, fills in the order text and prices, and hides all pay methods until the
	 * config arrives.
	 */
	private void initViews() {
		pay_return_bt = (TextView) ReflectResource.getInstance(this).getWidgetView(contentView, "btn_back");
		btAlipay = (RadioButton) ReflectResource.getInstance(this).getWidgetView(contentView, "kaopu_pay_check_alipay");
		btBank = (RadioButton) ReflectResource.getInstance(this).getWidgetView(contentView, "kaopu_pay_check_bank");
		btWeiXin = (RadioButton) ReflectResource.getInstance(this).getWidgetView(contentView, "kaopu_pay_check_weixin");
		btCoin = (RadioButton) ReflectResource.getInstance(this).getWidgetView(contentView, "kaopu_pay_check_kaopu_coin");
		btnAlipayCode = (RadioButton) ReflectResource.getInstance(this).getWidgetView(contentView, "kaopu_pay_check_alipay_code");
		btnWeiXinCode = (RadioButton) ReflectResource.getInstance(this).getWidgetView(contentView, "kaopu_pay_check_weixin_code");
		lyPayTitle = ReflectResource.getInstance(this).getWidgetView(contentView, "kaopu_msg_title");
		tvWeiXinTip = (TextView) ReflectResource.getInstance(this).getWidgetView(contentView, "kaopu_alipay_tip");
		
		tvAutoVoucher = ReflectResource.getInstance(this).getWidgetView(contentView, "kp_tv_pay_autovoucher");
		tvAutoVoucher.setVisibility(View.GONE);
		btnCloseAutoVoucher = ReflectResource.getInstance(this).getWidgetView(contentView, "kaopu_btn_tip_close");
		// In landscape the method rows are the radio buttons themselves, so the row and button
		// fields refer to the same views; the coin balance then goes in the button's text.
		if (PayConstants.CURRENT_SCREEN_TYPE == ScreenType.SCREEN_LAND) {
			lyAlipay = ReflectResource.getInstance(this).getWidgetView(contentView, "kaopu_pay_check_alipay");
			lyBank = ReflectResource.getInstance(this).getWidgetView(contentView, "kaopu_pay_check_bank");
			lyWeiXin = ReflectResource.getInstance(this).getWidgetView(contentView, "kaopu_pay_check_weixin");
			lyCoin = ReflectResource.getInstance(this).getWidgetView(contentView, "kaopu_pay_kaopu_coin_ly");
			lyAlipayCode = ReflectResource.getInstance(this).getWidgetView(contentView, "kaopu_pay_check_alipay_code");
			lyWeiXinCode = ReflectResource.getInstance(this).getWidgetView(contentView, "kaopu_pay_check_weixin_code");
			lyLandPay = ReflectResource.getInstance(this).getWidgetView(contentView, "kaopu_pay_content");
			
			btAlipay.setText("支付宝支付");
			btBank.setText("银行卡支付");
			btWeiXin.setText("微信支付");
			btCoin.setText("靠谱币支付");
		} else {
			lyAlipay = ReflectResource.getInstance(this).getWidgetView(contentView, "kaopu_pay_alipay");
			lyBank = ReflectResource.getInstance(this).getWidgetView(contentView, "kaopu_pay_bank");
			lyWeiXin = ReflectResource.getInstance(this).getWidgetView(contentView, "kaopu_pay_weixin");
			lyCoin = ReflectResource.getInstance(this).getWidgetView(contentView, "kaopu_pay_kaopu_coin");
			lyAlipayCode = ReflectResource.getInstance(this).getWidgetView(contentView, "kaopu_pay_alipay_code");
			lyWeiXinCode = ReflectResource.getInstance(this).getWidgetView(contentView, "kaopu_pay_weixin_code");
			
			// Portrait shows a small grey note under WeChat; initViews sets it INVISIBLE below, so
			// it keeps its space but is not shown.
			SpannableStringBuilder ssb = new SpannableStringBuilder("  仅支持6.1以上版本微信");
			ssb.setSpan(new ForegroundColorSpan(Color.parseColor("#89000000")), 0, ssb.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
			ssb.setSpan(new RelativeSizeSpan(0.7f), 0, ssb.length(),Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			tvWeiXinTip.setText(ssb);
			
			// Only the portrait layout has a separate balance label; setKPCoinNumber writes to the
			// button in landscape.
			tvKPCoinNumber = (TextView) ReflectResource.getInstance(this).getWidgetView(contentView, "kaopu_pay_check_kaopu_number");
		}
		
		// Both scan-code rows are removed and then inserted at index 0 in reverse order, leaving
		// Alipay code first and WeChat code second.
		if(TelephoneUtil.isTianTianOrKaoPu(this))
		{
			//把扫码支付方式移到列表最前
			ViewGroup parent = (ViewGroup)lyAlipayCode.getParent();
			parent.removeView(lyAlipayCode);
			parent.removeView(lyWeiXinCode);
			parent.addView(lyWeiXinCode, 0);
			parent.addView(lyAlipayCode, 0);
		}

		lyVoucher = (LinearLayout) ReflectResource.getInstance(this).getWidgetView(contentView, "kaopu_pay_voucher");
		tvVoucherTitle = (TextView) ReflectResource.getInstance(this).getWidgetView(contentView, "kaopu_pay_voucher_title");
		tvVoucher = (TextView) ReflectResource.getInstance(this).getWidgetView(contentView, "kaopu_pay_voucher_num");
		tvUsePrice = (TextView) ReflectResource.getInstance(this).getWidgetView(contentView, "kaopu_pay_voucher_use_price");
		imgVoucherLoading = (ImageView) ReflectResource.getInstance(this).getWidgetView(contentView, "kaopu_pay_voucher_loading");
		tvDescription = (TextView) ReflectResource.getInstance(this).getWidgetView(contentView, "kaopu_pay_title");
		tvDescriptionPrice = (TextView) ReflectResource.getInstance(this).getWidgetView(contentView, "kaopu_pay_price");
		tvTotalPrice = (TextView) ReflectResource.getInstance(this).getWidgetView(contentView, "kaopu_pay_totao_price");
		btPay = (Button) ReflectResource.getInstance(this).getWidgetView(contentView, "kaopu_pay_create_order");
		kpBindTipsLy = (LinearLayout) ReflectResource.getInstance(this).getWidgetView(contentView, "kp_bind_tips_ly");
		kpBindTipsTv = (TextView) ReflectResource.getInstance(this).getWidgetView(contentView, "kp_bind_tips_tv");
		kpBindTipsCloseIv = (ImageView) ReflectResource.getInstance(this).getWidgetView(contentView, "kp_bind_close_iv");
		
		// One price string feeds the description, the item price and the starting total.
		String price = Utils.double2int(mPayOrder.getAmount());

		if (isKPCoinPay) {
			tvDescription.setText("购买" + price + "靠谱币");
		} else {
			// 支付描述信息
			if (mPaySetting.isCustomPrice()) {
				// 支付描述信息
				tvDescription.setText("购买" + mPaySetting.getCustomText());
			} else {
				// Amount × proportion in exact decimals: amount 6 and proportion 10 give 60 units
				// of the game currency.
				double priceToPay = new BigDecimal(mPaySetting.getProportion()
						+ "").multiply(
						new BigDecimal(mPayOrder.getAmount() + "")).doubleValue();
				String priceSwitch = Utils.double2int(priceToPay);
				// 支付描述信息
				tvDescription.setText("购买" + priceSwitch
						+ mPaySetting.getCurrencyname());
			}
		}

		// 描述价格
		tvDescriptionPrice.setText("¥ " + price);
		// 总价
		tvTotalPrice.setText("¥ " + price);

		// Every method starts hidden; showPayViewByConfig shows the configured ones.
		lyAlipay.setVisibility(View.GONE);
		lyBank.setVisibility(View.GONE);
		lyWeiXin.setVisibility(View.GONE);
		lyCoin.setVisibility(View.GONE);
		lyAlipayCode.setVisibility(View.GONE);
		lyWeiXinCode.setVisibility(View.GONE);
		tvVoucherTitle.setVisibility(View.GONE);
		
		lyVoucher.setVisibility(View.GONE);
		tvWeiXinTip.setVisibility(View.INVISIBLE);
		
		// Cleared so the config step can apply its default selection from a blank state.
		btAlipay.setChecked(false);
		kpBindTipsLy.setVisibility(View.GONE);
		
		if(UserUtil.getLoginResult() != null && (TextUtils.isEmpty(UserUtil.getLoginResult().getEmail()) || UserUtil.getLoginResult().getEmail().endsWith("@mail.example"))
			&& TextUtils.isEmpty(UserUtil.getLoginResult().getTele()) )
		{
			kpBindTipsLy.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Rows get click listeners and radio buttons get check listeners; a row click checks its
	 * button, and the check listener keeps the choice exclusive.
	 */
	private void initListener() {
		//返回
		pay_return_bt.setOnClickListener(this);
		// 支付宝支付按钮
		lyAlipay.setOnClickListener(this);
		// 银行卡支付按钮
		lyBank.setOnClickListener(this);
		// 微信支付按钮
		lyWeiXin.setOnClickListener(this);
		// 靠谱币支付按钮
		lyCoin.setOnClickListener(this);
		// 支付宝二维码按钮
		lyAlipayCode.setOnClickListener(this);
		// 微信二维码按钮
		lyWeiXinCode.setOnClickListener(this);
		//优惠券按钮
		lyVoucher.setOnClickListener(this);
		// 点击立即支付按钮
		btPay.setOnClickListener(this);

		// 单击选中支付宝支付按钮
		btAlipay.setOnCheckedChangeListener(this);
		// 单击选中银行卡支付按钮
		btBank.setOnCheckedChangeListener(this);
		// 单击选中微信支付按钮
		btWeiXin.setOnCheckedChangeListener(this);
		// 单击选中靠谱币按钮
		btCoin.setOnCheckedChangeListener(this);
		// 单击选中支付宝二维码按钮
		btnAlipayCode.setOnCheckedChangeListener(this);
		// 单击选中微信的二维码按钮
		btnWeiXinCode.setOnCheckedChangeListener(this);
		
		kpBindTipsTv.setOnClickListener(this);
		kpBindTipsCloseIv.setOnClickListener(this);
		
		btnCloseAutoVoucher.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				tvAutoVoucher.setVisibility(View.GONE);
			}
		});
	}
	
	@Override
	public void onClick(View v) {
		// Handles the back button, the voucher row, the method rows, the pay button and the bind
		// tips.
		int id = v.getId();
		if (id == pay_return_bt.getId()) {
			cancelPay();
		} 
		else if(id == lyVoucher.getId()) //优惠券
		{
			// Count and spinner both hidden means the last count failed or was cancelled, so it is
			// asked for again.
			if(tvVoucher.getVisibility() == View.GONE && imgVoucherLoading.getVisibility()==View.GONE)
			{
				getUseVoucherNum();
			}

			String vcodeselect=vcode;
			String orderprice=String.valueOf(mPayOrder.getAmount());
			// Opens the voucher picker with request code 0; onActivityResult handles result 9
			// (voucher chosen) and RESULT_OK (voucher removed).
			Intent it=new Intent(this, SelectVouchersActivity.class);
			it.putExtra("vcode", vcodeselect);
			it.putExtra("orderprice", orderprice);
			startActivityForResult(it, 0);
		}
		else if (id == lyBank.getId()) {
			// Method rows check their button and set the pay type passed to the web page.
			btBank.setChecked(true);
			PAY_TYPE_VALUE = PayConstants.PAY_TYPE_CARDPAY;
		} else if (id == lyAlipay.getId()) {
			btAlipay.setChecked(true);
			PAY_TYPE_VALUE = PayConstants.PAY_TYPE_ALIPAY;
		} else if (id == lyWeiXin.getId()) {
			btWeiXin.setChecked(true);
			PAY_TYPE_VALUE = PayConstants.PAY_TYPE_WEIXIN;
		} else if (id == lyCoin.getId()) {
			btCoin.setChecked(true);
			PAY_TYPE_VALUE = PayConstants.PAY_TYPE_COIN;
			if(!isKPCoinPay && !isKPCoinNumberLoadSuccess)//查询靠谱币帐户余额,如果加载请求不成功查询,在非靠谱币支付加载成功获取一次
			{
				getKPCoinNum();
			}
		} else if (id == lyAlipayCode.getId()) {
			btnAlipayCode.setChecked(true);
			PAY_TYPE_VALUE = PayConstants.PAY_TYPE_ALIPAY_CODE;
			if(!isKPCoinPay && !isKPCoinNumberLoadSuccess)//查询靠谱币帐户余额,如果加载请求不成功查询,在非靠谱币支付加载成功获取一次
			{
				getKPCoinNum();
			}
		} else if (id == lyWeiXinCode.getId()) {
			btnWeiXinCode.setChecked(true);
			PAY_TYPE_VALUE = PayConstants.PAY_TYPE_WEIXIN_CODE;
			if(!isKPCoinPay && !isKPCoinNumberLoadSuccess)//查询靠谱币帐户余额,如果加载请求不成功查询,在非靠谱币支付加载成功获取一次
			{
				getKPCoinNum();
			}
		} else if (id == btPay.getId()) {
			//若正在查询优惠券，则取消此查询任务
			if(getVoucherNumControl!=null && getVoucherNumControl.getTask()!=null && (getVoucherNumControl.getTask().getStatus()!=Status.FINISHED))
			{
				// Hides the count before cancelling so the row shows neither a stale number nor
				// the spinner.
				tvVoucher.setVisibility(View.GONE);
				imgVoucherLoading.setVisibility(View.GONE);
				getVoucherNumControl.cancelTask();
			}
			pay();
		} else if(id == kpBindTipsCloseIv.getId())
		{
			kpBindTipsLy.setVisibility(View.GONE);
		} else if(id == kpBindTipsTv.getId())
		{
			DialogManager.getInstance().showAccountSafeDialog(this);
		}
	}
	
	/**
	 * The radio buttons are not in a shared group, so each newly checked button unchecks all the
	 * others itself.
	 */
	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// Unchecking the others calls back here with isChecked false; returning keeps those calls
		// from cascading.
		if (!isChecked) {
			return;
		}
		int id = buttonView.getId();
		
		if (id == btAlipay.getId()) {
			PAY_TYPE_VALUE = PayConstants.PAY_TYPE_ALIPAY;
			btBank.setChecked(false);
			btWeiXin.setChecked(false);
			btCoin.setChecked(false);
			btnAlipayCode.setChecked(false);
			btnWeiXinCode.setChecked(false);
		} else if (id == btBank.getId()) {
			PAY_TYPE_VALUE = PayConstants.PAY_TYPE_CARDPAY;
			btAlipay.setChecked(false);
			btWeiXin.setChecked(false);
			btCoin.setChecked(false);
			btnAlipayCode.setChecked(false);
			btnWeiXinCode.setChecked(false);
		} else if (id == btWeiXin.getId()) {
			PAY_TYPE_VALUE = PayConstants.PAY_TYPE_WEIXIN;
			btAlipay.setChecked(false);
			btBank.setChecked(false);
			btCoin.setChecked(false);
			btnAlipayCode.setChecked(false);
			btnWeiXinCode.setChecked(false);
		} else if (id == btCoin.getId()) {
			PAY_TYPE_VALUE = PayConstants.PAY_TYPE_COIN;
			btAlipay.setChecked(false);
			btBank.setChecked(false);
			btWeiXin.setChecked(false);
			btnAlipayCode.setChecked(false);
			btnWeiXinCode.setChecked(false);
		} else if(id == btnAlipayCode.getId()) //支付宝扫码支付
		{
			btCoin.setChecked(false);
			btAlipay.setChecked(false);
			btBank.setChecked(false);
			btWeiXin.setChecked(false);
			btnWeiXinCode.setChecked(false);
			PAY_TYPE_VALUE = PayConstants.PAY_TYPE_ALIPAY_CODE;
		} else if(id == btnWeiXinCode.getId())//微信扫码支付
		{
			btCoin.setChecked(false);
			btAlipay.setChecked(false);
			btBank.setChecked(false);
			btWeiXin.setChecked(false);
			btnAlipayCode.setChecked(false);
			PAY_TYPE_VALUE = PayConstants.PAY_TYPE_WEIXIN_CODE;
		}
	}

	/**
	 * Sent as orderid when creating the game order and saved in onSaveInstanceState, so a
	 * recreated screen keeps the same number.
	 */
	private String cpOrderId = "";// CP订单号，初始化后不再变化
	/**
	 * 支付
	 */
	private void pay() {
		// Checks run in order: WeChat must be installed, and coin payment needs enough balance.
		// Then coin purchases request the order directly, while game payments create the order
		// first.
		CLog.dNoFile("pay","支付");
		
		//验证微信支付
		if(btWeiXin.isChecked() && !Utils.isWeixinAvilible(this))
		{
			// Offers the WeChat download page and stops here.
			showWeiXinInitDialog();
			return;
		}
		
		if(btCoin.isChecked()) //靠谱币支付
		{
			// The total label reads like "¥ 8.5"; removing the sign leaves " 8.5", and
			// Float.parseFloat ignores the surrounding spaces.
			String currencyStrTxt = tvTotalPrice.getText().toString().replace("¥", "");
			try {
				// coinNum stays 0 until the balance loads, so before that any positive total is
				// refused; if the label does not parse, the check is skipped.
				if(Float.parseFloat(currencyStrTxt) > coinNum)
				{
					ToastUtil.showToast("靠谱币不足支付", PayCenterActivity.this);
					return;
				}
			} catch (Exception e) {
			}
		}
		
		if(isKPCoinPay)//直接充值
		{
			if(btWeiXin.isChecked())
			{
				createWeiXinOrder();
			}
			else if(btAlipay.isChecked() && !TelephoneUtil.isTianTianOrKaoPu(this))//普通支付宝
			{
				createAlipayOrder();
			}
			else//转到web界面，支付宝 靠谱币 银行卡
			{
				// No order exists for a coin purchase here; gotoPayWeb leaves the order id unset
				// in that case.
				gotoPayWeb(null, false);
			}
		}
		else//游戏充值
		{
			CLog.dNoFile("pay","noKP,开始创建订单");

			//创建订单，创建订单后自动进入充值
			createOrder();
		}
	}
	
	/**
	 * Sends the charge request for a created order; payType selects the ChargeData layout: 1 coin,
	 * 2 full voucher, 3 WeChat, 5 Alipay, 9 the same layout as 3 and 5. Money goes in cents except
	 * KPCoinNumber. The reply goes to rechargeCallBack.
	 */
	private void recharge(String orderId,int payType) { 
		// Clears the pay_interface_status flag in StatusHelper before the charge goes out.
		StatusHelper.getInstance(PayCenterActivity.this).saveBooleanKey("pay_interface_status", false);
		// The order id is stored so result handlers report the order that was charged.
		mPayOrder.setOrderid(orderId);
		try {
			// A charge still in flight is cancelled so only the newest reply is handled.
			if(rechargeTask != null && rechargeTask.getStatus() != Status.FINISHED)
			{
				rechargeTask.onCancel();
			}
			
			ArrayList<BasicNameValuePair> nvps0 = new ArrayList<BasicNameValuePair>();
			nvps0.add(new BasicNameValuePair("LoginType", "3"));
			
			List<BasicNameValuePair> nvps = new ArrayList<BasicNameValuePair>();
			nvps.add(new BasicNameValuePair("UserID", UserUtil.getLoginResult().getUcuid()));
			// Order amount in cents: 6.5 becomes 650.0.
			BigDecimal amount = new BigDecimal(mPayOrder.getAmount()+"");
			double jiage = new BigDecimal("100").multiply(amount).doubleValue();
			// Default online amount in cents, from the total left after the voucher.
			double jiage4 = new BigDecimal("100").multiply(new BigDecimal(toatalPrice+"")).doubleValue();
			nvps.add(new BasicNameValuePair("Amount", jiage+""));
			nvps.add(new BasicNameValuePair("OrderID", orderId));
			nvps.add(new BasicNameValuePair("GameID", PayConstants.GAME_ID));
			nvps.add(new BasicNameValuePair("GameName", PayConstants.GAME_NAME));
			nvps.add(new BasicNameValuePair("SDKVersion", PayConstants.JAR_VERSION));

			
			JSONObject payData = new JSONObject();
			
			// Coin payment: nothing goes online; KPCoinNumber is the yuan amount to deduct after
			// the voucher.
			if(payType == 1)//靠谱币支付
			{
				payData.put("OnlinePayType", 0);
				payData.put("DirectAmount", 0);
				payData.put("DefrayDirectAmount", 0);
				if(vouchersResult!=null)
				{
					BigDecimal realprice = new BigDecimal(getVouchersPay(vouchersResult)+"");
					double jiage3 = new BigDecimal("100").multiply(realprice).doubleValue();
					// Amount 10 with a voucher worth 1.5 leaves 8.50 coins to deduct, and
					// toatalPrice is updated to match.
					toatalPrice = amount.subtract(realprice).setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
					payData.put("VoucherAmount", jiage3);//代金券抵用的金额 转为分
					payData.put("Vouchers", vouchersResult.getVcode());
					payData.put("KPCoinNumber", toatalPrice);
					payData.put("VoucherType", vouchersResult.getVouchertype());
				}
				else
				{
					payData.put("VoucherAmount", 0);//代金券抵用的金额 转为分
					payData.put("Vouchers", null);
					payData.put("KPCoinNumber", mPayOrder.getAmount());
				}
			}
			else if(payType == 2)//代金券全额抵用
			{
				payData.put("OnlinePayType", 0);
				payData.put("DirectAmount", 0);//靠谱币抵用
				payData.put("DefrayDirectAmount", 0);
				payData.put("VoucherAmount", jiage);//代金券抵用的金额 转为分
				payData.put("Vouchers", vouchersResult.getVcode());
				payData.put("KPCoinNumber", 0);
				payData.put("VoucherType", vouchersResult.getVouchertype());
			}
			else if(payType == 3)//微信支付
			{
				if(vouchersResult!=null)
				{
					BigDecimal realprice = new BigDecimal(getVouchersPay(vouchersResult)+"");
					double jiage3 = new BigDecimal("100").multiply(realprice).doubleValue();
					// Amount 10 and voucher value 1.5 give 850.0 for DirectAmount and
					// DefrayDirectAmount.
					jiage4 = amount.subtract(realprice).setScale(2, BigDecimal.ROUND_HALF_UP).multiply(new BigDecimal("100")).doubleValue();
				
					payData.put("VoucherAmount", jiage3);//代金券抵用的金额 转为分
					payData.put("Vouchers", vouchersResult.getVcode());
					payData.put("VoucherType", vouchersResult.getVouchertype());
				}
				else
				{
					payData.put("VoucherAmount", 0);//代金券抵用的金额 转为分
					payData.put("Vouchers", null);
				}
				payData.put("OnlinePayType", 3);
				payData.put("KPCoinNumber", 0);
				payData.put("DirectAmount", jiage4);
				payData.put("DefrayDirectAmount", jiage4);
			} 
			else if(payType == 5)//支付宝支付
			{
				if(vouchersResult!=null)
				{
					BigDecimal realprice = new BigDecimal(getVouchersPay(vouchersResult)+"");
					double jiage3 = new BigDecimal("100").multiply(realprice).doubleValue();
					jiage4 = amount.subtract(realprice).setScale(2, BigDecimal.ROUND_HALF_UP).multiply(new BigDecimal("100")).doubleValue();
				
					payData.put("VoucherAmount", jiage3);//代金券抵用的金额 转为分
					payData.put("Vouchers", vouchersResult.getVcode());
					payData.put("VoucherType", vouchersResult.getVouchertype());
				}
				else
				{
					payData.put("VoucherAmount", 0);//代金券抵用的金额 转为分
					payData.put("Vouchers", null);
				}
				payData.put("OnlinePayType", 5);
				payData.put("KPCoinNumber", 0);
				payData.put("DirectAmount", jiage4);
				payData.put("DefrayDirectAmount", jiage4);
			} else if(payType == 9)
			{
				if(vouchersResult!=null)
				{
					BigDecimal realprice = new BigDecimal(getVouchersPay(vouchersResult)+"");
					double jiage3 = new BigDecimal("100").multiply(realprice).doubleValue();
					jiage4 = amount.subtract(realprice).setScale(2, BigDecimal.ROUND_HALF_UP).multiply(new BigDecimal("100")).doubleValue();
					payData.put("VoucherAmount", jiage3);//代金券抵用的金额 转为分
					payData.put("Vouchers", vouchersResult.getVcode());
					payData.put("VoucherType", vouchersResult.getVouchertype());
				}
				else
				{
					payData.put("VoucherAmount", 0);//代金券抵用的金额 转为分
					payData.put("Vouchers", null);
				}
				payData.put("OnlinePayType", payType);
				payData.put("KPCoinNumber", 0);
				payData.put("DirectAmount", jiage4);
				payData.put("DefrayDirectAmount", jiage4);
			}

			payData.put("Rebate", "1");//是否抵用返利
			nvps.add(new BasicNameValuePair("ChargeData", payData.toString()));
			nvps.add(new BasicNameValuePair("ChannelKey", PayConstants.CHANNEL_KEY));
			nvps.add(new BasicNameValuePair("IMEI", PayConstants.IMEI));
			
			// "103" selects the charge request in HttpRequestTask2.
			rechargeTask = new HttpRequestTask2(nvps0, nvps, rechargeCallBack,
					PayCenterActivity.this, "103", true,true);
			rechargeTask.startTask();
		} catch (Exception e) {
			// A build error, such as a JSON error or a missing login, closes the dialog and shows
			// a pay failure.
			DialogManager.getInstance().closeProgressDialog();
			ToastUtil.showToast(ReflectResource.getInstance(PayCenterActivity.this)
					.getString("kaopu_pay_fail")
					,PayCenterActivity.this);
		}
	}
	
	/**
	 * Returns the voucher's value in yuan against the current order: for discount vouchers the
	 * capped saving, for others the residual limited to the order amount.
	 */
	private double getVouchersPay(VouchersResult vouchersResult)
	{
		double usePrice = 0.00;
		
		if(vouchersResult.getVouchertype() == 1) // 折扣券
		{
			double discount = 0.00;
			// Amount 10 at rate 0.8 gives money = 10 − 8 = 2.00.
			double money=new BigDecimal(Double.valueOf(mPayOrder.getAmount()).doubleValue()).subtract(new BigDecimal(Double.valueOf(vouchersResult.getResidual()).doubleValue()*mPayOrder.getAmount())).setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
			double mostdiscount=Double.valueOf(vouchersResult.getMostdiscount()).doubleValue();
			// A cap of 0 means no cap. Money 2.00 with cap 1.5 returns 1.5; with cap 3 it returns
			// 2.00.
			if(mostdiscount!=0 && money>=mostdiscount)
			{
				discount = mostdiscount;
			}
			else
			{
				discount = money;
			}
			usePrice = discount;
		}
		else  //充值卷、使用卷
		{
			// Residual 15 on amount 10 returns 10; residual 3 returns 3.
			if(Double.parseDouble(vouchersResult.getResidual()) >= mPayOrder.getAmount())
			{
				usePrice = mPayOrder.getAmount();
			}
			else if(Double.parseDouble(vouchersResult.getResidual()) < mPayOrder.getAmount())
			{
				usePrice = Double.parseDouble(vouchersResult.getResidual());   
			}
		}
		return usePrice;
	}
	/**去web支付页面*/
	private void gotoPayWeb(String orderid,boolean isForResult)
	{
		Log.d("csl_pay", "使用web支付:"+PAY_TYPE_VALUE+";"+vouchersResult);
		PayOrder order = new PayOrder();
		// The order id is left out for coin purchases, which have no created order.
		if(!isKPCoinPay)//非靠谱币支付时带上订单号
		{
			order.setOrderid(orderid);
		}
		order.setAmount(mPayOrder.getAmount());
		order.setGamename(mPayOrder.getGamename());
		order.setRolename(mPayOrder.getRolename());
		order.setGameserver(mPayOrder.getGameserver());
		order.setPaytype(mPayOrder.getPaytype());
		// Clears the same pay_interface_status flag as recharge.
		StatusHelper.getInstance(PayCenterActivity.this).saveBooleanKey("pay_interface_status", false);
		Intent it = new Intent(PayCenterActivity.this, PayWebActivity.class);
		it.putExtra("pay_type_key", PAY_TYPE_VALUE);
		it.putExtra("pay_order_key",order);
		if(vouchersResult!=null)
		{
			it.putExtra("voucher_data", vouchersResult);
		}
		// For a result, this screen stays below the web page; otherwise the page starts in a new
		// task and this screen closes.
		if(isForResult)
		{
			DialogManager.getInstance().closeProgressDialog();
			startActivityForResult(it, REQUEST_CODE_PAYWEB);
		}
		else
		{
			it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(it);
			finish();
		}
	}
	
	/**唤起微信支付*/
	private void payToWeiXin(String wxinfo,UCRechargeResult uCRechargeResult)
	{
		// The order id is taken from the mhtOrderNo field inside the WeChat data.
		mPayOrder.setOrderid(getWeiXinOderID(wxinfo));
		
		LogUtil.d("csl_payCenter", "charge:"+uCRechargeResult);
		
		//微信支付，回调在onIpaynowTransResult
		WechatPayPlugin.getInstance().setCallResultReceiver(this).pay(wxinfo);
	}
	
	/**
	 * Splits the query-style string on "&" and returns the first piece containing "mhtOrderNo="
	 * with that prefix removed: "a=1&mhtOrderNo=X&b=2" gives "X". Null or no match gives "".
	 */
	private String getWeiXinOderID(String wxinfo)
	{
		if(wxinfo == null)
		{
			return "";
		}
		String[] orderinfos = wxinfo.split("&");
		
		for(String info : orderinfos)
		{
			if(info.contains("mhtOrderNo="))
			{
				return info.replace("mhtOrderNo=", "");
			}
		}
		return "";
	}
	
	/**
	 * 支付宝支付
	 * 
	 */
	private void payToAlipay(String orderInfo) {

		try {
			final String finalOrderInfo = DesUtil.decodeUC(orderInfo);

			Runnable payRunnable = new Runnable() {

				@Override
				public void run() {
					PayTask alipay = new PayTask(PayCenterActivity.this);
					// PayTask.pay blocks until the Alipay flow ends, which is why it runs on its
					// own thread and posts the result back instead of touching views.
					String result = alipay.pay(finalOrderInfo,true);

					Message msg = new Message();
					msg.what = ALIPAY_SDK_PAY_FLAG;
					msg.obj = result;
					mHandler.sendMessage(msg);
				}
			};

			// 必须异步调用
			Thread payThread = new Thread(payRunnable);
			payThread.start();

		} catch (Exception e) {}
	}


	/**
	 * 支付宝支付 请求接口
	 */
	private void createAlipayOrder()
	{
		DialogManager.getInstance().showProgressDialog("", this);
		if(getAlipayOrderTask != null && getAlipayOrderTask.getStatus() != Status.FINISHED)
		{
			getAlipayOrderTask.onCancel();
		}
		
		ArrayList<BasicNameValuePair> nvps0 = new ArrayList<BasicNameValuePair>();
		nvps0.add(new BasicNameValuePair("LoginType", "3"));

		
		List<BasicNameValuePair> nvps = new ArrayList<BasicNameValuePair>();
		nvps.add(new BasicNameValuePair("UserID", UserUtil.getLoginResult().getUcuid()));
		// Amount and DefrayAmount are both the full amount in cents; no voucher applies to coin
		// purchases.
		double jiage = new BigDecimal("100").multiply(new BigDecimal(mPayOrder.getAmount()+"")).doubleValue();
		nvps.add(new BasicNameValuePair("Amount", jiage+""));
		nvps.add(new BasicNameValuePair("BusSysTag", "1000"));
		nvps.add(new BasicNameValuePair("BusSysType", PayConstants.GAME_NAME));
		nvps.add(new BasicNameValuePair("DefrayAmount", jiage+""));
		// Kpb is the amount formatted by Utils.double2int.
		nvps.add(new BasicNameValuePair("Kpb", Utils.double2int(Double.valueOf(mPayOrder.getAmount()))));
		nvps.add(new BasicNameValuePair("Rebate", "1"));
		nvps.add(new BasicNameValuePair("RechargeType", "5"));
		nvps.add(new BasicNameValuePair("IMEI", PayConstants.IMEI));
		nvps.add(new BasicNameValuePair("GameID", PayConstants.GAME_ID));
		nvps.add(new BasicNameValuePair("GameName", PayConstants.GAME_NAME));
		nvps.add(new BasicNameValuePair("SDKVersion", PayConstants.JAR_VERSION));
		
		// "102" selects the coin-purchase order request in HttpRequestTask2.
		getAlipayOrderTask = new HttpRequestTask2(nvps0, nvps, getAlipayOrderCallBack,
				PayCenterActivity.this, "102", true,true);
		getAlipayOrderTask.startTask();
	}

	/**
	 * 微信支付 请求接口
	 */
	private void createWeiXinOrder()
	{
		DialogManager.getInstance().showProgressDialog("", this);
		if(getWeiXinOrderTask != null && getWeiXinOrderTask.getStatus() != Status.FINISHED)
		{
			getWeiXinOrderTask.onCancel();
		}
		
		ArrayList<BasicNameValuePair> nvps0 = new ArrayList<BasicNameValuePair>();
		nvps0.add(new BasicNameValuePair("LoginType", "3"));

		
		List<BasicNameValuePair> nvps = new ArrayList<BasicNameValuePair>();
		nvps.add(new BasicNameValuePair("UserID", UserUtil.getLoginResult().getUcuid()));
		double jiage = new BigDecimal("100").multiply(new BigDecimal(mPayOrder.getAmount()+"")).doubleValue();
		nvps.add(new BasicNameValuePair("Amount", jiage+""));
		nvps.add(new BasicNameValuePair("BusSysTag", "1000"));
		nvps.add(new BasicNameValuePair("BusSysType", PayConstants.GAME_NAME));
		nvps.add(new BasicNameValuePair("DefrayAmount", jiage+""));
		nvps.add(new BasicNameValuePair("Kpb", Utils.double2int(Double.valueOf(mPayOrder.getAmount()))));
		nvps.add(new BasicNameValuePair("Rebate", "1"));
		nvps.add(new BasicNameValuePair("RechargeType", "3"));
		nvps.add(new BasicNameValuePair("IMEI", PayConstants.IMEI));
		nvps.add(new BasicNameValuePair("GameID", PayConstants.GAME_ID));
		nvps.add(new BasicNameValuePair("GameName", PayConstants.GAME_NAME));
		nvps.add(new BasicNameValuePair("SDKVersion", PayConstants.JAR_VERSION));
		
		getWeiXinOrderTask = new HttpRequestTask2(nvps0, nvps, getWeiXinOrderCallBack,
				PayCenterActivity.this, "102", true,true);
		getWeiXinOrderTask.startTask();
	}
	
	/**
	 * Starts the pay-config fetch, cancelling any earlier one so only one callback handles a
	 * reply.
	 */
	private void getPayConfig()
	{
		if(getPayConfigTask != null && getPayConfigTask.getStatus() != Status.FINISHED)
		{
			getPayConfigTask.onCancel();
		}
		getPayConfigTask = new ApkInfoDownloadTask(getPayConfigCallBack, this);
		// From Honeycomb on, AsyncTasks run one at a time by default; the thread pool lets this
		// one run alongside the others.
		if (Utils.hasHoneycomb())
		{
			getPayConfigTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
		}
		else
		{
			getPayConfigTask.execute();
		}
	}
	
	/**
	 * Asks for the account's coin balance by user id; getKPCoinNumberCallBack shows it and sets
	 * the loaded flag.
	 */
	private void getKPCoinNum() {
		if(getKPCoinNumberTask != null && getKPCoinNumberTask.getStatus() != Status.FINISHED)
		{
			getKPCoinNumberTask.onCancel();
		}
		LogUtil.d("csl_getPoint", "开始获取靠谱币余额");
		List<BasicNameValuePair> nvps = new ArrayList<BasicNameValuePair>();
		nvps.add(new BasicNameValuePair("Ucid",UserUtil.getLoginResult().getUcuid()));
		nvps.add(new BasicNameValuePair("Logintype","3"));
		getKPCoinNumberTask = new HttpRequestTask2(nvps, getKPCoinNumberCallBack,
				PayCenterActivity.this, NetAddressUriSetting.UC_GET_USERINFO_KEY, true);
		getKPCoinNumberTask.startTask();
	}
	
	/**
	 * 获取可用优惠券个数
	 */
	private void getUseVoucherNum()
	{
		setLoadUseVoucherStatus();
		if(getVoucherNumControl != null)
		{
			getVoucherNumControl.cancelTask();
		}
		getVoucherNumControl = new AvailableAmountTask(PayCenterActivity.this);
		getVoucherNumControl.setListener(getVoucherListener);
		getVoucherNumControl.startRequest(mPayOrder);
	}
	
	/**
	 * Creates the game order in the background; createOrderCallBack then calls recharge or opens
	 * the web page.
	 */
	private void createOrder()
	{
		//只支持代金券支付时，代金券必须足额抵用
		if(payTypeList.length == 1 && payTypeList[0].equals(PayType.TYPE_VOUCHERS))
		{
			// When only vouchers are allowed, the voucher must cover the order: residual 5 on
			// amount 6 is refused, and so is having no voucher.
			if(vouchersResult == null || (vouchersResult!=null && Double.parseDouble(vouchersResult.getResidual())<mPayOrder.getAmount()))
			{
				ToastUtil.showToast("代金券余额不足", PayCenterActivity.this);
				return;
			}
		}
		
		DialogManager.getInstance().showProgressDialog("", this);
		// An earlier create request still running is cancelled, so a double tap sends a single
		// order.
		if(createOrderTask != null && createOrderTask.getStatus() != Status.FINISHED)
		{
			createOrderTask.onCancel();
		}
		createOrderTask = new ApkInfoDownloadTask(createOrderCallBack,this);
		if(Utils.hasHoneycomb())
		{
			createOrderTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
		}
		else
		{
			createOrderTask.execute();
		}
	}
	
	/**
	 * Swaps the count label for the animated spinner while the count loads.
	 */
	private void setLoadUseVoucherStatus()
	{
		tvVoucher.setVisibility(View.GONE);
		imgVoucherLoading.setVisibility(View.VISIBLE);
		imgVoucherLoading.setImageDrawable(ReflectResource.getInstance(this).getDrawable("ani_loading_s"));
		((AnimationDrawable)imgVoucherLoading.getDrawable()).start();
	}
	
	/**
	 * Shows the label text and hides the spinner.
	 */
	private void setVoucherCode(String str)
	{
		tvVoucher.setVisibility(View.VISIBLE);
		imgVoucherLoading.setVisibility(View.GONE);
		tvVoucher.setText(str);
	}
	
	/**
	 * Last parsed coin balance in yuan, compared against the total in pay.
	 */
	private float coinNum = 0;
	/**
	 * An empty string resets the balance display; otherwise landscape puts the balance on a
	 * second, smaller grey line of the coin button and portrait styles the separate label.
	 */
	private void setKPCoinNumber(String str)
	{
		if(TextUtils.isEmpty(str))
		{
			if (PayConstants.CURRENT_SCREEN_TYPE == ScreenType.SCREEN_LAND)
			{
				btCoin.setText("靠谱币支付");
			}
			else
			{
				tvKPCoinNumber.setText("");
			}
		}
		else
		{
			if (PayConstants.CURRENT_SCREEN_TYPE == ScreenType.SCREEN_LAND)
			{
				String title = "靠谱币支付";
				SpannableStringBuilder ssb = new SpannableStringBuilder(title+"\n"+str);
				// The span starts at the title's end, so the newline and balance are styled and
				// the title is not.
				ssb.setSpan(new ForegroundColorSpan(Color.parseColor("#89000000")), title.length(), ssb.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
				ssb.setSpan(new RelativeSizeSpan(0.7f), title.length(), ssb.length(),Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
				btCoin.setText(ssb);
			}
			else
			{
				SpannableStringBuilder ssb = new SpannableStringBuilder(str);
				ssb.setSpan(new ForegroundColorSpan(Color.parseColor("#89000000")), 0, ssb.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
				ssb.setSpan(new RelativeSizeSpan(0.7f), 0, ssb.length(),Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
				tvKPCoinNumber.setText(ssb);
			}
		}
	}

	/**
	 * Enabled method ids from the config, set in showPayViewByConfig and read by createOrder.
	 */
	private String[] payTypeList;
	
	/**
	 * Stops the WeChat plugin and cancels the voucher count, order creation, WeChat order and
	 * balance requests, so their callbacks do not touch a closed screen.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		WechatPayPlugin.getInstance().onActivityDestroy();
		if(getVoucherNumControl!=null)
		{
			getVoucherNumControl.cancelTask();
		}
		if(createOrderTask != null && createOrderTask.getStatus() != Status.FINISHED)
		{
			createOrderTask.onCancel();
			createOrderTask = null;
		}
		if(getWeiXinOrderTask != null && getWeiXinOrderTask.getStatus() != Status.FINISHED)
		{
			getWeiXinOrderTask.onCancel();
		}
		if(getKPCoinNumberTask != null && getKPCoinNumberTask.getStatus() != Status.FINISHED)
		{
			getKPCoinNumberTask.onCancel();
		}
	}
	
	/**
	 * 到商店下载最新的微信客户端
	 */
	public void showWeiXinInitDialog()
	{
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage("请安装微信客户端");
		builder.setTitle("提示");
		builder.setPositiveButton("立即下载",
				new android.content.DialogInterface.OnClickListener()
				{

					@Override
					public void onClick(DialogInterface dialog,
							int which)
					{
						try
						{
	                    	String key0 = "111";
	                        // Any error while loading or opening the address is ignored, and the
	                        // dialog still closes.
	                        String downloadWXUrl = NetAddressUriSetting.getInstance(PayCenterActivity.this).loadKey(key0);
							// 直接跳转到微信的下载界面
							Intent intent = new Intent();
							intent.setAction("android.intent.action.VIEW");
							Uri content_url = Uri.parse(downloadWXUrl);
							intent.setData(content_url);
							startActivity(intent);
						}
						catch (Exception ex)
						{
							
						}
						dialog.dismiss();
					}
				});
		builder.setNegativeButton("返回",
				new android.content.DialogInterface.OnClickListener()
				{
					public void onClick(DialogInterface dialog,
							int which)
					{
						dialog.dismiss();
					}
				});
		builder.create().show();
	}
	
	/**
	 * Keeps the CP order id across recreation such as a rotation; initData reads it back.
	 */
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		CLog.d("pay_order","触发横竖屏切换:");
		outState.putString("gameOrderID", cpOrderId);
	}
	
	/**
	 * Handles results from the web pay page and from the voucher picker; getAutoUseVoucher also
	 * calls it directly with result 9.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Any result hides the auto-voucher tip; getAutoUseVoucher shows it again after its own
		// call.
		tvAutoVoucher.setVisibility(View.GONE);
		if(requestCode == REQUEST_CODE_PAYWEB) //从web支付界面返回
		{
			// Any result other than the web page's cancel code means the payment moved on, so this
			// screen closes.
			if(resultCode != PayWebActivity.RESULT_CANCLE)
			{
				finish();
			}
			return;
		}
		if(data==null)
		{
		 return;	
		}
		CLog.d("voucher_result", "收到代金券result:"+resultCode);

		// 9 means a voucher was chosen: it is stored, and the discount and total are recomputed by
		// type.
		if(resultCode == 9)
		{
			vouchersResult = (VouchersResult) data.getSerializableExtra("voucher_data");
			vcode=vouchersResult.getVcode();
			
			// Discount voucher: amount 10 at rate 0.8 gives mostmoney 8.00 and lastmoney 2.00.
			// With no cap it shows "已抵用¥2.0" and "¥ 8.0".
			if(vouchersResult.getVouchertype() == 1) //折扣类型代金券  应付款
			{
				BigDecimal bd = new BigDecimal(Double.valueOf(mPayOrder.getAmount()).doubleValue());
				BigDecimal money = new BigDecimal(Double.valueOf(vouchersResult.getResidual()).doubleValue() * mPayOrder.getAmount());
				BigDecimal mostdiscount = new BigDecimal(Double.valueOf(vouchersResult.getMostdiscount()).doubleValue());
				
				double mostmoney=money.setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();  // 折后金额
				double lastmoney=bd.subtract(money).setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
				double mostdiscount2=Double.valueOf(vouchersResult.getMostdiscount()).doubleValue();
				
				LogUtil.i("money:"+mostmoney+" mostdiscount:"+mostdiscount2);
				LogUtil.i("vouchersResult:"+vouchersResult.toString());
				
				// toatalPrice takes the uncapped discounted amount in both branches below.
				this.toatalPrice = mostmoney;
				
				// With cap 1.5 and a saving of 2.00, the cap applies: it shows a deduction of 1.5
				// and a total of 10 − 1.5 = 8.5.
				if(mostdiscount2!=0 && lastmoney>=mostdiscount2)
				{
					LogUtil.i("mostdiscount:"+mostdiscount2+"  lastmoney:"+lastmoney);
					double lastmoney2=bd.subtract(mostdiscount).setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
					
					tvUsePrice.setText("已抵用¥" + mostdiscount2); // 已抵用
					tvTotalPrice.setText("¥ "+lastmoney2);
				}
				else
				{
				    LogUtil.i("lastmoney:"+lastmoney+"  toatalPrice:"+toatalPrice);
				    tvUsePrice.setText("已抵用¥" + lastmoney); // 已抵用
					tvTotalPrice.setText("¥ "+toatalPrice);
				}
			}
			else //优惠券  应付款
			{
				// Recharge voucher: residual 15 on amount 10 is cut to "10.0" so later value
				// calculations match the order, and the total becomes 0.
				if(Double.parseDouble(vouchersResult.getResidual()) >= mPayOrder.getAmount())
				{
					vouchersResult.setResidual(mPayOrder.getAmount() + "");
					tvUsePrice.setText("已抵用¥" + mPayOrder.getAmount()); // 已抵用
					tvTotalPrice.setText("¥ 0");
					toatalPrice = 0;
					setVoucherCode("已选择");
				}
				else if(Double.parseDouble(vouchersResult.getResidual()) < mPayOrder.getAmount())
				{
					// Residual 3 on amount 10 shows a deduction of 3 and a total of 7.0.
					tvUsePrice.setText("已抵用¥" + vouchersResult.getResidual()); // 已抵用
					BigDecimal vouchers=new BigDecimal(vouchersResult.getResidual());
					toatalPrice = new BigDecimal(mPayOrder.getAmount()+"").subtract(vouchers).doubleValue();
					
					tvTotalPrice.setText("¥ "+toatalPrice);
					setVoucherCode("已选择");
				}
			}
		}
		else if(resultCode == RESULT_OK)
		{
			vouchersResult = null;
			vcode="";
			tvUsePrice.setText("已抵用¥0"); // 已抵用
			
			toatalPrice = new BigDecimal(mPayOrder.getAmount()+"").doubleValue();
			tvTotalPrice.setText("¥ "+toatalPrice);
			tvVoucher.setVisibility(View.GONE);
			tvVoucher.setText("");
			getUseVoucherNum();
		}
		
	}
	
	/**
	 * Builds a grey popup with a fixed text and shows it at the view's on-screen position.
	 */
	private void showPopUp(View mView){
    
		LinearLayout layout = new LinearLayout(this);
		layout.setBackgroundColor(Color.GRAY);
     
		TextView tipView = new TextView(this);
		LinearLayout.LayoutParams params  = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		tipView.setLayoutParams(params);
		tipView.setText("I'm a pop -----------------------------!");
		tipView.setTextColor(Color.WHITE);
		layout.addView(tipView);
     
		PopupWindow popupWindow = new PopupWindow(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		popupWindow.setContentView(layout);
		popupWindow.setFocusable(false);
		popupWindow.setOutsideTouchable(false);
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
     
		// 计算坐标
		int[] location = new int[2];
		mView.getLocationOnScreen(location);
		// 显示
		popupWindow.showAtLocation(mView, Gravity.NO_GRAVITY,
				location[0], location[1] - popupWindow.getHeight());  // 注意-height
		popupWindow.showAtLocation(mView, Gravity.NO_GRAVITY,
				location[0], location[1]);
	}
	/**自动使用优惠券*/
	private void getAutoUseVoucher()
	{
		if(!KPSDKParams.getInstance(this).loadBooleanKey("autouse_voucher", true))
		{
			return;
		}
		VoucherSelectTask volTask = new VoucherSelectTask(this);
		// Queries with mPayOrder and the arguments 1 and 100; the listener receives the chosen
		// voucher or null.
		volTask.startQuery(mPayOrder,1,100);
		volTask.setListener(new VoucherSelectTask.VoucherListener()
		{
			
			@Override
			public void onGetSuccess(VouchersResult vchResult)
			{
				CLog.d("auto_voucher", "自动使用的代金券:"+vchResult);
				if(vchResult != null)
				{
					Intent it = new Intent();
					Bundle bundle = new Bundle();
					bundle.putSerializable("voucher_data", vchResult);
					it.putExtras(bundle);
					// Reuses the manual-selection path by calling onActivityResult with result 9,
					// then shows the tip, which that call had just hidden.
					onActivityResult(0, 9, it);
					
					tvAutoVoucher.setVisibility(View.VISIBLE);
				}
				else
				{
					tvAutoVoucher.setVisibility(View.GONE);
				}
			}
		});
	}
}
