/*
 * Shows a loading screen that cannot be cancelled and plays a GIF. The layout and the GIF are both
 * set up in onCreate, and the GIF is read as a raw resource through the resources of
 * ReflectResource.proxyContext.
 */
package com.zalrezo.pay.dialog2;

import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.View;

import com.zalrezo.pay.base.BaseNothingDialog;
import com.kaopu.supersdk.utils.gif.GifView;
import com.kaopu.supersdk.utils.resloader.ReflectResource;

public final class LoadingDialog extends BaseNothingDialog {
    private View contentView;
    public LoadingDialog(Context context) {
        super(context);
        // Neither an outside touch nor cancel closes this dialog, so whoever shows it must dismiss
        // it.
        setCanceledOnTouchOutside(false);
        setCancelable(false);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        contentView = ReflectResource.getInstance(mContext).getLayoutView("start_app_loading");
        setContentView(contentView);


        GifView img = (GifView)ReflectResource.getInstance(mContext).getWidgetView(contentView,"kaopu_loading_dialog_img");
        // The drawable id from getDrawableId is opened against proxyContext's resources, not
        // mContext's, so the id must resolve there.
        Resources mResources = ReflectResource.proxyContext.getResources();
        int drawableId = ReflectResource.getInstance(mContext).getDrawableId("kp_open_app_loading");
        img.setGifImage(mResources.openRawResource(drawableId));
    }
}
