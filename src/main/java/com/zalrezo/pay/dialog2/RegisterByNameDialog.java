/*
 * Registers an account by user name and password, with an optional verification code step.
 * onCreateView looks up the widgets, initListener and removeListener attach and detach this dialog
 * as the one click handler, and onClick routes each tap by view id. A register tap validates input
 * through checkAccount before asking PayManager to register. handleRegisterResult acts on the
 * outcome and may reveal the code field and draw the code on checkView. Once that field is
 * visible, every later register tap must carry a non-empty code.
 */
package com.zalrezo.pay.dialog2;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalrezo.pay.base.BaseBlurDialog;
import com.zalrezo.pay.constants.PayConstants;
import com.zalrezo.pay.manager.DialogManager;
import com.zalrezo.pay.manager.PayManager;
import com.zalrezo.pay.util.CheckUtil;
import com.zalrezo.pay.util.UserStatsParams;
import com.zalrezo.pay.util.UserUtil;
import com.zalrezo.pay.widget.CheckView;
import com.zalrezo.pay.widget.CustomText;
import com.kaopu.supersdk.utils.ToastUtil;
import com.kaopu.supersdk.utils.resloader.ReflectResource;

/**
 * 用户名注册
 */
public final class RegisterByNameDialog extends BaseBlurDialog implements
		View.OnClickListener {

	/**
	 * 账号编辑框
	 */
	private CustomText accountEdit;

	/**
	 * 密码编辑框
	 */
	private CustomText passwordEdit;
	/**
	 * 密码显示开关
	 */
	private ImageView passwordToggle;

	private TextView registerButton;

	private TextView loginTextView;

	private TextView telRegisterText;

	private TextView accountKeyRegister;
	
    private CheckView checkView;

	/**
	 * 验证码编辑框
	 */
	private CustomText checkCodeEdit;

	/**
	 * 检查码
	 */
	private String checkCode = "";

    private LinearLayout checkCodeLayout;

	private View contentView;

    public RegisterByNameDialog(Context context) {
		super(context);
	}

	public View onCreateView(LayoutInflater inflater,
			ViewGroup container, Bundle savedInstanceState) {
		contentView = ReflectResource.getInstance(mContext).getLayoutView(
				"pay_reg_account_layout");
		// Cancelling follows the shared PayConstants flag, and onCancel checks the same flag to
		// decide whether to jump to phone login.
		setCancelable(PayConstants.KP_FLB_LOGIN_CANCEL);

		checkCodeEdit = (CustomText) ReflectResource.getInstance(mContext).getWidgetView( contentView, "kaopu_check_email_code_et");
        checkView = (CheckView) ReflectResource.getInstance(mContext).getWidgetView( contentView, "kaopu_check_email_code_refresh_tv");
        checkCodeLayout = (LinearLayout) ReflectResource.getInstance(mContext).getWidgetView( contentView, "kaopu_check_email_code_layout");
		accountEdit = (CustomText) ReflectResource.getInstance(mContext)
				.getWidgetView(contentView, "kaopu_pay_reg_accout_ed");

		passwordEdit = (CustomText) ReflectResource.getInstance(mContext)
				.getWidgetView(contentView, "kaopu_pay_reg_password_ed");

		// 显示密码
		passwordToggle = (ImageView) ReflectResource.getInstance(mContext)
				.getWidgetView(contentView, "kaopu_pay_change_passwd_status");

		registerButton = (TextView) ReflectResource.getInstance(mContext)
				.getWidgetView(contentView, "kaopu_pay_reg_bt");

		loginTextView = (TextView) ReflectResource.getInstance(mContext)
				.getWidgetView(contentView, "kaopu_pay_reg_textview_login");

		telRegisterText = (TextView) ReflectResource.getInstance(mContext)
				.getWidgetView(contentView, "kaopu_pay_reg_tel");

		accountKeyRegister = (TextView) ReflectResource.getInstance(mContext)
				.getWidgetView(contentView, "account_key_register");
		CheckUtil.inputFilterSpace(accountEdit);
		CheckUtil.inputFilterSpace(passwordEdit);
        // Reset on each view creation so a code from an earlier showing is not resent; it stays
        // empty unless the code field is shown.
        checkCode="";
		return contentView;
	}
	
	@Override
		public void onCancel(DialogInterface dialog) {
			super.onCancel(dialog);
			if (PayConstants.KP_FLB_LOGIN_CANCEL) {
				// Reuses the login link's own click path, so cancelling lands on phone login
				// exactly as a tap on that link would.
				loginTextView.performClick();
			}
		}

	@Override
	public void initListener() {
		super.initListener();
		// This dialog is the single listener for all six views; removeListener clears the same
		// six, so keep the two lists in step.
		registerButton.setOnClickListener(this);
		loginTextView.setOnClickListener(this);
		telRegisterText.setOnClickListener(this);
		passwordToggle.setOnClickListener(this);
        checkView.setOnClickListener(this);
		accountKeyRegister.setOnClickListener(this);
	}

	@Override
	public void removeListener() {
		super.removeListener();
		registerButton.setOnClickListener(null);
		loginTextView.setOnClickListener(null);
		telRegisterText.setOnClickListener(null);
		passwordToggle.setOnClickListener(null);
        checkView.setOnClickListener(null);
        accountKeyRegister.setOnClickListener(null);
	}

	/**
	 * 校验账号和密码
	 * @return 错误提示，校验通过时为null
	 */
	private String checkAccount(String account, String password) {
		// Checks run in a fixed order and the first failure's message is returned, so an empty
		// account is reported before anything about the password.
		if (account.equals("")) {
			return "\u8d26\u53f7\u4e0d\u80fd\u4e3a\u7a7a";
		}
		// Length comes from CheckUtil.length, not String.length, and must be 6 to 20: a result of
		// 5 returns the too-short message and 21 the too-long one.
		int length = CheckUtil.length(account);
		if (length < 6) {
			return "\u8d26\u53f7\u592a\u77ed";
		}
		if (length > 20) {
			return "\u8d26\u53f7\u592a\u957f";
		}
		// Space and colon are rejected before the general name check runs.
		if (account.contains(" ") || account.contains(":")) {
			return "\u8d26\u53f7\u4e0d\u5408\u6cd5";
		}
		if (!CheckUtil.checkUserNameValid(account)) {
			return "\u8d26\u53f7\u53ea\u80fd\u662f6-20\u4f4d\u5b57\u6bcd\u3001\u6570\u5b57\u6216\u4e2d\u6587";
		}
		// The password is checked only after the account has passed every check.
		if (TextUtils.isEmpty(password)) {
			return "\u5bc6\u7801\u4e0d\u80fd\u4e3a\u7a7a";
		}
		if (!CheckUtil.checkpwdValid(password)) {
			return "\u5bc6\u7801\u957f\u5ea6\u4e3a6-29\u4f4d";
		}
		return null;
	}

	@Override
	public void onClick(View v) {
		int viewId = v.getId();
		if (viewId == registerButton.getId()) {// 注册
			String accountStr = accountEdit.getText().toString();
			String passwordStr = passwordEdit.getText().toString();
            // A null result means every check passed, and TextUtils.isEmpty treats that null as
            // success.
            String errorInfo = checkAccount(accountStr, passwordStr);
            if (TextUtils.isEmpty(errorInfo)) {
                // A code is required only after handleRegisterResult has made this layout visible;
                // while it is hidden, checkCode keeps the empty value from onCreateView.
                if(checkCodeLayout.getVisibility() == View.VISIBLE){
                    checkCode = checkCodeEdit.getText().toString();
                    if(TextUtils.isEmpty(checkCode)){
                        ToastUtil.showToast(ReflectResource.getInstance(mContext).getString("kaopu_checkcode_is_empty"), mContext);
                        return;
                    }
                }
				// The progress dialog stays up until handleRegisterResult closes it for state 0, 1
				// or 3.
				DialogManager.getInstance().showProgressDialog("",
								mContext);
				PayManager.getInstance().register(mContext, accountStr, null,
						passwordStr, checkCode);
			} else {
				ToastUtil.showToast(errorInfo, mContext);
			}
		} else if (viewId == passwordToggle.getId()) {
			// Only the exact text class plus password variation counts as hidden and is switched
			// to plain text with the open icon; any other input type is switched to hidden.
			if (passwordEdit.getInputType() == (InputType.TYPE_TEXT_VARIATION_PASSWORD | InputType.TYPE_CLASS_TEXT)) {
				passwordToggle.setImageDrawable(ReflectResource.getInstance(
						mContext).getDrawable("kp_login_icon_pswd_open"));
				passwordEdit.setInputType(InputType.TYPE_CLASS_TEXT);
			} else {
				passwordToggle.setImageDrawable(ReflectResource.getInstance(
						mContext).getDrawable("kp_login_icon_pswd"));
				passwordEdit.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD | InputType.TYPE_CLASS_TEXT);
			}
		} else if (viewId == loginTextView.getId()) {// 切换到手机登陆
			UserUtil.userloginByTel(mContext);
		} else if (viewId == telRegisterText.getId()) {
			// 设置用户行为
			UserStatsParams.getUserStatsParams(mContext).saveUserAct(UserStatsParams.UserAct.BTN_REGIST_USEPHONE);
			DialogManager.getInstance().showRegisterByTelDialog(mContext, true);
		} else if (v.getId() == checkView.getId()) {//刷新验证码
            // Shows the progress dialog before asking PayManager for a new code.
            DialogManager.getInstance().showProgressDialog("",mContext);
            PayManager.getInstance().requestRegisterCheckCode(mContext);
        } else if (viewId == accountKeyRegister.getId()) {
            DialogManager.getInstance().showRegisterDialog(mContext);
        }
	}


	/**
	 * 处理注册结果
	 * @param state
	 *            注册结果
	 * @param message
	 *            验证码
	 */
	public void handleRegisterResult(int state, String message) {
		// State 2 returns without closing the progress dialog, and the default case changes
		// nothing.
		switch (state) {
		case 0:
			DialogManager.getInstance().closeProgressDialog();
			return;
		case 1:// 注册成功
			DialogManager.getInstance().closeProgressDialog();
			DialogManager.getInstance().closeRegisterByNameDialog();
			return;
		case 2:
			return;
        case 3:// 需要验证码
            // Shows the code field so the next register tap must include a code, and keeps message
            // as checkCode until that tap reads the field.
            checkCodeLayout.setVisibility(View.VISIBLE);
            DialogManager.getInstance().closeProgressDialog();
            this.checkCode = message;
            // A null or empty message returns here with the field already visible but nothing
            // drawn on checkView.
            if( !TextUtils.isEmpty(message) && message.length() != 0){
                // Splits message into one-character strings for checkView: for example "a7Kq"
                // becomes ["a", "7", "K", "q"]. substring counts UTF-16 units, so a character
                // outside the basic plane would be split in two.
                String checkCodeList[] = new String[message.length()];

                for(int index=0;index<message.length();index++){
                    checkCodeList[index] = message.substring(index, index+1);
                }
                checkView.getValidataAndSetImage(checkCodeList);
            }else{
                return;
            }
            break;
		default:
			break;
		}
	}

	
	@Override
	public void onDestroyView() {
		super.onDestroyView();
		  // Frees checkView's resources when the view is torn down; the null check covers the case
		  // where onCreateView never ran.
		  if (checkView != null) {
	      	checkView.recycleResource();
	      }
	}
}
