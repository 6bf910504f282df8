/*
 * Fills a form from the server's user info and sends the edited values back. onCreate loads the
 * layout, finds the widgets, registers the click handlers and the UCGetUserInfoCallBack, then
 * shows the cached name and VIP level before starting the sync. The callback fills the form, may
 * lock the identity fields and ends the loading state. Typing an 18-character ID card fills the
 * birthday, the sex picker keeps sexCode in step with the label, and saving validates the ID card
 * before sending.
 */
package com.zalrezo.pay.dialog;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.DatePicker;
import android.widget.TextView;

import com.zalrezo.pay.base.LoadStateDialog;
import com.zalrezo.pay.callback.UCGetUserInfoCallBack;
import com.zalrezo.pay.manager.CallBackRegistry;
import com.zalrezo.pay.manager.DialogManager;
import com.zalrezo.pay.manager.ImageLoader2;
import com.zalrezo.pay.manager.PayManager;
import com.zalrezo.pay.model.response.UCUserInfoResult;
import com.zalrezo.pay.util.IDCardCheckUtils;
import com.zalrezo.pay.util.LogUtil;
import com.zalrezo.pay.util.UserUtil;
import com.zalrezo.pay.widget.CircleImageView;
import com.zalrezo.pay.widget.CustomText;
import com.kaopu.supersdk.utils.ToastUtil;
import com.kaopu.supersdk.utils.resloader.ReflectResource;

import java.text.ParseException;

/**
 * Edits the user's real name, sex, birthday, ID card and address. Data loads through
 * startDataSync, arrives through the registered callback, and is saved with updateUserInfo.
 */
public final class VipUserInfoDialog extends LoadStateDialog implements View.OnClickListener {

    private View contentView;// Dialog的布局资源
    private TextView saveButton;//保存按钮
    private TextView backButton;//现实 返回按钮 关闭当前dialog
    CustomText cnNameInput;//真实姓名输入 EditText
    TextView sexText;//性别 dialog
    /**
     * The sex picker and loaded user info both set this code.
     */
    String sexCode = "1";//默认 1,男 ; 2 女
    TextView birthdayText;//出生年月日
    CustomText idCardInput;//身份证 输入框
    CustomText addressInput;//收货地址 输入框
    private TextView vipLevelText;//用户的等级显示 V1 V2 V3 ...

    private TextView userNameText;//用户名称
    private CircleImageView avatarImage;//用户的头像

    /**
     * Written only by the date listener built in the constructor. Month is zero-based there, which
     * is why the birthday text adds one.
     */
    int year;
    int month;
    int day;
    /**
     * The sex picker, built on the first tap on the sex label and reused for later taps.
     */
    private Dialog dialog;

