/*
 * Shows the first advert of a supplied list in a dialog, picking a text layout or an image layout
 * from the advert's type string. setAdverts must be called before the dialog is created, because
 * onCreate reads element 0 of the list, so a null or empty list fails there. show() clears the
 * floating window, and detaching from the window shows it again. The go-game and show-more buttons
 * both end in handleAdvertClose, which may first open a binding dialog, then closes the advert
 * dialog and asks for vouchers after a delay.
 */
package com.zalrezo.pay.dialog;

import android.content.Context;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalrezo.pay.base.LoadStateDialog;
import com.zalrezo.pay.constants.PayConstants;
import com.zalrezo.pay.manager.DialogManager;
import com.zalrezo.pay.manager.FloatWindowManager;
import com.zalrezo.pay.manager.ImageLoader2;
import com.zalrezo.pay.manager.PayManager;
import com.zalrezo.pay.model.ScreenType;
import com.zalrezo.pay.model.response.AdvertResult;
import com.zalrezo.pay.util.CLog;
import com.zalrezo.pay.util.UserUtil;
import com.kaopu.supersdk.utils.resloader.ReflectResource;

import java.util.ArrayList;

/**
 * 广告Dialog
 */
public final class AdvertDialog extends LoadStateDialog implements View.OnClickListener {
    
    /* 声明变量 */
    private ArrayList<AdvertResult> adverts;
    /**
     * Inflated in onCreate from the portrait or landscape layout. The widget lookups below expect
     * the same widget names in both layouts.
     */
    private View contentView;
    // 马上游戏button
    private View goGameButton;
    // 广告图片
    private ImageView leftImage;
    //文本消息布局
    private View txtMsgView;
    // 消息图片布局
    private View msgImageView;
    //消息标题
    private TextView msgTitleText;
    //推送的消息内容
    private TextView gameContentText;
    //了解更多button
    private View showMoreButton;

    /**
     * Call this before the dialog is created, since onCreate reads adverts.get(0). Only the first
     * element is ever shown, reported or opened.
     */
    public void setAdverts(ArrayList<AdvertResult> adverts) {
        this.adverts = adverts;
    }

    public AdvertDialog(Context context) {
        super(context);

    }
    
    /** {@inheritDoc} */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout comes from the static screen type in PayConstants, not from the current
        // configuration.
        if (PayConstants.CURRENT_SCREEN_TYPE == ScreenType.SCREEN_PORT) {
            contentView = ReflectResource.getInstance(mContext).getLayoutView("pay_advert_layout");
        } else {
            contentView = ReflectResource.getInstance(mContext).getLayoutView(
                    "pay_advert_layout_land");

        }
        this.setContentView(contentView);
        CLog.d("advert", "广告窗口:" + adverts);
        // 马上游戏按钮
        goGameButton = ReflectResource.getInstance(mContext).getWidgetView(contentView,
                "kaopu_complete_go_game_bt");
        // 广告图片
        leftImage = (ImageView) ReflectResource.getInstance(mContext).getWidgetView(contentView,
                "kaopu_advert_image_left");
        //文本消息布局
        txtMsgView =  ReflectResource.getInstance(mContext).getWidgetView(contentView,
                "kp_view_txtmsg");
        // 消息图片布局
        msgImageView = ReflectResource.getInstance(mContext).getWidgetView(contentView,
                "kp_msg_image");
        //手游咨询内容
        gameContentText = (TextView) ReflectResource.getInstance(mContext).getWidgetView(
                contentView, "kp_txt_game_content");
        //消息标题
        msgTitleText = (TextView) ReflectResource.getInstance(mContext).getWidgetView(contentView,
                "kp_msg_title");
        //了解更多按钮
        showMoreButton = ReflectResource.getInstance(mContext).getWidgetView(contentView,
                "kp_btn_showmore");
        
        // All three views share this listener, and onClick tells them apart by view id.
        goGameButton.setOnClickListener(this);
        leftImage.setOnClickListener(this);
        showMoreButton.setOnClickListener(this);
        
