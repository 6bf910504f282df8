/*
 * Builds a signed payment URL from the order passed in the intent and shows that page in a
 * WebView, then reports the page's outcome to the registered pay callback. onCreate reads the
 * layout and extras, and loadUrl puts the query parameters together, with voucher and coin
 * deductions encoded as JSON. initWebView signs them and picks a base address, and
 * setActiveInterface configures the WebView and loads it. Page script calls the
 * JavascriptInterface methods to close the screen, show records or report success or failure.
 * Those methods set payOver so that onDestroy reports a cancel only when the page never gave a
 * result.
 */
package com.zalrezo.pay.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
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
import com.zalrezo.pay.manager.ActivityStack;
import com.zalrezo.pay.manager.CallBackRegistry;
import com.zalrezo.pay.manager.DialogManager;
import com.zalrezo.pay.model.PayOrder;
import com.zalrezo.pay.model.response.VouchersResult;
import com.zalrezo.pay.util.LogUtil;
import com.zalrezo.pay.util.NetAddressUriSetting;
import com.zalrezo.pay.util.UserUtil;
import com.zalrezo.pay.util.Utils;
import com.kaopu.supersdk.utils.ScreenUtils;
import com.kaopu.supersdk.utils.resloader.ReflectResource;

import java.math.BigDecimal;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

/**
 * 网页支付页面, 以下方法通过 "kaopu" 暴露给网页脚本
 * {@link #showPayRecard()}
 * {@link #returnBussiness()},{@link #returnPayCenter()}, {@link #goToGame() },{@link #goToUserCenter()},{@link #onPaySuccess()},{@link #onPayFailed()},{@link #showKpbPayRecard()}
 */
@SuppressLint("JavascriptInterface")
public class PayWebActivity extends BaseActivity {

    /**
     * Must be bound in initUI before loadUrl runs, because setActiveInterface configures and loads
     * this view.
     */
    private WebView mWebView;
    /**
     * Stays null if building the URL throws; setActiveInterface then configures the view but loads
     * nothing.
     */
    private String pay_url = null;
    /**
     * Payment type code from the intent, compared with PayConstants types and also sent as
     * RechargeType or OnlinePayType.
     */
    private int paytype;
    private PayOrder mPayOrder;
    /**
     * Set by onPaySuccess and onPayFailed so that onDestroy does not also report a cancel.
     */
    private boolean payOver = false;// 记录是否支付完成
    /**
     * Only cleared here; the dialog itself is opened and closed through DialogManager.
     */
    private AlertDialog progressDialog;
    private TextView pay_return;
    /**
     * Optional voucher from the intent; null means the order is paid without a voucher.
     */
    private VouchersResult vouchersResult;
    private int width = 768;

    private View contentView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        contentView = ReflectResource.getInstance(this).getLayoutView("pay_activity_web_layout");
        setContentView(contentView);

        int padding = ScreenUtils.dip2px(this, 16);
        getWindow().getDecorView().setPadding(padding, padding, padding, padding);

