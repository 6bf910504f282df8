/*
 * Shows the result page of a payment in a WebView after the payment flow has finished. The device
 * identity, a login type and the order id from the intent are signed into a query string. The
 * intent's KPB flag then picks which of two result addresses that string is appended to. Page
 * script can open the payment record dialog, close this page, or close the coin payment dialog and
 * finish every stacked activity. Voucher data is requested once on creation with false and again
 * on destruction with true. Setup failures are swallowed, leaving an empty page that the return
 * button can still close.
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

import com.zalrezo.pay.task.VoucherMsgTask;
import com.zalrezo.pay.base.ApiRequest;
import com.zalrezo.pay.constants.PayConstants;
import com.zalrezo.pay.manager.DialogManager;
import com.zalrezo.pay.manager.ActivityStack;
import com.zalrezo.pay.util.LogUtil;
import com.zalrezo.pay.util.NetAddressUriSetting;
import com.kaopu.supersdk.utils.ScreenUtils;
import com.kaopu.supersdk.utils.resloader.ReflectResource;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * 支付完成页面
 *
 */
@SuppressLint("JavascriptInterface")
public class PayResultWebActivity extends BaseActivity {
    private WebView mWebView;
    private View contentView;

    private String pay_url = null;

    private String mPayOrder;
    private boolean isKPB = false;

