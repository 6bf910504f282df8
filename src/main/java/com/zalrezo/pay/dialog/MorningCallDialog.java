/*
 * Shows the morning-call alarm settings screen and sends switch changes to the server. onCreate
 * inflates the "kp_vip_steward_setime" layout by name and binds the widgets. refresh then fills
 * them from a PrivilegeSetResult, so it must run after onCreate and before the switch or time
 * label is tapped, because both handlers read the stored result. Back, time and alter taps are
 * routed to DialogManager.
 */
package com.zalrezo.pay.dialog;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Switch;
import android.widget.TextView;

import com.zalrezo.pay.base.LoadStateDialog;
import com.zalrezo.pay.manager.DialogManager;
import com.zalrezo.pay.manager.PayManager;
import com.zalrezo.pay.model.response.PrivilegeSetResult;
import com.zalrezo.pay.util.LogUtil;
import com.zalrezo.pay.util.WeekUtils;
import com.kaopu.supersdk.utils.resloader.ReflectResource;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * <p>
 * 闹钟设置Dialog
 * </p>
 */
public final class MorningCallDialog extends LoadStateDialog implements View.OnClickListener {

    private View contentView;

    /**
     * 返回
     */
    private TextView backButton;

    /**
     * 修改手机号码
     */
    private TextView alterTimeText;

    /**
     * 时间
     */
    TextView timeText;

    /**
     * 周
     */
    private TextView weekSelectResultText;

    /**
     * 开关
     */
    Switch alarmSwitch;

    /**
     * 手机号
     */
    private TextView phoneText;

    /**
     * 数据模型
     */
    PrivilegeSetResult privilegeSetResult;

    /**
     * Widgets are bound only in onCreate, so this must follow dialog creation. setChecked here
     * does not fire the switch's OnClickListener, so refreshing never sends a request.
     */
    public void refresh(PrivilegeSetResult result) {
        this.privilegeSetResult = result;
        alarmSwitch.setChecked(false);

        // Only an IsOpen of exactly 1 turns the switch on; 0 or any other value leaves it off.
        if (this.privilegeSetResult.getMorningCall().getIsOpen() == 1) {
            alarmSwitch.setChecked(true);
        } else {
            alarmSwitch.setChecked(false);
        }
        timeText.setText(this.privilegeSetResult.getMorningCall().getCallTime());
        phoneText.setText(this.privilegeSetResult.getPrivilegeInfo().getMobile());

        // An empty name string from WeekUtils clears the label; otherwise the label becomes "重复 "
        // followed by the names.
        WeekUtils wk = new WeekUtils();
        wk.saveAll(this.privilegeSetResult.getMorningCall().getWeekDay());

        String result1 = wk.getWeekDayName();
        if (TextUtils.isEmpty(result1)) {
            weekSelectResultText.setText("");
        } else {
            weekSelectResultText.setText("重复 " + result1);
        }
    }

    public MorningCallDialog(Context context) {
        super(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        contentView = ReflectResource.getInstance(mContext).getLayoutView("kp_vip_steward_setime");
        setContentView(contentView);
        backButton = ((TextView) ReflectResource.getInstance(mContext).getWidgetView(contentView,
                "btn_back"));
        alterTimeText = ((TextView) ReflectResource.getInstance(mContext).getWidgetView(contentView,
                "kp_alter_tv"));
        timeText = ((TextView) ReflectResource.getInstance(mContext).getWidgetView(contentView,
                "kp_time_tv"));
        weekSelectResultText = ((TextView) ReflectResource.getInstance(mContext).getWidgetView(
                contentView,
                "week_select_result_tv"));
        alarmSwitch = (Switch) ReflectResource.getInstance(mContext).getWidgetView(contentView,
                "kp_alarm_switch");
        phoneText = ((TextView) ReflectResource.getInstance(mContext).getWidgetView(contentView,
                "kp_phone_tv"));

        backButton.setOnClickListener(this);
        timeText.setOnClickListener(this);
        alterTimeText.setOnClickListener(this);

        // A click listener fires only on user taps. By then the Switch has already toggled, so
        // isChecked gives the newly chosen state.
        alarmSwitch.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                try {
                    LogUtil.i("kp_alarm_switch:" + alarmSwitch.isChecked());

                    JSONObject obj = new JSONObject();
                    // CallTime comes from the label that refresh filled, and WeekDay is resent
                    // unchanged from the model, so only IsOpen reflects this tap.
                    obj.put("CallTime", timeText.getText().toString());
                    obj.put("WeekDay", privilegeSetResult.getMorningCall().getWeekDay());
                    if (alarmSwitch.isChecked()) {
                        obj.put("IsOpen", 1);
                    } else {
                        obj.put("IsOpen", 0);
                    }
                    // Appending "" turns the ID into a string, e.g. 42 becomes "42".
                    PayManager.getInstance().setPrivilege(mContext,
                            privilegeSetResult.getPrivilegeInfo().getID() + "",
                            obj.toString());

                } catch (JSONException e) {
                    // ignored
                }
            }
        });
    }

    /**
     * Returns null; the layout is attached in onCreate through setContentView instead.
     */
    @Override
    public View getContentView() {
        return null;
    }

    /**
     * Tells the views that share this listener apart by id. A tap on the time label opens the
     * picker with the current model.
     */
    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == backButton.getId()) {
            CloseBack();
        } else if (id == timeText.getId()) {
            DialogManager.getInstance().showTimePickupDialog(mContext, privilegeSetResult);
        } else if (id == alterTimeText.getId()) {
            DialogManager.getInstance().showAccountSafeDialog(mContext);
        }
    }

    /**
     * 返回并关闭dialog
     */
    private void CloseBack() {
        DialogManager.getInstance().closeVipButlerDialog();
    }

}
