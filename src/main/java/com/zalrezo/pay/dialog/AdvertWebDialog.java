/*
 * Hosts a WebView that loads advert pages under a title bar with a return button. jumpToUrl needs
 * mWebView, so it must run after onCreate. It starts the load and shows a cancellable progress
 * dialog, which is closed when progress reaches 100, on Home, on Back, or by cancelling, and
 * cancelling also closes this dialog. JavaScript and DOM storage are on, caching is off, and a
 * JSObject is exposed to page scripts. On attach the dialog records whether the floating window
 * was showing, then hides it, and on detach it shows it again only in that case.
 */
package com.zalrezo.pay.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.DownloadListener;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.zalrezo.pay.base.LoadStateDialog;
import com.zalrezo.pay.manager.DialogManager;
import com.zalrezo.pay.manager.FloatWindowManager;
import com.zalrezo.pay.model.JSObject;
import com.zalrezo.pay.util.CLog;
import com.kaopu.supersdk.utils.resloader.ReflectResource;

/**
 * 广告推送界面
 */
public final class AdvertWebDialog extends LoadStateDialog implements View.OnClickListener {

    /* 声明变量 */
    private View contentView;
    // 返回Button
    private TextView returnButton;
    // 标题Button
    private TextView tvTitle;
    /**
     * Optional. When non-empty, it replaces the default title string in onCreate.
     */
    private String title;
    /**
     * 打开本窗口前悬浮窗是否在显示
     */
    private boolean statsActive = false;
    // WebView
    private WebView mWebView;
    /**
     * Set by jumpToUrl and nulled when progress reaches 100, on Home, or on Back. The null check
     * in the chrome client means the progress dialog is closed at most once per load from there.
     */
    private AlertDialog progressDialog;

    /**
     * A null or empty URL returns before anything loads and before any progress dialog appears.
     * Cancelling the progress dialog closes the whole web dialog, not just the spinner.
     */
    public final void jumpToUrl(final String url){
        if (TextUtils.isEmpty(url)) {
            return;
        }
        CLog.d("logoParam", "跳转url:" + url);
        mWebView.loadUrl(url);
        // The reference is kept so that onProgressChanged can tell a load is pending and close the
        // spinner.
        progressDialog = DialogManager.getInstance().showProgressDialog("", mContext);
        progressDialog.setCancelable(true);
        progressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                DialogManager.getInstance().closeAdvertWebDialog();
            }
        });
    }
    
    public AdvertWebDialog(Context context, String title) {
        super(context);
        this.title = title;
    }

    /** {@inheritDoc} */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        contentView = ReflectResource.getInstance(mContext)
                .getLayoutView("pay_advert_web_layout");
        this.setContentView(contentView);
        returnButton = (TextView) ReflectResource.getInstance(mContext)
                .getWidgetView(contentView, "kaopu_pay_return");
        tvTitle = (TextView) ReflectResource.getInstance(mContext).getWidgetView(contentView,
                "kaopu_pay_title");

        mWebView = (WebView) ReflectResource.getInstance(mContext).getWidgetView(contentView,
                "kaopu_advert_wb");
        // The default title is set first and then overridden below if a non-empty title was passed
        // in.
        tvTitle.setText(ReflectResource.getInstance(mContext).getString("kaopu_advert_title"));

        mWebView.setWebViewClient(new AdvertWebViewClient());
        mWebView.setDownloadListener(new DownloadHandler());
        mWebView.setWebChromeClient(new AdvertChromeClient());
        WebSettings webSetting = mWebView.getSettings();
        webSetting.setJavaScriptEnabled(true);
        // 关闭webview中缓存
        webSetting.setCacheMode(WebSettings.LOAD_NO_CACHE);
        // 开启localStorage
        webSetting.setDomStorageEnabled(true);
        mWebView.requestFocus();
        mWebView.requestFocusFromTouch();
        // Page scripts can call JSObject methods through this fixed interface name, and JavaScript
        // is enabled above so they can run.
        mWebView.addJavascriptInterface(new JSObject(mContext), "kaopu");

        if (!TextUtils.isEmpty(title)) {
            tvTitle.setText(title);
        }

        returnButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        if (viewId == returnButton.getId()) {
            // 返回键点击事件
            DialogManager.getInstance().closeAdvertWebDialog();
        }
    }

    /**
     * Downloads are not fetched by the WebView. The URL is handed to an ACTION_VIEW intent so
     * another app opens it.
     */
    final class DownloadHandler implements DownloadListener {
        @Override
        public void onDownloadStart(String url, String userAgent, String contentDisposition,
                String mimetype, long contentLength) {
            Uri uri = Uri.parse(url);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            mContext.startActivity(intent);
        }
    }
    
    /**
     * 键盘按下事件响应
     */
    @Override
    public final boolean dispatchKeyEvent(final KeyEvent event) {
        // Home only clears the progress state. The event still goes through the normal dispatch
        // below.
        switch (event.getKeyCode()) {
        case KeyEvent.KEYCODE_HOME:
            progressDialog = null;
            DialogManager.getInstance().closeProgressDialog();
            break;
        default:
            break;
        }
        return super.dispatchKeyEvent(event);
    }
    
    public final class AdvertWebViewClient extends WebViewClient {

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Every navigation is loaded in this same WebView. Returning true tells WebView the
            // load was already handled.
            mWebView.loadUrl(url);
            return true;
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {

        }

        @Override
        public void onPageFinished(WebView view, String url) {

        }
        
        @Override
        public void onReceivedSslError(final WebView view, final SslErrorHandler handler, final SslError error) {
            // Any SSL error cancels the load instead of continuing.
            handler.cancel();
        }
    }

    public final class AdvertChromeClient extends WebChromeClient {
        @Override
        public void onProgressChanged(WebView view, int progress) {
            // Intermediate progress values are ignored. The check on progressDialog means a 100
            // after Home, Back or an earlier 100 does nothing.
            if (progress == 100 && progressDialog != null) {
                progressDialog = null;
                DialogManager.getInstance().closeProgressDialog();
            }
        }
    }
    
    @Override
    public View getContentView() {
        return null;
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        CLog.d("web", "onAttached:" + FloatWindowManager.getInstance().isShowing());
        // Recorded before clear() so that onDetachedFromWindow restores the floating window only
        // if it was showing when this dialog appeared.
        statsActive = FloatWindowManager.getInstance().isShowing();
        FloatWindowManager.getInstance().clear();
    }
    
    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        CLog.d("web", "onDetached");
        if (statsActive) {
            FloatWindowManager.getInstance().show(mContext);
        }
    }

    @Override
    public void onBackPressed(){
        // After the default back handling, the progress dialog is closed and this dialog is closed
        // through the manager.
        super.onBackPressed();
        progressDialog = null;
        DialogManager.getInstance().closeProgressDialog();
        DialogManager.getInstance().closeAdvertWebDialog();
    }
    
}
