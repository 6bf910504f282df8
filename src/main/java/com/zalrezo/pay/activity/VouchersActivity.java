/*
 * Redeems a 16-character voucher code against the current order in two network steps. Pressing
 * recharge first submits a platform order through ApkInfoDownloadTask, with this activity as its
 * callback; onSuccess stores the returned order id and chains into recharge, which posts the code
 * to the voucher recharge endpoint through HttpRequestTask2. Once orderId is set, later presses
 * skip the order step and retry only the recharge. One progress dialog spans both steps, and
 * cancelling it stops whichever task is unfinished; a successful recharge clears the activity
 * stack, opens the success page and notifies the registered pay callback.
 */
package com.zalrezo.pay.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import com.zalrezo.pay.base.ApkInfoDownloadTask;
import com.zalrezo.pay.base.BaseException;
import com.zalrezo.pay.base.HttpRequestTask2;
import com.zalrezo.pay.base.TaskCallback;
import com.zalrezo.pay.constants.PayConstants;
import com.zalrezo.pay.http.HttpToolkit;
import com.zalrezo.pay.manager.ActivityStack;
import com.zalrezo.pay.manager.CallBackRegistry;
import com.zalrezo.pay.manager.DialogManager;
import com.zalrezo.pay.model.PayOrder;
import com.zalrezo.pay.model.PayType;
import com.zalrezo.pay.model.response.ResultWrapper;
import com.zalrezo.pay.model.response.UCResultWrapper;
import com.zalrezo.pay.model.response.VouchersResult;
import com.zalrezo.pay.request.OrderSubmitRequest;
import com.zalrezo.pay.util.CheckUtil;
import com.zalrezo.pay.util.NetAddressUriSetting;
import com.zalrezo.pay.util.ResourceUtil;
import com.kaopu.supersdk.utils.ToastUtil;
import com.zalrezo.pay.util.UserUtil;
import com.zalrezo.pay.util.Utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.codehaus.jackson.map.ObjectMapper;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 使用优惠券页面
 */
