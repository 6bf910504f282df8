/*
 * Shows a dialog for setting a weekday alarm time and on/off state. onCreate inflates the layout
 * by resource name through ReflectResource, finds the time label, five weekday labels (Monday to
 * Friday), the result label and the switch, and registers click handlers. applyPrivilegeSet fills
 * those views from a PrivilegeSetResult's morning-call data, so it needs onCreate to have run
 * first. Tapping a weekday toggles it in the shared WeekUtils and redraws its highlight. Clicking
 * the switch sends CallTime, WeekDay and IsOpen as JSON through PayManager.setPrivilege, using the
 * privilege ID from the result that applyPrivilegeSet stored, so that call must come first.
 */
package com.zalrezo.pay.dialog;

import android.app.TimePickerDialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.TimePicker;

import com.zalrezo.pay.base.LoadStateDialog;
import com.zalrezo.pay.manager.DialogManager;
import com.zalrezo.pay.manager.PayManager;
import com.zalrezo.pay.model.response.PrivilegeSetResult;
import com.zalrezo.pay.util.LogUtil;
import com.zalrezo.pay.util.WeekUtils;
import com.kaopu.supersdk.utils.resloader.ReflectResource;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Calendar;

/**
 * 设置闹钟时间。
 */
public final class PrivilegeAlarmPage extends LoadStateDialog implements android.view.View.OnClickListener
{
    private View contentView;
    // 时间
    TextView timeText;
    // 返回
    private TextView backBtn;
    private TextView resultText;
    // 周一
    private TextView monText;
    // 周二
    private TextView tuesText;
    // 周三
    private TextView wedText;
    // 周四
    private TextView thurText;
    // 周五
    private TextView friText;

    /**
     * Selected weekdays, shared by applyPrivilegeSet, the weekday taps, highlightWeekDay and the
     * JSON built when the switch is clicked.
     */
    WeekUtils weekUtils = new WeekUtils();
    // 开关
    Switch alarmSwitch;
    /**
     * Stored by applyPrivilegeSet; the switch handler reads its privilege ID.
     */
    PrivilegeSetResult privilegeSetResult;

    public PrivilegeAlarmPage(Context context)
    {
        super(context);
    }

    public final void applyPrivilegeSet(PrivilegeSetResult privilegeSetResult)
    {
        this.privilegeSetResult = privilegeSetResult;
        // With no morning-call data, every view keeps its layout default.
        if (this.privilegeSetResult.getMorningCall() != null)
        {
            // Only IsOpen == 1 checks the switch; any other value leaves it unchecked.
            if (this.privilegeSetResult.getMorningCall().getIsOpen() == 1)
            {
                this.alarmSwitch.setChecked(true);
            }
            else
            {
                this.alarmSwitch.setChecked(false);
            }

            if (!TextUtils.isEmpty(this.privilegeSetResult.getMorningCall().getCallTime()))
            {
                this.timeText.setText(this.privilegeSetResult.getMorningCall().getCallTime());
            }
            // Loads the whole comma-separated day string into weekUtils before the loop, because
            // highlightWeekDay reads weekUtils to choose each background and the result text.
            this.weekUtils.saveAll(this.privilegeSetResult.getMorningCall().getWeekDay());
            // For example "1,3," splits to "1" and "3" because Java's split drops trailing empty
            // strings; blank entries such as " " are skipped after trim, and each remaining entry
            // must be numeric for Integer.valueOf.
            String[] weekDayArray = this.privilegeSetResult.getMorningCall().getWeekDay().split(",");
            for (int i = 0; i < weekDayArray.length; i++)
            {
                if (!TextUtils.isEmpty(weekDayArray[i].trim()))
                {
                    switch (Integer.valueOf(weekDayArray[i].trim()))
                    {
                        // Only codes 1 to 5 map to Monday through Friday; any other number, such
                        // as 6 or 0, is ignored.
                        case 1:
                            highlightWeekDay(this.monText);
                            break;
                        case 2:
                            highlightWeekDay(this.tuesText);
                            break;
                        case 3:
                            highlightWeekDay(this.wedText);
                            break;
                        case 4:
                            highlightWeekDay(this.thurText);
                            break;
                        case 5:
                            highlightWeekDay(this.friText);
                            break;
                        default:
                            break;
                    }
                }
            }

            // Overwrites the "重复, " text set by highlightWeekDay with the bare day names, but only
            // when the day string is non-empty.
            if (!TextUtils.isEmpty(this.privilegeSetResult.getMorningCall().getWeekDay()))
            {
                this.resultText.setText(this.weekUtils.getWeekDayName());
            }
        }
    }

    @Override
    protected final void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // 获取主要页面布局
        contentView = ReflectResource.getInstance(mContext).getLayoutView("kp_vip_set_time");
        // The content view must be set before the lookups below, because each getWidgetView call
        // searches contentView.
        setContentView(contentView);

        // 返回按钮
        backBtn = (TextView) ReflectResource.getInstance(mContext).getWidgetView(contentView, "btn_back");
        // 设置选中的时间
        timeText = (TextView) ReflectResource.getInstance(mContext).getWidgetView(contentView, "kp_time_tv");
        // 最终的结果
        resultText = (TextView) ReflectResource.getInstance(mContext).getWidgetView(contentView, "kp_pickup_result_tv");
        // 星期一
        monText = (TextView) ReflectResource.getInstance(mContext).getWidgetView(contentView, "kp_mon_tv");
        // 星期二
        tuesText = (TextView) ReflectResource.getInstance(mContext).getWidgetView(contentView, "kp_tues_tv");
        // 星期三
        wedText = (TextView) ReflectResource.getInstance(mContext).getWidgetView(contentView, "kp_wed_tv");
        // 星期四
        thurText = (TextView) ReflectResource.getInstance(mContext).getWidgetView(contentView, "kp_thur_tv");
        // 星期五
        friText = (TextView) ReflectResource.getInstance(mContext).getWidgetView(contentView, "kp_fri_tv");
        // 开关
        alarmSwitch = (Switch) ReflectResource.getInstance(mContext).getWidgetView(contentView, "kp_alarmclock_switch");

