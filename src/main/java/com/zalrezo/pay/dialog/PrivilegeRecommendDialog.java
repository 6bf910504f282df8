/*
 * Shows one switch that turns game recommendations on or off for a privilege, using the
 * PrivilegeSetResult passed to the constructor. The switch starts checked only when the result's
 * GameRecommend IsOpen value is 1. Each toggle sends a JSON body with IsOpen 1 or 0 to
 * PayManager.setPrivilege under the privilege's ID. The back text closes the dialog through
 * DialogManager.
 */
package com.zalrezo.pay.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.Switch;
import android.widget.TextView;

import com.zalrezo.pay.base.LoadStateDialog;
import com.zalrezo.pay.manager.DialogManager;
import com.zalrezo.pay.manager.PayManager;
import com.zalrezo.pay.model.response.PrivilegeSetResult;
import com.zalrezo.pay.util.LogUtil;
import com.kaopu.supersdk.utils.resloader.ReflectResource;

import org.json.JSONException;
import org.json.JSONObject;

/************************************************************************/
/* 游戏推荐设置 对话框
 */
public final class PrivilegeRecommendDialog extends LoadStateDialog {


    private View contentView;//Dialog布局资源
    /**
     * Must carry both GameRecommend and PrivilegeInfo, because initView and the switch listener
     * read them without null checks.
     */
    PrivilegeSetResult result = null;
    private TextView backButton;//返回
    private Switch tipsSwitch;//switch按钮

    public PrivilegeRecommendDialog(Context context, PrivilegeSetResult results) {
        super(context);
        this.result = results;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        init(savedInstanceState);
        // initView sets the switch state before initListener attaches the change listener, so the
        // initial setChecked call sends no request.
        initView();
        initListener();
    }

    private void init(Bundle savedInstanceState){
        // The layout and widgets are looked up by resource name at runtime, so the names
        // "kp_vip_recommend_set", "kp_tips_switch" and "btn_back" must match the packaged
        // resources.
        contentView = ReflectResource.getInstance(mContext).getLayoutView("kp_vip_recommend_set");
        setContentView(contentView);
    }

    private void initView(){
        tipsSwitch= (Switch) ReflectResource.getInstance(mContext).getWidgetView(contentView, "kp_tips_switch");
        backButton = (TextView) ReflectResource.getInstance(mContext).getWidgetView(contentView, "btn_back");
        if(result.getGameRecommend().getIsOpen()==1){//开关按钮是否打开
            tipsSwitch.setChecked(true);//打开
        }else{
            tipsSwitch.setChecked(false);//关闭
        }


    }

    private void initListener() {
        this.backButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                DialogManager.getInstance().closeVipRecommendSetDialog();
            }
        });
        tipsSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener(){
            @Override
            public void onCheckedChanged(CompoundButton buttonView,boolean isOpen) {
                try {
                    LogUtil.i(isOpen+"");
                    JSONObject json = new JSONObject();
                    if(isOpen)
                        json.put("IsOpen", 1);
                    else
                        json.put("IsOpen", 0);
                    // Example: switching on with privilege ID 12 sends the ID "12" and the body
                    // {"IsOpen":1}.
                    PayManager.getInstance().setPrivilege(mContext, result.getPrivilegeInfo().getID() + "", json.toString());
                } catch (JSONException e) {
                }

            }
        });
    }


    @Override
    public View getContentView() {
        return contentView;
    }




}