        width = getWindowManager().getDefaultDisplay().getWidth();
        // Default result; only the script return methods change it to RESULT_CANCLE, so the
        // on-screen return button leaves it as success.
        setResult(RESULT_SUCCESS);
        // Order matters: initUI binds mWebView and initIntentExtras fills mPayOrder, and loadUrl
        // needs both.
        initUI();
        initIntentExtras();
        loadUrl();
    }

    private void initUI() {
        mWebView = (WebView) ReflectResource.getInstance(this).getWidgetView(contentView, "kaopu_pay_wb");
        pay_return = (TextView) ReflectResource.getInstance(this).getWidgetView(contentView, "kaopu_pay_return");
        pay_return.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Closes without touching the result code; onDestroy then decides whether to
                // report a cancel.
                finish();
            }
        });
    }

    /**
     * Activity result codes: 80 when page script asks to return, 81 set by default in onCreate.
     */
    public static final int RESULT_CANCLE = 80;
    public static final int RESULT_SUCCESS = 81;

    public void initIntentExtras() {
        Intent i = getIntent();
        paytype = i.getIntExtra("pay_type_key", 0);
        // loadUrl reads this order without a null check, so the caller must supply it.
        mPayOrder = (PayOrder) i.getSerializableExtra("pay_order_key");
        vouchersResult = (VouchersResult) i.getSerializableExtra("voucher_data");
    }

    /**
     * Script access must be enabled for the page and its calls into this activity to work.
     */
    @SuppressLint("SetJavaScriptEnabled")
    private void setActiveInterface() {

        mWebView.setOverScrollMode(WebView.OVER_SCROLL_NEVER);
        mWebView.setVerticalScrollbarOverlay(true);
        mWebView.setWebViewClient(new MyWebViewClient());
        mWebView.setWebChromeClient(new MyWebChromeClient());
        WebSettings settings = mWebView.getSettings();
        settings.setJavaScriptEnabled(true);
        // Disables the cache so each payment page is fetched fresh.
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        settings.setDomStorageEnabled(true);
        settings.setLoadWithOverviewMode(true);
        mWebView.requestFocus();
        mWebView.requestFocusFromTouch();
        // Exposes this activity's JavascriptInterface methods to page script under this name.
        mWebView.addJavascriptInterface(this, "kaopu");
        if (TextUtils.isEmpty(pay_url)) {
            return;
        }
        mWebView.loadUrl(pay_url);
    }



    /**
     * Returns the amount, in whole units with two decimals, that the voucher takes off mPayOrder's
     * amount. For a discount voucher (type 1) the residual is a rate: amount 100 and rate "0.8"
     * give 100 − 80 = 20.00. This is capped by mostdiscount unless that is 0, so a cap of "15"
     * yields 15. For any other type the residual is a cash value, capped at the order amount:
     * residual 30 on 100 gives 30, and 150 on 100 gives 100.
     */
    private double getVouchersPay(VouchersResult vouchersResult) {
        double VACurrencyAmount = 0.00;// 记录代金券使用抵扣的金额
        if (vouchersResult.getVouchertype() == 1) {// 折扣券
            BigDecimal big = new BigDecimal(mPayOrder.getAmount()).subtract(new BigDecimal(Double
                    .valueOf(vouchersResult.getResidual()) * mPayOrder.getAmount()));
            // Rounds half-up to two decimals before comparing with the cap, which removes the
            // binary error of the double product.
            VACurrencyAmount = big.setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
            double mostdiscount = Double.valueOf(vouchersResult.getMostdiscount());

            if (VACurrencyAmount < mostdiscount || mostdiscount == 0) {// 折扣券实际抵扣金额小于最大折扣金额
                // 或者最大折扣金额为0
                VACurrencyAmount = VACurrencyAmount;
            } else {
                VACurrencyAmount = mostdiscount;
            }
        } else {
            if (Double.parseDouble(vouchersResult.getResidual()) >= mPayOrder.getAmount()) {// 代金券,残值大于等于充值金额
                VACurrencyAmount = mPayOrder.getAmount();
            } else if (Double.parseDouble(vouchersResult.getResidual()) < mPayOrder.getAmount()) {// 代金券,残值小于充值金额
                VACurrencyAmount = Double.parseDouble(vouchersResult.getResidual());
            }
        }
        return VACurrencyAmount;
    }

    /**
     * 加载支付网址
     */
    private void loadUrl() {

        // Any exception here skips initWebView, so no page is loaded.
        try {
            List<NameValuePair> params = new ArrayList<NameValuePair>();
            // 请求来源
            params.add(new BasicNameValuePair("SourceIdentity", PayConstants.IMEI));
            // 登陆类型
            params.add(new BasicNameValuePair("LoginType", "3"));
            // params and params2 are kept apart because ApiRequest.buildSignedQuery takes them as
            // two groups.
            List<NameValuePair> params2 = new ArrayList<NameValuePair>();
            // 用户ID
            params2.add(new BasicNameValuePair("UserID", UserUtil.getLoginResult().getUcuid()));

            // 订单金额(分)
            BigDecimal amount = new BigDecimal(mPayOrder.getAmount()).setScale(2, BigDecimal.ROUND_HALF_UP);
            // Converts the amount to hundredths: 12.5 becomes 12.50 and then 1250. Because it is a
            // double, the sent text is "1250.0".
            double doubleValue = new BigDecimal("100").multiply(amount).setScale(0, BigDecimal.ROUND_HALF_UP)
                    .doubleValue();

            params2.add(new BasicNameValuePair("Amount", doubleValue + ""));
            params2.add(new BasicNameValuePair("SDKVersion", PayConstants.JAR_VERSION));
            // With no order id the page is a coin top-up, and the coin fields below are sent in
            // place of the order fields.
            if (TextUtils.isEmpty(mPayOrder.getOrderid())) {// 没有订单，冲值靠谱币
                params2.add(new BasicNameValuePair("BusSysTag", "1000"));
                params2.add(new BasicNameValuePair("BusSysType", PayConstants.GAME_NAME));
                params2.add(new BasicNameValuePair("DefrayAmount", doubleValue + ""));
                params2.add(new BasicNameValuePair("Kpb", Utils.double2int(Double.valueOf(mPayOrder.getAmount())) + ""));
                params2.add(new BasicNameValuePair("Rebate", "1"));
                params2.add(new BasicNameValuePair("RechargeType", paytype + ""));
            } else {
                params2.add(new BasicNameValuePair("OrderID", mPayOrder.getOrderid()));
                params2.add(new BasicNameValuePair("GameID", PayConstants.GAME_ID));
                params2.add(new BasicNameValuePair("GameName", PayConstants.GAME_NAME));
                params2.add(new BasicNameValuePair("SDKVersion", PayConstants.JAR_VERSION));
                // JSON sent as ChargeData. Money fields are in hundredths, while KPCoinNumber is
                // in whole units.
                JSONObject ChangeData = new JSONObject();
                
                ChangeData.put("KPCoinNumber", "0");
                ChangeData.put("OnlinePayType", paytype);

                if (vouchersResult != null) {// 判断是否为代金券支付 

                    double VACurrencyAmount = 0.00;// 记录代金券使用抵扣的金额
                    ChangeData.put("VoucherType", vouchersResult.getVouchertype());
                    if (vouchersResult.getVouchertype() == 1) {// 折扣券

                        VACurrencyAmount = getVouchersPay(vouchersResult);
                        BigDecimal DirectAmounts = new BigDecimal(VACurrencyAmount);
                        BigDecimal amountsub = new BigDecimal(mPayOrder.getAmount() + "");

                        // Direct payment is the order amount minus the discount, in hundredths:
                        // 100 − 15 gives 8500.00.
                        double doubleValue2 = new BigDecimal("100").multiply(amountsub.subtract(DirectAmounts))
                                .setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
                        ChangeData.put("DirectAmount", doubleValue2);
                        ChangeData.put("DefrayDirectAmount", doubleValue2);
                    } else {
                        // A cash voucher that covers the whole order leaves nothing to pay
                        // directly, so both direct fields are 0.
                        if (Double.parseDouble(vouchersResult.getResidual()) >= mPayOrder.getAmount()) {// 残值大于等于充值金额
                            VACurrencyAmount = mPayOrder.getAmount();
                            ChangeData.put("DirectAmount", 0);
                            ChangeData.put("DefrayDirectAmount", 0);
                        } else if (Double.parseDouble(vouchersResult.getResidual()) < mPayOrder.getAmount()) {// 残值小于充值金额
                            VACurrencyAmount = Double.parseDouble(vouchersResult.getResidual());
                            BigDecimal DirectAmounts = new BigDecimal(vouchersResult.getResidual());
                            BigDecimal amountsub = new BigDecimal(mPayOrder.getAmount() + "");
                            // Residual 30 on an order of 100 gives 100 × 70 = 7000.0 as the direct
                            // amount.
                            double doubleValue2 = new BigDecimal("100").multiply(amountsub.subtract(DirectAmounts))
                                    .doubleValue();
                            ChangeData.put("DirectAmount", doubleValue2);
                            ChangeData.put("DefrayDirectAmount", doubleValue2);

                        }
                    }

                    ChangeData.put("ChannelKey", PayConstants.CHANNEL_KEY);
                    // Goes through a string so the BigDecimal holds the double's printed value,
                    // such as 15.0, not its exact binary form.
                    BigDecimal vouchersResultBig = new BigDecimal(VACurrencyAmount + "");
                    ChangeData.put("VoucherAmount",
                            new BigDecimal("100").multiply(vouchersResultBig).doubleValue());
                    ChangeData.put("Vouchers", vouchersResult.getVcode());

                } else {
                    ChangeData.put("DirectAmount", doubleValue);
                    ChangeData.put("DefrayDirectAmount", doubleValue);
                    ChangeData.put("ChannelKey", PayConstants.CHANNEL_KEY);
                    ChangeData.put("VoucherAmount", 0);
                    ChangeData.put("Vouchers", null);
                }

                // The part of the order left after the voucher, in whole units: 100 − 15 = 85. It
                // stays 0 when there is no voucher. Only the coin branch below uses it.
                double VACurrencyAmount = 0.00;// 充值金额减去代金券抵扣的金额
                if (vouchersResult != null) {
                    BigDecimal DirectAmounts = new BigDecimal(getVouchersPay(vouchersResult) + "");
                    BigDecimal amountsub = new BigDecimal(mPayOrder.getAmount() + "");
                    VACurrencyAmount = amountsub.subtract(DirectAmounts).doubleValue();
                }
                BigDecimal amountZDY = new BigDecimal(VACurrencyAmount + "");
                double doubleValueZDY = new BigDecimal("100").multiply(amountZDY).doubleValue();

                // The branches below override fields set above. Coin payment sends no direct
                // amount and takes the remainder from coins: 85 coins with the 15 voucher, or the
                // full amount without one.
                if (paytype == PayConstants.PAY_TYPE_COIN) {// 靠谱币抵扣金额
                    LogUtil.d("csl_payweb", "靠谱币支付");
                    ChangeData.put("OnlinePayType", 0);
                    ChangeData.put("DirectAmount", 0);
                    ChangeData.put("DefrayDirectAmount", 0);
                    if (vouchersResult != null) { // 判断是否为代金券支付

                        double VACurrencyAmounts = getVouchersPay(vouchersResult);
                        BigDecimal vouchersResultBig = new BigDecimal(VACurrencyAmounts + "");
                        ChangeData.put("VoucherAmount",
                                new BigDecimal("100").multiply(vouchersResultBig).doubleValue());
                        ChangeData.put("Vouchers", vouchersResult.getVcode());
                        ChangeData.put("KPCoinNumber", VACurrencyAmount);
                    } else {
                        ChangeData.put("VoucherAmount", 0);
                        ChangeData.put("Vouchers", null);
                        ChangeData.put("KPCoinNumber", mPayOrder.getAmount());
                    }

                } else if (paytype == PayConstants.PAY_TYPE_ONLIRECHARE) {// 代金券
                    LogUtil.d("csl_payweb", "代金券支付");
                    ChangeData.put("OnlinePayType", 0);
                    ChangeData.put("DirectAmount", 0);
                    ChangeData.put("DefrayDirectAmount", 0);
                    ChangeData.put("VoucherAmount", doubleValue);
                    ChangeData.put("Vouchers", vouchersResult.getVcode());
                    ChangeData.put("KPCoinNumber", 0);

                } else if (paytype == PayConstants.PAY_TYPE_ALIPAY_CODE) {// 支付宝二维码支付
                    // The code-payment types change only OnlinePayType, to 6 and 7; the amounts
                    // set above stay as they are.
                    ChangeData.put("OnlinePayType", 6);

                } else if (paytype == PayConstants.PAY_TYPE_WEIXIN_CODE) {// 微信二维码支付
                    ChangeData.put("OnlinePayType", 7);
                }

                ChangeData.put("Rebate", "1");
                // The JSON goes into the query as one string under ChargeData.
                params2.add(new BasicNameValuePair("ChargeData", ChangeData.toString()));
            }
            // IMEI
            params2.add(new BasicNameValuePair("IMEI", PayConstants.IMEI));

            initWebView(params, params2);

        } catch (Exception e) {
        }
    }

    /**
     * 组装请求网址 pay_url 并设置 WebView
     */
    private void initWebView(List<NameValuePair> params, List<NameValuePair> params2) {
        try {
            ApiRequest apiRequest = new ApiRequest(this);

            // Builds the signed query text, which is appended directly to the base address below.
            String parameter = apiRequest.buildSignedQuery(params, params2);

            // Base address key "102" serves coin top-ups with no order id, and "103" serves order
            // payments.
            if (TextUtils.isEmpty(mPayOrder.getOrderid())) {
                LogUtil.d("csl_payweb", "无订单号, 冲靠谱币");
                pay_url = NetAddressUriSetting.getInstance(this).loadKey("102")
                        + parameter;
            } else {
                LogUtil.d("csl_payweb", "有订单号, 普通充值");
                pay_url = NetAddressUriSetting.getInstance(this).loadKey("103")
                        + parameter;
            }

            LogUtil.d("csl_payweb", "type:" + paytype);
            LogUtil.out("网页参数拼接 ：  " + parameter);
            LogUtil.out("网页支付地址 ：  " + pay_url);
        } catch (Exception e) {
        }

        // Runs even if building the URL failed; setActiveInterface then skips loading because
        // pay_url is empty.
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
            // An app-launch link with this scheme is handed to the system. The progress dialog is
            // closed first, because the page will not finish loading while the other app is in
            // front.
            if (url.startsWith("alipays") && url.contains("startApp")) {
                try {
                    DialogManager.getInstance().closeProgressDialog();
                    progressDialog = null;
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                } catch (Exception e) {
                }

                return true;

            } else if (url.startsWith("intent:")) {
                try {
                    Intent intent = Intent.parseUri(url, Intent.URI_INTENT_SCHEME);
                    // Restricting to BROWSABLE and clearing the component lets the system resolve
                    // the intent only to activities that accept browser links, not to a component
                    // the page names.
                    intent.addCategory(Intent.CATEGORY_BROWSABLE);
                    intent.setComponent(null);
                    startActivity(intent);
                } catch (Exception e) {
                }
                return true;

            } else {
                try {
                    // Used only as a parse check; text that java.net.URL rejects returns false, so
                    // the WebView handles it itself.
                    new URL(url);
                } catch (Exception e) {
                    return false;
                }
            }

            // Any URL that parses is loaded in this same WebView, and returning true stops the
            // default handling.
            mWebView.loadUrl(url);
            return true;
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {

            try {
                // Opens a progress dialog at each page start; onPageFinished closes it.
                progressDialog = DialogManager.getInstance().showProgressDialog("", PayWebActivity.this);
                progressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {

                    @Override
                    public void onCancel(DialogInterface dialog) {
                        // Cancelling the dialog stops the page and detaches this client so no more
                        // callbacks arrive, then closes the screen.
                        mWebView.stopLoading();
                        mWebView.setWebViewClient(null);
                        finish();
                    }
                });
            } catch (Exception e) {
            }
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            try {
                DialogManager.getInstance().closeProgressDialog();
                progressDialog = null;
            } catch (Exception e) {

            }
        }

        /*** ssl证书错误时取消加载 ***/
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            // Any certificate error cancels that load instead of proceeding.
            handler.cancel();
        };

    }


    @JavascriptInterface
    public void showPayRecard() {
        // Script calls these methods off the UI thread, so dialog work is posted to it.
        runOnUiThread(new Runnable() {

            @Override
            public void run() {
                DialogManager.getInstance().showPayRecardDialog(PayWebActivity.this, true);
            }
        });
    }
    @JavascriptInterface
    public void returnBussiness() {
        // Marks the result as cancel for the caller; payOver stays false, so onDestroy may still
        // report a cancel.
        setResult(RESULT_CANCLE);
        finish();
    }

    @JavascriptInterface
    public void returnPayCenter() {
        setResult(RESULT_CANCLE);
        finish();
    }
    
    @JavascriptInterface
    public void onPaySuccess() {
        // Set before the checks below, so even a coin top-up with no callback suppresses the
        // cancel in onDestroy.
        payOver = true;
        if (CallBackRegistry.getInstance().getPayCallBack() == null) {
            return;
        }

        // Coin top-ups, with no order id, never call the pay callback.
        if (TextUtils.isEmpty(mPayOrder.getOrderid())) {
            // 仅仅冲靠谱币
            return;
        }
        CallBackRegistry.getInstance().getPayCallBack().onPaySuccess();
    }

    
    @JavascriptInterface
    public void showKpbPayRecard() {
        LogUtil.d("csl_payResult", "查看靠谱币充值记录");
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                DialogManager.getInstance().showPayRecardDialog(PayWebActivity.this, true);
            }
        });
    }

    @JavascriptInterface
    public void goToUserCenter() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Closes the coin dialog and every activity in ActivityStack, then this one, on
                // the UI thread.
                DialogManager.getInstance().closeKaopuCoinPayDialog();
                ActivityStack.getInstance().finishAll();
                PayWebActivity.this.finish();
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
                PayWebActivity.this.finish();
            }
        });
    }

    @JavascriptInterface
    public void onPayFailed() {
        // Same rules as onPaySuccess, but reports failure.
        payOver = true;
        if (CallBackRegistry.getInstance().getPayCallBack() == null) {
            return;
        }

        if (TextUtils.isEmpty(mPayOrder.getOrderid())) {
            // 仅仅冲靠谱币
            return;
        }

        CallBackRegistry.getInstance().getPayCallBack().onPayFailed();
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Runs on every close. It clears the progress dialog and refreshes the coin balance shown
        // in the account center dialog before deciding whether to report a cancel.
        DialogManager.getInstance().closeProgressDialog();
        DialogManager.getInstance().refreshAccountCenterDialogKPCoin();
        progressDialog = null;
        // Reports a cancel only when the page gave no result, a callback is registered and the
        // payment has an order id.
        if (payOver) {
            return;
        }
        if (CallBackRegistry.getInstance().getPayCallBack() == null) {
            return;
        }
        if (TextUtils.isEmpty(mPayOrder.getOrderid())) {
            // 仅仅冲靠谱币
            return;
        }
        CallBackRegistry.getInstance().getPayCallBack().onPayCancel();
    }
}