        // Type "7" fills the text layout, type "6" loads the image, and any other value hides the
        // text layout and dismisses the dialog. getAdverttype() must be non-null here, or equals
        // throws.
        AdvertResult advertResult = adverts.get(0);
        CLog.d("advert", "需要显示的广告:" + advertResult);
        if (advertResult.getAdverttype().equals("7")) {
            msgImageView.setVisibility(View.GONE);
            txtMsgView.setVisibility(View.VISIBLE);
            msgTitleText.setText(adverts.get(0).getAdname());
            // Scrolling movement lets long content scroll inside its TextView. The content is
            // rendered as HTML with no image getter or tag handler.
            gameContentText.setMovementMethod(ScrollingMovementMethod.getInstance());
            gameContentText.setText(Html.fromHtml(adverts.get(0).getAdcontent(), null, null));
            // A null or empty URL hides show-more, so that button is only visible when there is a
            // page to open.
            if(adverts.get(0).getAdurl()==null||adverts.get(0).getAdurl().isEmpty()){
                showMoreButton.setVisibility(View.GONE);
            }else{
                showMoreButton.setVisibility(View.VISIBLE);
            }
        } else if (advertResult.getAdverttype().equals("6")) {
            txtMsgView.setVisibility(View.GONE);
            CLog.d("advert", "图片地址:" + adverts.get(0).getAdimg());
            // The drawable from the resource loader is passed as the placeholder shown while the
            // advert image loads into leftImage.
            ImageLoader2 mImageLoader = new ImageLoader2();
            mImageLoader.display(leftImage, adverts.get(0).getAdimg(), ReflectResource
                    .getInstance(mContext).getDrawable("ani_loading_dialog"), true);
        }else{
            //不识别的类型
            txtMsgView.setVisibility(View.GONE);
            // Dismissing from inside onCreate closes the dialog before the user can interact with
            // an advert type it cannot render.
            dismiss();
        }

    }

    @Override
    public void onDetachedFromWindow() {
        // Runs on every detach, matching the clear() call in show().
        super.onDetachedFromWindow();
        // 显示悬浮窗口;
        FloatWindowManager.getInstance().show(mContext);
    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        if (viewId == goGameButton.getId()) {
            // 马上游戏点击事件
            handleAdvertClose();
        } else if (viewId == leftImage.getId()) {
            // 广告图片点击
            PayManager.getInstance().reportAdClick(mContext, "1", adverts.get(0).getAdid(),
                    adverts.get(0).getPid(), "2");
            // An image click reports the click for the first advert, then opens its URL in the web
            // dialog. This dialog stays open behind it.
            DialogManager.getInstance().showAdvertWebDialog(mContext, adverts.get(0).getAdurl(), "");
        } else if (viewId == showMoreButton.getId()) {
            //了解更多
            DialogManager.getInstance().showAdvertWebDialog(mContext, adverts.get(0).getAdurl(), "");
            // The web dialog is opened before this dialog is closed.
            handleAdvertClose();
        }
    }

    private void handleAdvertClose() {
        if(UserUtil.getLoginResult()!=null&&(TextUtils.isEmpty(UserUtil.getLoginResult().getEmail())||UserUtil.getLoginResult().getEmail().endsWith("@sdkmail.example"))&&TextUtils.isEmpty(UserUtil.getLoginResult().getTele())){
            if(!PayConstants.KP_TIANTIAN_LAUNCHER){
                DialogManager.getInstance().showBindingHomeDialog(mContext);
            }
            
        }else{
            DialogManager.getInstance().closeAdvertDialog();
        }
        //关闭广告窗口
        DialogManager.getInstance().closeAdvertDialog();
        PayManager.getInstance().requestVouchersDelayed(mContext, "");
    }
    
    /** {@inheritDoc} */
    @Override
    protected void onStart() {
        super.onStart();
    }
    
    /** {@inheritDoc} */
    @Override
    public void show() {
        // Window attributes are changed after super.show(), so the window already exists. The
        // dialog is made fully opaque and dims what is behind it by half. The floating window is
        // cleared while the advert is up.
        super.show();
        FloatWindowManager.getInstance().clear();
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.alpha = 1.0f;
        params.dimAmount = 0.5f;
        getWindow().setAttributes(params);
    }

    /** {@inheritDoc} */
    @Override
    public View getContentView() {
        // Content is set in onCreate through setContentView, so no view is supplied here.
        return null;
    }
    
}
