/*
 * Shows a web settings page for the logged-in user and keeps the user on it until the page itself,
 * or a cancelled loading dialog, closes it. The call order is fixed: onCreate runs initUI,
 * initIntentExtras, then loadUrl, which hands its parameters to initWebView, which calls
 * setActiveInterface last. The device identity, a login type and the user's Ucid are signed into a
 * query string. That string is appended to the address stored under the anti-addiction key, and
 * the result is loaded in a WebView with JavaScript on. Page script can call jsBack and
 * jsHandleMessage on this activity.
 */
package com.zalrezo.pay.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.zalrezo.pay.base.ApiRequest;
import com.zalrezo.pay.constants.PayConstants;
import com.zalrezo.pay.manager.DialogManager;
import com.zalrezo.pay.util.LogUtil;
import com.zalrezo.pay.util.NetAddressUriSetting;
import com.zalrezo.pay.util.UserUtil;
import com.kaopu.supersdk.utils.ToastUtil;
import com.kaopu.supersdk.utils.resloader.ReflectResource;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

@SuppressLint("JavascriptInterface")
public class AntiAddictionWebActivity extends BaseActivity
{
	private WebView mWebView;
	private View contentView;
	
	private String pay_url=null;

	/**
	 * Both extras are read from the intent but are only logged here; they play no part in the
	 * address built for this page.
	 */
	private String mPayOrder;
	private boolean isKPB = false;
	
	/**
	 * Set in onPageStarted and cleared in onPageFinished and onDestroy.
	 */
	private AlertDialog progressDialog;
	private TextView pay_return;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		// BaseActivity requests the no-title window feature, which must happen before
		// setContentView, so this call has to stay first.
		super.onCreate(savedInstanceState);
		LogUtil.d("csl","初始化防沉迷信息设置页面");
		//代码式导入XML
		contentView = ReflectResource.getInstance(this).getLayoutView("pay_activity_web_layout");
		setContentView(contentView);
		initUI();// 初始化控件
		initIntentExtras();
		loadUrl();
	}

	private void initUI()
	{
		mWebView = (WebView) ReflectResource.getInstance(this)
				.getWidgetView(contentView, "kaopu_pay_wb");
		View top_layout = ReflectResource.getInstance(this)
		.getWidgetView(contentView, "kaopu_float_top");
		// The top bar of the shared layout is hidden, so this page offers no return control of its
		// own.
		top_layout.setVisibility(View.GONE);


	}

	public void initIntentExtras()
	{
		Intent intent = getIntent();
		mPayOrder = intent.getStringExtra("kp_pay_oderid");
		isKPB = intent.getBooleanExtra("kp_pay_kpb", false);
		LogUtil.d("csl_resuultPay", "order: " + mPayOrder + "; isKPB:" + isKPB);
	}
	@SuppressLint("SetJavaScriptEnabled")
	private void setActiveInterface()
	{
		// The clients are attached before loadUrl so that the first page start already shows the
		// progress dialog.
		mWebView.setWebViewClient(new MyWebViewClient());  
		mWebView.setWebChromeClient(new MyWebChromeClient());
		WebSettings settings = mWebView.getSettings();
		// 支持javascript
		settings.setJavaScriptEnabled(true);
		// With no cache, every visit fetches the page fresh from the server.
		settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
		settings.setDomStorageEnabled(true);
		mWebView.requestFocus();
		mWebView.requestFocusFromTouch();// 获取触摸焦点
		// Registers this activity under a fixed script name, so page script can call jsBack and
		// jsHandleMessage.
		mWebView.addJavascriptInterface(this, "kaopu");
		// The address stays empty when initWebView failed to build it; the WebView is still set up
		// but nothing is loaded.
		if (TextUtils.isEmpty(pay_url)) {
			return;
		}
		LogUtil.d("csl_payresult","开始加载成功页面:"+pay_url);
		mWebView.loadUrl(pay_url);
	}
	private void loadUrl() {
		try {
			List<NameValuePair> mNameValuePairs = new ArrayList<NameValuePair>();
			mNameValuePairs.add(new BasicNameValuePair("SourceIdentity",
					PayConstants.IMEI));
			mNameValuePairs.add(new BasicNameValuePair("LoginType",
					"3"));


			List<NameValuePair> mListParam = new ArrayList<NameValuePair>();
			mListParam
					.add(new BasicNameValuePair("Ucid", UserUtil.getLoginResult().getUcuid()));

			// If building the parameters throws, initWebView is never called and the activity
			// finishes.
			initWebView(mNameValuePairs, mListParam);

		} catch (Exception e) {
			finish();
		}

	}
	private void initWebView(List<NameValuePair> mNameValuePairs,
			List<NameValuePair> mListParam)
	{
		try
		{
			ApiRequest api=new ApiRequest(this);
			String info=api.buildSignedQuery(mNameValuePairs, mListParam);
			pay_url=NetAddressUriSetting.getInstance(AntiAddictionWebActivity.this).loadKey(NetAddressUriSetting.ANTI_ADDICTION)+info;
			LogUtil.d("csl", "网页 ： "+" 110");
			LogUtil.d("csl", "网页参数拼接 ：  "+info);
			LogUtil.d("csl", "网页查询地址 ：  "+pay_url);
		}
		catch (Exception e)
		{
			finish();
		}

		// This runs even when building the address threw; the activity is finishing then and
		// pay_url is null.
		setActiveInterface();
	}

	public class MyWebChromeClient extends WebChromeClient {

		@Override
		public void onProgressChanged(WebView view, int newProgress) {

		}

	}

	public class MyWebViewClient extends WebViewClient {

		/**
		 * Every navigation is loaded in this same WebView, and returning true stops the system
		 * from passing the link to another app.
		 */
		@Override  
		public boolean shouldOverrideUrlLoading(WebView view, String url) {  
				//覆盖WebView默认打开第三方程序的行为
				mWebView.loadUrl(url);

			return true;
		} 

		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			// A dialog is shown for each page start, redirects included; cancelling it is one of
			// the few ways to leave this page.
			progressDialog = DialogManager.getInstance().showProgressDialog("",
					AntiAddictionWebActivity.this);
			progressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
				
				@Override
				public void onCancel(DialogInterface dialog) {
					mWebView.stopLoading();
					// Detaching the client before finishing means later page events no longer
					// reach this class, so no new dialog appears while the activity closes.
					mWebView.setWebViewClient(null);
					finish();
				}
			});
		}

		@Override
		public void onPageFinished(WebView view, String url) {
			DialogManager.getInstance().closeProgressDialog();
			progressDialog = null;
		}

		@Override
		public void onReceivedSslError(WebView view, SslErrorHandler handler,
				SslError error) {

			// Cancelling the handler means a page with a certificate error is not loaded.
			handler.cancel();
		}

	}

	@Override
	public void onBackPressed() {
		// The back key is ignored, so the page can only be left through script, a cancelled dialog
		// or a failed setup.
		return;
	}


	@JavascriptInterface
	public void jsBack(){
		finish();
	}

	@JavascriptInterface
	public void jsHandleMessage(final String msg){
		// Script bridge calls do not arrive on the UI thread, so the toast is posted to it.
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				ToastUtil.showToast(msg, AntiAddictionWebActivity.this);
			}
		});
	}


	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Closes a dialog left open when the activity is destroyed mid-load.
		DialogManager.getInstance().closeProgressDialog();
		progressDialog=null;
	}

}