public class VouchersActivity extends BaseActivity implements View.OnClickListener, TaskCallback {
	private EditText etVouchers;//兑换码输入框
	private TextView tvSelectVouchers;//选择优惠券
	private TextView tvReturn;
	private TextView tvRecharge;//立刻充值
	private boolean isPaySuccess = false;//支付是否成功
	/**
	 * Order-creation task; this activity is passed as its callback, so doInBackground, onSuccess,
	 * onfailure and onCancle below belong to it.
	 */
	private ApkInfoDownloadTask task;
	/**
	 * Recharge request task, kept so that a new press or the dialog's cancel can stop an
	 * unfinished one.
	 */
	private HttpRequestTask2 baseUCTask;
	private PayOrder payOrder;
	private TextView show_account_tv;
	private TextView show_game_tv;
	private TextView tvAccountTitle;
	/**
	 * Dialog shared by both steps; null means none is current, which recharge checks before
	 * showing one.
	 */
	private AlertDialog progressDialog;
	/**
	 * Platform order id from the order-creation response; once set it stays for this activity's
	 * life and makes the recharge button skip order creation.
	 */
	private String orderId = null;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Window features must be requested before setContentView, so the title and full-screen
		// settings come first.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		if(PayConstants.FULL_SCREEN) {
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN); 
		}
		setContentView(ResourceUtil.getIdByName(this, "layout", "pay_vouchers_layout"));
		initView();
		initData();
		initListener();
	}

	/**
	 * 初始化view对象
	 */
	private void initView() {
		tvReturn = (TextView) findViewById(ResourceUtil.getIdByName(this, "id", "kaopu_pay_return"));
		tvSelectVouchers = (TextView) findViewById(ResourceUtil.getIdByName(this, "id", "kaopu_vouchers_select_tv"));
		tvRecharge = (TextView) findViewById(ResourceUtil.getIdByName(this, "id", "kaopu_vouchers_recharge_tv"));
		etVouchers = (EditText) findViewById(ResourceUtil.getIdByName(this, "id", "kaopu_vouchers_input_et"));
		show_account_tv = (TextView) findViewById(ResourceUtil.getIdByName(this, "id", "kaopu_show_account_tv"));
		show_game_tv = (TextView) findViewById(ResourceUtil.getIdByName(this, "id", "kaopu_show_game_tv"));
		tvAccountTitle = (TextView) findViewById(ResourceUtil.getIdByName(this, "id", "kaopu_pay_username_description_tv"));
		//过滤空格
		CheckUtil.inputFilterSpace(etVouchers);
	}

	private void initData() {
		// The caller must supply the order under "payorder"; every later step reads its amount,
		// name or ids from it.
		payOrder = (PayOrder) getIntent().getSerializableExtra("payorder");
		// Phone-number logins show the phone as the account, other logins the username, each with
		// its own label.
		if (UserUtil.getLoginResult().isTelLogin()) {
			tvAccountTitle.setText(getString(ResourceUtil.getIdByName(VouchersActivity.this, "string", "kaopu_login_loading_tel")));
			show_account_tv.setText(UserUtil.getLoginResult().getTele());
		} else {
			tvAccountTitle.setText(getString(ResourceUtil.getIdByName(VouchersActivity.this, "string", "kaopu_login_loading_count")));
			show_account_tv.setText(UserUtil.getLoginResult().getUcusername());
		}
		show_game_tv.setText(payOrder.getGamename());
	}

	/**
	 * 初始化监听器
	 */
	private void initListener() {
		tvReturn.setOnClickListener(this);
		tvSelectVouchers.setOnClickListener(this);
		tvRecharge.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == tvReturn.getId()) {
			finish();
		} else if (id == tvSelectVouchers.getId()) {
			//选择优惠券
			Intent toVouchers = new Intent(VouchersActivity.this, SelectVouchersActivity.class);
			// The selection screen receives the order amount under "price"; the chosen code comes
			// back through onActivityResult.
			toVouchers.putExtra("price", payOrder.getAmount());
			startActivityForResult(toVouchers, 0);
		} else if (id == tvRecharge.getId()) {
			if (TextUtils.isEmpty(orderId)) {
				//创建订单
				createOrder();
			} else {
				//充值
				recharge();
			}
		}
	}

	/**
	 * 创建平台订单
	 */
	private void createOrder() {
		//检查卡密是否合法
		String etText = etVouchers.getText().toString();
		// The code must pass CheckUtil.isLetterDigit and be exactly 16 characters long; a
		// 15-character code, for example, stops here before any dialog or request.
		if (!CheckUtil.isLetterDigit(etText) || etText.length() != 16) {
			ToastUtil.showToast(getString(ResourceUtil.getIdByName(this, "string", "kaopu_vouchers_check_msg")), this);
			return;
		}
		//显示加载等待框
		showPrigressDialog();
		// An unfinished earlier submission gets onCancel before the new task replaces the
		// reference.
		if (task != null) {
			if (task.getStatus() != AsyncTask.Status.FINISHED) {
				task.onCancel();
			}
		}
		// The pay type has to be set before the task starts, because doInBackground parses it into
		// the pay entry.
		payOrder.setPaytype(PayType.TYPE_VOUCHERS);//设置支付方式为代金卡支付
		task = new ApkInfoDownloadTask(this, this);
		// From Honeycomb on, plain execute runs AsyncTasks one at a time, so the thread pool is
		// requested explicitly.
		if (Utils.hasHoneycomb()) {
			task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
		} else {
			task.execute();
		}
	}

	/**
	 * 充值代金卡
	 */
	private void recharge() {
		//显示加载等待框
		if(progressDialog == null){
			showPrigressDialog();
		}
		//检查卡密是否合法
		String etText = etVouchers.getText().toString();
		// The field may have changed since the order was created, so it is checked again; orderId
		// is kept even when this check fails.
		if (!CheckUtil.isLetterDigit(etText) || etText.length() != 16) {
			closePrigressDialog();
			ToastUtil.showToast(getString(ResourceUtil.getIdByName(this, "string", "kaopu_vouchers_check_msg")), this);
			return;
		}
		List<NameValuePair> headers = new ArrayList<NameValuePair>();
		headers.add(new BasicNameValuePair("SourceIdentity", PayConstants.IMEI));
		headers.add(new BasicNameValuePair("LoginType", "3"));
		
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		//"UserID": "用户ID", "VNumber": "充值序列号", "OrderNumber": "平台订单号", "price": 金额, "gameid": "游戏ID”
		params.add(new BasicNameValuePair("UserID", UserUtil.getLoginResult().getUcuid()));
		params.add(new BasicNameValuePair("VNumber", etVouchers.getText().toString()));
		params.add(new BasicNameValuePair("OrderNumber", orderId));
		// Sent as Java's string form of getAmount, without the conversion to fen used for
		// payprice.
		params.add(new BasicNameValuePair("price", payOrder.getAmount()+""));
		params.add(new BasicNameValuePair("gameid", PayConstants.GAME_ID));
		showSuccessActivity(headers, params);
	}

	@Override
	public void onPreExecute() {
	}

	/**
	 * 创建平台订单：整笔金额以代金卡支付（单位为分）
	 */
	@Override
	public Object doInBackground() throws BaseException {
		// Builds the order fields as strings for OrderSubmitRequest, plus a JSON array describing
		// how the amount is paid.
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("amount", payOrder.getAmount() + "");
		map.put("orderid", payOrder.getOrderid());
		map.put("gamename", payOrder.getGamename());
		map.put("rolename", payOrder.getRolename());
		map.put("gameserver", payOrder.getGameserver());
		try {
			JSONObject pay = new JSONObject();
			// The pay array holds one entry carrying the whole amount in fen: amount 12.5 gives
			// Math.round(1250.0) = 1250, and rounding rather than truncating keeps a product like
			// 1249.9999 at 1250. A non-numeric pay type or a JSON error is rethrown as
			// BaseException.
			pay.put("paytype", Integer.parseInt(payOrder.getPaytype()));
			pay.put("payprice", Math.round(payOrder.getAmount() * 100));
			map.put("pay", new JSONArray().put(pay).toString());
		} catch (Exception e) {
			throw new BaseException(e);
		}
		// The submit result reaches onSuccess, which casts it to String.
		return new OrderSubmitRequest(this).submit(map);
	}

	@Override
	public void onfailure(Object obj) {
		// Failure and cancel both close the dialog and leave orderId unset, so the next press
		// creates the order again.
		closePrigressDialog();
		ToastUtil.showToast(getString(ResourceUtil.getIdByName(this, "string", "kaopu_vouchers_pay_fail")), this);
	}

	@Override
	public void onCancle(Object obj) {
		closePrigressDialog();
	}

	@Override
	public void onSuccess(Object obj) {
		String resultStr = (String) obj;
		ObjectMapper mapper = new ObjectMapper();
		ResultWrapper resultWrapper = null;
		try
		{
			// The signature check runs on the parsed wrapper before the order id is used; if it
			// fails, the dialog closes, no toast comes from this method and orderId stays null.
			resultWrapper = mapper.readValue(resultStr.getBytes(), ResultWrapper.class);
			//检查返回的结果
			boolean flag;
			flag = HttpToolkit.checkSign(resultWrapper, VouchersActivity.this);
			if (!flag)
			{
				closePrigressDialog();
				return;
			}
			JSONObject json = new JSONObject(resultStr);
			// A response without a data object or an orderid throws; the catch then shows the
			// server message if the wrapper parsed, otherwise a generic one.
			String data = json.optJSONObject("data").getString("orderid");
			orderId = data;
		}
		catch (Exception e) {
			closePrigressDialog();
			if (resultWrapper == null || TextUtils.isEmpty(resultWrapper.getMsg()))
			{
				ToastUtil.showToast("创建订单异常", this);
			}
			else
			{
				ToastUtil.showToast(resultWrapper.getMsg(), this);
			}
			return;
		}
		// Reached only after orderId is set; recharge reuses the dialog that is still current.
		recharge();
	}

	/**
	 * 提交代金卡充值，成功后显示充值成功页面
	 * @param headers
	 * @param params
	 */
	private void showSuccessActivity(List<NameValuePair> headers, List<NameValuePair> params) {

		// An unfinished earlier recharge gets onCancel before the reference is replaced.
		if (baseUCTask != null) {
			if (baseUCTask.getStatus() != AsyncTask.Status.FINISHED) {
				baseUCTask.onCancel();
			}
		}
		baseUCTask = new HttpRequestTask2(headers, params, new TaskCallback() {
			public void onPreExecute() {
			}

			// HttpRequestTask2 makes the request itself.
			public Object doInBackground() {
				return null;
			}


			public void onSuccess(Object obj) {
				String result = (String) obj;
				// The dialog closes before parsing, so each outcome below only adds a toast or a
				// page change.
				closePrigressDialog();
				UCResultWrapper rw = null;
				ObjectMapper mapper = new ObjectMapper();
				try {
					rw = mapper.readValue(result.getBytes(), UCResultWrapper.class);
					if (rw == null) {
						ToastUtil.showToast(getString(ResourceUtil.getIdByName(VouchersActivity.this, "string", "kaopu_vouchers_pay_fail")), VouchersActivity.this);
						return;
					}
					// Both errorCode 0 and success true are required; otherwise the server's error
					// message is shown if present, else a generic failure text.
					if (rw.getErrorCode() == 0 && rw.getSuccess()) {
						isPaySuccess = true;
						// Clears the activity stack, then opens the success page; the pay callback
						// is notified last and only if one is registered.
						ActivityStack.getInstance().finishAll();
						Intent toSuccess = new Intent(VouchersActivity.this,VouchersSuccessActivity.class);
						startActivity(toSuccess);
						if(CallBackRegistry.getInstance().getPayCallBack() == null){
							return;
						}
						CallBackRegistry.getInstance().getPayCallBack().onPaySuccess();
					} else {
						if (!TextUtils.isEmpty(rw.getErrorMessage())) {
							ToastUtil.showToast(rw.getErrorMessage(), VouchersActivity.this);
						} else {
							ToastUtil.showToast(getString(ResourceUtil.getIdByName(VouchersActivity.this, "string", "kaopu_vouchers_pay_fail")), VouchersActivity.this);
						}
					}
				} catch (Exception e) {
					if (rw == null || TextUtils.isEmpty(rw.getErrorMessage())) {
						ToastUtil.showToast(getString(ResourceUtil.getIdByName(VouchersActivity.this, "string", "kaopu_vouchers_pay_fail")), VouchersActivity.this);
					} else {
						ToastUtil.showToast(rw.getErrorMessage(), VouchersActivity.this);
					}
				}
			}

			public void onfailure(Object obj) {
				closePrigressDialog();
				ToastUtil.showToast(getString(ResourceUtil.getIdByName(VouchersActivity.this, "string", "kaopu_vouchers_pay_fail")), VouchersActivity.this);
			}
			public void onCancle(Object obj) {
				closePrigressDialog();
			}
		}, VouchersActivity.this, NetAddressUriSetting.VOUCHERS_RECHARGE_KEY, false);
		if (Utils.hasHoneycomb()) {
			baseUCTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
		} else {
			baseUCTask.execute();
		}
	}

	/**
	 * 显示加载等待框
	 */
	private void showPrigressDialog() {
		progressDialog = DialogManager.getInstance().showProgressDialog(getString(ResourceUtil.getIdByName(this, "string", "kaopu_vouchers_pay_loading")), this);
		progressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialog) {
				// Cancelling the dialog stops whichever step is unfinished and drops its
				// reference; orderId is kept, so a cancelled recharge retries with the same order.
				if (VouchersActivity.this.task != null) {
					if (VouchersActivity.this.task.getStatus() != AsyncTask.Status.FINISHED) {
						VouchersActivity.this.task.onCancel();
						VouchersActivity.this.task = null;
					}
				}
				if (VouchersActivity.this.baseUCTask != null) {
					if (VouchersActivity.this.baseUCTask.getStatus() != AsyncTask.Status.FINISHED) {
						VouchersActivity.this.baseUCTask.onCancel();
						VouchersActivity.this.baseUCTask = null;
					}
				}
				// Dropping the reference makes recharge show a fresh dialog on the next press.
				progressDialog.setOnCancelListener(null);
				progressDialog = null;
			}
		});
	}

	/**
	 * 关闭加载等待框
	 */
	private void closePrigressDialog() {
		DialogManager.getInstance().closeProgressDialog();
		progressDialog.setOnCancelListener(null);
		progressDialog = null;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Stops an unfinished order submission when the page is destroyed.
		if (task != null) {
			if (task.getStatus() != AsyncTask.Status.FINISHED) {
				task.onCancel();
				task = null;
			}
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		//获取选中的优惠券的序列号
		if (resultCode == 9) {
			VouchersResult result = (VouchersResult) data.getSerializableExtra("data");
			etVouchers.setText(result.getVcode());
		}
	}

}