        // 返回
        backBtn.setOnClickListener(this);
        // 设置时间
        timeText.setOnClickListener(this);
        // 选择应该闹铃的周一
        monText.setOnClickListener(this);
        // 选择应该闹铃的周二
        tuesText.setOnClickListener(this);
        // 选择应该闹铃的周三
        wedText.setOnClickListener(this);
        // 选择应该闹铃的周四
        thurText.setOnClickListener(this);
        // 选择应该闹铃的周五
        friText.setOnClickListener(this);

        // The switch has its own listener rather than the shared onClick, so the request goes out
        // only when the user clicks it; setChecked calls elsewhere do not fire click listeners.
        alarmSwitch.setOnClickListener(new View.OnClickListener()
        {

            @Override
            public final void onClick(View v)
            {
                try
                {
                    LogUtil.i("设置闹钟>>>" + alarmSwitch.isChecked());
                    JSONObject callTimeJson = new JSONObject();
                    // Sends the label text as shown, for example "7：5" after the picker sets 7:05.
                    callTimeJson.put("CallTime", timeText.getText().toString());
                    // By the time the click is handled, isChecked already holds the new state.
                    if (alarmSwitch.isChecked())
                    {
                        callTimeJson.put("WeekDay", weekUtils.getWeekDayValue());
                        callTimeJson.put("IsOpen", 1); // 是否开启
                    }
                    else
                    {
                        // Switching off sends "0," and IsOpen 0, but weekUtils keeps its selection
                        // for the next time the switch is turned on.
                        callTimeJson.put("WeekDay", "0,");
                        callTimeJson.put("IsOpen", 0);
                    }
                    // The ID is joined with "" to turn it into the string argument.
                    PayManager.getInstance().setPrivilege(mContext, privilegeSetResult.getPrivilegeInfo().getID() + "",
                            callTimeJson.toString());
                }
                catch (JSONException e)
                {
                    // 忽略
                }
            }
        });
    }

    @Override
    public final View getContentView()
    {
        // Gives LoadStateDialog no separate content view.
        return null;
    }

    @Override
    public final void onClick(View v)
    {
        int id = v.getId();

        // Opens a picker set to the current hour and minute; false selects 12-hour display.
        if (id == timeText.getId())
        {// 选择时间
            // 定义设置时间对话框
            TimePickerDialog timePickerDialog = new TimePickerDialog(mContext, new TimePickerDialog.OnTimeSetListener()
            {

                @Override
                public final void onTimeSet(TimePicker view, int hourOfDay, int minute)
                {
                    // 将时间设置到主页面
                    timeText.setText(hourOfDay + "：" + minute);
                }
            }, Calendar.getInstance().get(Calendar.HOUR_OF_DAY), Calendar
                    .getInstance().get(Calendar.MINUTE), false);

            timePickerDialog.show();

        }
        else if (id == backBtn.getId())
        {// 返回
            // 关闭当前页面及相关对话框
            DialogManager.getInstance().closeVipButlerNotBindDialog();
            // Back closes this page together with the related dialogs through DialogManager.
            DialogManager.getInstance().closeVipButlerDialog();
            DialogManager.getInstance().closeVipButlerNotSetAlarmDialog();
            DialogManager.getInstance().closeTimePickupDialog();

        }
        else if (id == monText.getId())
        {// 设置周一
            // Each weekday edit unchecks the switch, so the changed selection is sent only when
            // the user turns the switch on again.
            alarmSwitch.setChecked(false);
            // Saves the label text; highlightWeekDay then reads the updated state.
            weekUtils.save(monText.getText().toString(), null);

            highlightWeekDay(monText);
        }
        else if (id == tuesText.getId())
        {// 设置周二
            alarmSwitch.setChecked(false);
            weekUtils.save(tuesText.getText().toString(), null);

            highlightWeekDay(tuesText);
        }
        else if (id == wedText.getId())
        {// 设置周三
            alarmSwitch.setChecked(false);
            weekUtils.save(wedText.getText().toString(), null);

            highlightWeekDay(wedText);
        }
        else if (id == thurText.getId())
        {// 设置周四
            alarmSwitch.setChecked(false);
            weekUtils.save(thurText.getText().toString(), null);

            highlightWeekDay(thurText);
        }
        else if (id == friText.getId())
        {// 设置周五
            alarmSwitch.setChecked(false);
            weekUtils.save(friText.getText().toString(), null);

            highlightWeekDay(friText);
        }
    }

    /**
     * Sets the background from whether weekUtils holds the day's label, then shows "无" when no day
     * names remain, or otherwise "重复, " followed by the names.
     */
    private void highlightWeekDay(TextView view)
    {
        // 重新设置背景
        if (!weekUtils.isExist(view.getText().toString()))
        {
            view.setBackground(ReflectResource.getInstance(mContext).getDrawable("bg_vip_time"));
        }
        else
        {
            view.setBackground(null);
        }

        if (TextUtils.isEmpty(weekUtils.getWeekDayName()))
        {
            resultText.setText("无");
        }
        else
        {
            resultText.setText("重复, " + weekUtils.getWeekDayName());
        }
    }
}
