/*
 * Asks for confirmation before a download when the device is not on Wi-Fi. showDownload calls
 * onChoice(true) straight away when Wi-Fi is enabled, and otherwise shows this dialog. The OK
 * button dismisses the dialog and reports onChoice(true). Cancel and the back key only dismiss it,
 * so the listener gets no call on those paths. The constructor is private, so showDownload is the
 * only way in.
 */
package com.zalrezo.pay.dialog2;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zalrezo.pay.base.BaseBlurDialog;
import com.kaopu.supersdk.utils.TelephoneUtil;
import com.kaopu.supersdk.utils.resloader.ReflectResource;

@SuppressLint("ValidFragment")
public final class DownloadDialog extends BaseBlurDialog implements
        DialogInterface.OnKeyListener {

    
    /**
     * callback may be null; the OK handler checks before calling it.
     */
    @SuppressLint("ValidFragment")
    private DownloadDialog(Context context, FlbDownloadDialog.DownloadListener2 callback) {
        super(context);
        this.callback = callback;
    }

    private View contentView;
    public FlbDownloadDialog.DownloadListener2 callback;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView = ReflectResource.getInstance(mContext).getLayoutView("kp_float_down_msg");

        return contentView;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);
    }

    @Override
    public void initListener() {
        super.initListener();

        // 返回键关闭对话框
        getDialog().setOnKeyListener(this);

        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel only dismisses, so no choice is reported.
                dismiss();
            }
        };

        ReflectResource.getInstance(mContext).getWidgetView(contentView,"kp_btn_download_cancel").setOnClickListener(listener);
        ReflectResource.getInstance(mContext).getWidgetView(contentView,"kp_btn_download_ok").setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The dialog is dismissed before the callback runs.
                dismiss();
                if(callback != null){
                    callback.onChoice(true);
                }

            }
        });

    }

    @Override
    public void removeListener() {
        super.removeListener();
    }


    /**
     * Dismisses for every event with the back key code, whatever its action, and returns false so
     * the event is not consumed.
     */
    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        switch (event.getKeyCode()) {
            case KeyEvent.KEYCODE_BACK:
                dismiss();
                break;
            default:
                break;
        }

        return false;
    }

    /**
     * On the Wi-Fi path, listener must be non-null because it is called directly.
     */
    public static void showDownload(Context context,FlbDownloadDialog.DownloadListener2 listener){
        boolean isWifi = TelephoneUtil.isWifiEnable(context);
        if(isWifi){
            listener.onChoice(true);
        }else{
            new DownloadDialog(context,listener).customShow();
        }
    }
}
