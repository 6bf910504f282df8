/*
 * Shows the VIP steward prompt for when no alarm is set, with the stored mobile number as the
 * notice text. onCreate binds four views by name and attaches this dialog as their click listener.
 * refresh must follow onCreate, and it must run before "add alarm" is tapped, because that tap
 * passes the stored PrivilegeSetResult to the time picker.
 */
package com.zalrezo.pay.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalrezo.pay.base.LoadStateDialog;
import com.zalrezo.pay.manager.DialogManager;
import com.zalrezo.pay.model.response.PrivilegeSetResult;
import com.kaopu.supersdk.utils.resloader.ReflectResource;

/**
 * <p>
 * VIP管家没设置闹钟提示Dialog
 * </p>
 */
public final class VipStewardSetDialog extends LoadStateDialog implements View.OnClickListener {

    private View contentView;

    /**
     * 返回
     */
    private TextView backButton;

    /**
     * 新建闹钟
     */
    private ImageView addAlarmButton;

    /**
     * 修改手机号码
     */
    private TextView alterPhoneButton;

    /**
     * 通知内容
     */
    private TextView noticeText;

    /**
     * 数据模型
     */
    private PrivilegeSetResult privilegeSetResult;

    /**
     * 更新数据
     */
    public void refresh(PrivilegeSetResult result) {
        // The model is kept so that showAlarmCreate can hand it on. noticeText is null until
        // onCreate has run.
        privilegeSetResult = result;
        noticeText.setText(privilegeSetResult.getPrivilegeInfo().getMobile());
    }

    public VipStewardSetDialog(Context context) {
        super(context);
    }

    @Override
    public View getContentView() {
        return null;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        contentView = ReflectResource.getInstance(mContext).getLayoutView("kp_vip_steward_set");
        setContentView(contentView);
        backButton = ((TextView) ReflectResource.getInstance(mContext).getWidgetView(contentView,
                "btn_back"));
        addAlarmButton = ((ImageView) ReflectResource.getInstance(mContext).getWidgetView(
                contentView,
                "add_alarm"));
        alterPhoneButton = ((TextView) ReflectResource.getInstance(mContext).getWidgetView(
                contentView,
                "alter_phone_btn"));
        noticeText = ((TextView) ReflectResource.getInstance(mContext).getWidgetView(contentView,
                "kp_notice"));

        // All four views share onClick, which matches each tap against the buttons by id.
        backButton.setOnClickListener(this);
        addAlarmButton.setOnClickListener(this);
        alterPhoneButton.setOnClickListener(this);
        noticeText.setOnClickListener(this);

    }

    /**
     * A tap whose id matches none of the back, add-alarm or change-phone buttons, such as one on
     * the notice text, falls through with no action.
     */
    @Override
     public void onClick(View view) {
        int id = view.getId();
        if (id == backButton.getId()) {
            CloseBack();
        } else if (id == addAlarmButton.getId()) {
            showAlarmCreate();
        } else if (id == alterPhoneButton.getId()) {
            showAlterPhone();
        }
    }

    /**
     * 返回并关闭dialog
     */
    private void CloseBack() {
        DialogManager.getInstance().closeVipButlerNotSetAlarmDialog();
    }

    /**
     * 显示创建闹钟页面
     */
    private void showAlarmCreate() {
        // Opens the time picker over this prompt with the same model that refresh stored.
        DialogManager.getInstance().showTimePickupDialog(mContext, privilegeSetResult);
    }

    /**
     * 显示修改手机号码页面
     */
    private void showAlterPhone() {
        DialogManager.getInstance().showAccountSafeDialog(mContext);

    }
}