    private AlertDialog progressDialog;
    private TextView pay_return;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LogUtil.d("csl", "初始化支付完成webview");
        //代码式导入XML
        contentView = ReflectResource.getInstance(this).getLayoutView("pay_activity_web_layout");
        setContentView(contentView);
        // Pads the window by 16 dp on every side; on a screen with density 2.0 that is about 32
        // pixels.
        int padding=ScreenUtils.dip2px(this, 16.0F);
        getWindow().getDecorView().setPadding( padding,padding,padding,padding);
        initUI();// 初始化控件
        initIntentExtras();
        loadUrl();
        new VoucherMsgTask(getApplicationContext()).requestVouchers(false);
    }

    private void initUI() {
        mWebView = (WebView) ReflectResource.getInstance(this)
                .getWidgetView(contentView, "kaopu_pay_wb");
        // Unlike the settings page, this layout keeps its top bar, and its return text closes the
        // page.
        pay_return = (TextView) ReflectResource.getInstance(this)
                .getWidgetView(contentView, "kaopu_pay_return");
        pay_return.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                PayResultWebActivity.this.finish();
            }
        });
    }

    public void initIntentExtras() {
        Intent intent = getIntent();
        // A missing order extra gives null and a missing flag gives false, which selects the
        // regular payment result address.
        mPayOrder = intent.getStringExtra("kp_pay_oderid");
        isKPB = intent.getBooleanExtra("kp_pay_kpb", false);
        LogUtil.d("csl_resuultPay", "order: " + mPayOrder + "; isKPB:" + isKPB);
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void setActiveInterface() {
        mWebView.setWebViewClient(new MyWebViewClient());
        mWebView.setWebChromeClient(new MyWebChromeClient());
        WebSettings settings = mWebView.getSettings();
        // 支持javascript
        settings.setJavaScriptEnabled(true);
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        settings.setDomStorageEnabled(true);
        mWebView.requestFocus();
        mWebView.requestFocusFromTouch();// 获取触摸焦点
        // Exposes showPayRecard, returnBussiness, showKpbPayRecard, goToUserCenter and goToGame to
        // page script under a fixed name.
        mWebView.addJavascriptInterface(this, "kaopu");
        // The address is null when initWebView threw, so nothing loads but the return button still
        // works.
        if (TextUtils.isEmpty(pay_url)) {
            return;
        }
        LogUtil.d("csl_payresult", "开始加载成功页面:" + pay_url);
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

            // The order id is passed as read from the intent, null included.
            mListParam
                    .add(new BasicNameValuePair("BusOrderID", mPayOrder));

            // Any exception from building the parameters is ignored, so initWebView is then never
            // called and the WebView gets no client or settings.
            initWebView(mNameValuePairs, mListParam);

        } catch (Exception e) {

        }

    }

    private void initWebView(List<NameValuePair> mNameValuePairs,
                             List<NameValuePair> mListParam) {
        try {
            ApiRequest api = new ApiRequest(this);
            String info = api.buildSignedQuery(mNameValuePairs, mListParam);
            // For example, an intent carrying the KPB flag as true loads the KPB result address;
            // any other intent loads the regular payment result address.
            if (isKPB) {
                pay_url = NetAddressUriSetting.getInstance(PayResultWebActivity.this).loadKey(NetAddressUriSetting.GET_KPB_RESULT) + info;
                LogUtil.d("csl", "网页 ： " + " 106");
            } else {
                pay_url = NetAddressUriSetting.getInstance(PayResultWebActivity.this).loadKey(NetAddressUriSetting.GET_PAY_RESULT) + info;
                LogUtil.d("csl", "网页 ： " + " 105");
            }
            LogUtil.d("csl", "网页参数拼接 ：  " + info);
            LogUtil.d("csl", "网页查询地址 ：  " + pay_url);
        } catch (Exception e) {

        }

        // Runs even when building the address threw, leaving the address null.
        setActiveInterface();
    }

    public class MyWebChromeClient extends WebChromeClient {

        @Override
        public void onProgressChanged(WebView view, int newProgress) {

        }

    }

    public class MyWebViewClient extends WebViewClient {

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            //覆盖WebView默认打开第三方程序的行为
            mWebView.loadUrl(url);
            // Keeps every link inside this WebView instead of letting the system open another app.
            return true;
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            // As on the settings page, cancelling this dialog stops loading and finishes the
            // activity.
            progressDialog = DialogManager.getInstance().showProgressDialog("",
                    PayResultWebActivity.this);
            progressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {

                @Override
                public void onCancel(DialogInterface dialog) {
                    mWebView.stopLoading();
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

            // A page with a certificate error is not loaded.
            handler.cancel();
        }

    }

    @JavascriptInterface
    public void showPayRecard() {
        // Script bridge calls do not arrive on the UI thread, so the dialog is opened through
        // runOnUiThread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                DialogManager.getInstance().showPayRecardDialog(PayResultWebActivity.this, true);
            }
        });
    }

    @JavascriptInterface
    public void returnBussiness() {
        finish();
    }

    @JavascriptInterface
    public void showKpbPayRecard() {
        LogUtil.d("csl_payResult", "查看靠谱币充值记录");
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Opens the same record dialog with the same argument as showPayRecard.
                DialogManager.getInstance().showPayRecardDialog(PayResultWebActivity.this, true);
            }
        });
    }

    @JavascriptInterface
    public void goToUserCenter() {
        runOnUiThread(new Runnable() {

            @Override
            public void run() {
            	// goToUserCenter and goToGame do the same steps: close the coin payment dialog,
            	// call finishAll on the activity stack, then finish this activity.
            	DialogManager.getInstance().closeKaopuCoinPayDialog();
                ActivityStack.getInstance().finishAll();
                PayResultWebActivity.this.finish();
            }
        });
    }

    @JavascriptInterface
    public void goToGame() {
        runOnUiThread(new Runnable() {

            @Override
            public void run() {
            	DialogManager.getInstance().closeKaopuCoinPayDialog();
                ActivityStack.getInstance().finishAll();
                PayResultWebActivity.this.finish();
            }
        });
    }


    @Override
    protected void onDestroy() {

        super.onDestroy();
        DialogManager.getInstance().closeProgressDialog();
        // The second voucher request, made with true, runs when the page closes by any route.
        new VoucherMsgTask(getApplicationContext()).requestVouchers(true);
        progressDialog = null;
    }
}