    public VipUserInfoDialog(Context context) {
        super(context);
        // 日期选择监听，未挂到任何控件上
        new DatePickerDialog.OnDateSetListener() {

            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                VipUserInfoDialog dialog = VipUserInfoDialog.this;
                dialog.year = year;
                dialog.month = monthOfYear;
                dialog.day = dayOfMonth;


                // Example: picking 7 March 1990 gives monthOfYear 2, so the text reads "1990-3-7",
                // with no zero padding.
                dialog.birthdayText.setText(dialog.year + "-" + (dialog.month + 1) + "-" + dialog.day);
            }
        };
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        init(savedInstanceState);
        initView();
        initListener();
        // toLoadData runs after initListener, so the user info callback is already registered when
        // startDataSync is called.
        toLoadData();
    }

    private void init(Bundle savedInstanceState) {
        contentView = ReflectResource.getInstance(mContext).getLayoutView("kp_vip_userinfo");
        setContentView(contentView);
    }

    private void initView() {
        userNameText = (TextView) ReflectResource.getInstance(mContext).getWidgetView(contentView, "kp_username_tv");
        cnNameInput = (CustomText) ReflectResource.getInstance(mContext).getWidgetView(contentView, "username_input_et");
        sexText = (TextView) ReflectResource.getInstance(mContext).getWidgetView(contentView, "kp_sex_tv");
        birthdayText = (TextView) ReflectResource.getInstance(mContext).getWidgetView(contentView, "kp_user_brith");
        idCardInput = (CustomText) ReflectResource.getInstance(mContext).getWidgetView(contentView, "kp_idcard_et");
        addressInput = (CustomText) ReflectResource.getInstance(mContext).getWidgetView(contentView, "kp_user_addres_et");
        saveButton = (TextView) ReflectResource.getInstance(mContext).getWidgetView(contentView, "kp_link_pay_save_tv");
        backButton = (TextView) ReflectResource.getInstance(mContext).getWidgetView(contentView, "kp_btn_userinfo_back");
        vipLevelText = (TextView) ReflectResource.getInstance(mContext).getWidgetView(contentView, "kp_vip_level_info_tv");
        avatarImage = (CircleImageView) ReflectResource.getInstance(mContext).getWidgetView(contentView, "kp_img");
        avatarImage.setBorderWidth(0);
        avatarImage.setBorderColor(0xFFFFFF);
        // 身份证号满18位时自动填充出生日期
        idCardInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start,
                                      int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Example: the input "123456199003071234" yields "1990-03-07", taken from
                // characters 6 to 9, 10 to 11 and 12 to 13. An input of any other length leaves
                // the birthday untouched.
                if (idCardInput.getText().toString().length() == 18) {
                    birthdayText.setText(idCardInput.getText().toString().substring(6, 10) + "-" + idCardInput.getText().toString().substring(10, 12) + "-" + idCardInput.getText().toString().substring(12, 14));
                }
            }

        });

        // The avatar is loaded here and again in onStart, each time passing the default_user
        // drawable from ReflectResource.
        ImageLoader2 imageLoader = new ImageLoader2();
        imageLoader.displayCircle(avatarImage, UserUtil.getLoginResult().getImg(),
                ReflectResource.getInstance(mContext).getDrawable("default_user"), false);

    }

    private void initListener() {
        VipUserInfoDialog dialog = this;
        saveButton.setOnClickListener(dialog);
        backButton.setOnClickListener(dialog);
        birthdayText.setOnClickListener(dialog);
        sexText.setOnClickListener(dialog);
        // Registered before toLoadData starts the sync. Success and failure both call
        // onLoadSuccess, closing the onLoadStart begun there.
        CallBackRegistry.getInstance().setUCGetUserInfoCallBack(new UCGetUserInfoCallBack() {

            @Override
            public void onRequestSuccess(UCUserInfoResult result) {
                // Caches the fresh result in UserUtil, where toLoadData reads the VIP level the
                // next time the dialog opens.
                UserUtil.setUcUserInfoResult(result);
                // Name entry is re-enabled first. It is locked again, together with the ID card
                // and birthday fields, only when both name and ID card came back non-empty.
                cnNameInput.setEnabled(true);
                if (!TextUtils.isEmpty(result.getCNName())
                        && !TextUtils.isEmpty(result.getIDCard())) {

                    cnNameInput.setText(result.getCNName());
                    idCardInput.setText(result.getIDCard());

                    cnNameInput.setEnabled(false);
                    idCardInput.setEnabled(false);
                    birthdayText.setEnabled(false);
                }

                sexText.setText(result.getSex());
                // Any sex value other than "女", including null, maps to "1".
                sexCode = "女".equals(result.getSex()) ? "2" : "1";
                birthdayText.setText(result.getBirthday());
                // Setting the ID card text runs the watcher, so an 18-character ID overwrites the
                // birthday written just above with the date taken from the ID.
                idCardInput.setText(result.getIDCard());
                addressInput.setText(result.getAddress());

                onLoadSuccess();
            }

            @Override
            public void onRequestFailure() {
                onLoadSuccess();
            }

        });
    }

    private void toLoadData() {
        VipUserInfoDialog dialog = this;
        dialog.userNameText.setText(UserUtil.getLoginResult().getUcusername());
        // The VIP level shows only when user info was cached earlier. The request started below
        // does not update this text.
        if (UserUtil.getUcUserInfoResult() != null && UserUtil.getUcUserInfoResult().getVipInfo() != null) {
            dialog.vipLevelText.setText("V" + UserUtil.getUcUserInfoResult().getVipInfo().getVIP());
        }

        onLoadStart();
        PayManager.getInstance().startDataSync(dialog.mContext);

    }

    @Override
    public View getContentView() {
        return contentView;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == saveButton.getId()) {//保存提交
            UCUserInfoResult result = new UCUserInfoResult();
            result.setCNName(cnNameInput.getText().toString());
            // Sends "2" for "女" (loaded or picked) and "1" otherwise.
            result.setSex(sexCode);
            result.setBirthday(birthdayText.getText().toString());
            result.setIDCard(idCardInput.getText().toString());
            result.setAddress(addressInput.getText().toString());
            try {
                // A non-empty warning stops the save and is shown as a toast. A ParseException is
                // only logged, and the save then goes ahead.
                String warn = IDCardCheckUtils.IDCardValidate(result.getIDCard());
                if (!TextUtils.isEmpty(warn)) {
                    ToastUtil.showToast(warn, mContext);
                    return;
                }
            } catch (ParseException e) {
                LogUtil.e(e.getMessage());
            }
            // Only the ID card is validated. The name, birthday and address are sent exactly as
            // shown.
            PayManager.getInstance().updateUserInfo(mContext, result);
        } else if (id == backButton.getId()) {//关闭当前dialog
            DialogManager.getInstance().closeVipUserInfoRecordDialog();
        } else if (id == birthdayText.getId()) {//出生年月日：不做处理

        } else if (id == sexText.getId()) {//性别选择弹出框
            VipUserInfoDialog dialog = this;
            // Preselects index 1 ("女") when the label shows it, and index 0 otherwise. The index
            // is used only when the picker is first built, since later taps reuse that picker.
            int sexSelected = dialog.sexText.getText().toString().trim().equals("女") ? 1 : 0;
            if (dialog.dialog == null) {//只初始化一次，否则后期只是需要show()
                AlertDialog.Builder builder = new AlertDialog.Builder(dialog.mContext);
                builder.setTitle("性别选择");
                final String[] items = new String[]{"男", "女"};
                // which is the index into items: 0 sets "男" with code "1", and 1 sets "女" with
                // code "2". The dialog parameter here is the picker, so dismiss closes only the
                // picker.
                builder.setSingleChoiceItems(items, sexSelected, new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        switch (which) {
                            case 0:
                                sexText.setText("男");
                                sexCode = "1";
                                dialog.dismiss();
                                break;

                            case 1:
                                sexText.setText("女");
                                sexCode = "2";
                                dialog.dismiss();
                                break;
                        }
                    }
                });

                dialog.dialog = builder.create();
            }
            dialog.dialog.show();
        }
    }

    @Override
    protected void onStart() {
        // Reloads the avatar each time the dialog starts, in addition to the load in initView.
        super.onStart();
        // 加载头像
        ImageLoader2 imageLoader = new ImageLoader2();
        imageLoader.displayCircle(avatarImage, UserUtil.getLoginResult().getImg(),
                ReflectResource.getInstance(mContext).getDrawable("default_user"), false);
    }

    @Override
    public void onBackPressed() {
        // Closes through DialogManager after the default back handling, the same call the back
        // button makes.
        super.onBackPressed();
        DialogManager.getInstance().closeVipUserInfoRecordDialog();
    }

}
