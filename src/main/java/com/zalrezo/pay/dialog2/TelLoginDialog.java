/*
 * Signs a user in with a phone account and password and offers a drop-down of phone accounts
 * stored in AccountStore. onCreateView reads the cancel setting from an assets file, looks up the
 * widgets and fills the account list. initListener and removeListener attach and detach this
 * dialog as the click and item listener. Choosing a drop-down entry fills both fields, decoding
 * the stored password with DesUtil. Closing the popup lets TelLoginDismissListener show again the
 * rows that were hidden while it was open.
 */
package com.zalrezo.pay.dialog2;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Build;
import android.os.Bundle;
import android.text.InputType;
import android.text.Selection;
import android.text.TextUtils;
import android.view.ActionMode;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.zalrezo.pay.adapter.AccountListAdapter;
import com.zalrezo.pay.base.BaseBlurDialog;
import com.zalrezo.pay.constants.PayConstants;
import com.zalrezo.pay.manager.CallBackRegistry;
import com.zalrezo.pay.manager.DialogManager;
import com.zalrezo.pay.manager.PayManager;
import com.zalrezo.pay.message.AccountStore;
import com.zalrezo.pay.util.CheckUtil;
import com.zalrezo.pay.util.FileUtil;
import com.zalrezo.pay.util.LogUtil;
import com.zalrezo.pay.util.UserStatsParams;
import com.zalrezo.pay.util.UserUtil;
import com.zalrezo.pay.widget.CustomText;
import com.kaopu.supersdk.utils.DesUtil;
import com.kaopu.supersdk.utils.ScreenUtils;
import com.kaopu.supersdk.utils.resloader.ReflectResource;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Properties;

/**
 * 手机登录
 * 
 */
@SuppressLint("NewApi")
public final class TelLoginDialog extends BaseBlurDialog implements
		View.OnClickListener, AdapterView.OnItemClickListener {

	/**
	 * 注册按钮
	 */
	private TextView registerButton;

	/**
	 * 登录按钮
	 */
	private TextView loginButton;
	/**
	 * 忘记账号按钮
	 */
	private TextView forgetAccountButton;
	/**
	 * 忘记密码
	 */
	private TextView forgetPwdButton;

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

	/**
	 * 之前登录过多个账号时，显示之前登录过的账号
	 */
	private ImageView moreAccountButton;

	private TextView accountTextView;

	private LinearLayout accountLayout;
	/**
	 * Package-private so TelLoginDismissListener can set this and loginLayout visible again when
	 * the popup closes.
	 */
	LinearLayout passwordLayout;
	LinearLayout loginLayout;
	/**
	 * 别的用户
	 */
	private View accountListLayout;

	private PopupWindow popupWindow;

	/**
	 * Starts as an empty list and, when accounts are stored, is replaced by the fixed-size list
	 * from Arrays.asList, on which add or remove would throw.
	 */
	private List<String> accountList;
	private ListView accountListView;

	/**
	 * 显示账户历史
	 */
	private AccountListAdapter accountAdapter;

	/**
	 * 登录框是否可取消
	 */
	private boolean cancelEnabled = false;

	private View contentView;

	public TelLoginDialog(Context context)
	{
		super(context);
	}

	@Override
	public View onCreateView(LayoutInflater inflater,
			ViewGroup container,
			Bundle savedInstanceState) {
		contentView = ReflectResource.getInstance(mContext).getLayoutView(
				"pay_login_tel_layout");
		// Reads LoginDialogCancleEnable from the KPFLB.ini asset. A missing file, a missing key
		// (prop.get returns null, so toString throws) or any other failure is only logged and
		// leaves cancelEnabled false. parseBoolean yields true only for "true", ignoring case.
		InputStream in = null;
		try {
			Properties prop = new Properties();
			in = getResources().getAssets().open("KPFLB.ini");
			prop.load(in);
			cancelEnabled = Boolean.parseBoolean(prop.get(
					"LoginDialogCancleEnable").toString());
		} catch (Exception ex) {
			LogUtil.e(ex.getMessage());
		} finally {
			// Runs on every path, whether or not the read succeeded.
			FileUtil.closeQuietly(in);
		}
		setCancelable(cancelEnabled);

		// Inflated separately; it becomes the popup's content on the first tap of
		// moreAccountButton.
		accountListLayout = ReflectResource.getInstance(mContext).getLayoutView(
				"pay_account_list_layout");

		accountLayout = (LinearLayout) ReflectResource.getInstance(mContext)
				.getWidgetView(contentView, "pay_account_layout");

		passwordLayout = (LinearLayout) ReflectResource.getInstance(mContext)
				.getWidgetView(contentView, "pay_account_passwd");

		loginLayout = (LinearLayout) ReflectResource.getInstance(mContext)
				.getWidgetView(contentView, "pay_account_login_layout");

		accountEdit = (CustomText) ReflectResource.getInstance(mContext)
				.getWidgetView(contentView, "kaopu_pay_login_accout_ed");

		passwordEdit = (CustomText) ReflectResource.getInstance(mContext)
				.getWidgetView(contentView, "kaopu_pay_login_pwd_ed");

		// 显示密码
		passwordToggle = (ImageView) ReflectResource.getInstance(mContext)
				.getWidgetView(contentView, "kaopu_pay_change_passwd_status");

		registerButton = (TextView) ReflectResource.getInstance(mContext)
				.getWidgetView(contentView, "kaopu_pay_login_register_bt");

		loginButton = (TextView) ReflectResource.getInstance(mContext)
				.getWidgetView(contentView, "kaopu_pay_login_login_bt");

		accountTextView = (TextView) ReflectResource.getInstance(mContext)
				.getWidgetView(contentView, "kaopu_pay_login_textview_account");

		forgetAccountButton = (TextView) ReflectResource
				.getInstance(mContext).getWidgetView(contentView,
						"kaopu_pay_login_forget_account_bt");

		forgetPwdButton = (TextView) ReflectResource.getInstance(mContext)
				.getWidgetView(contentView, "kaopu_pay_login_forget_pwd_bt");

		moreAccountButton = (ImageView) ReflectResource.getInstance(mContext)
				.getWidgetView(contentView, "kaopu_pay_login_moreaccount_bt");

		disableTextSelection(accountEdit);
		disableTextSelection(passwordEdit);

		accountListView = (ListView) ReflectResource.getInstance(mContext)
				.getWidgetView(accountListLayout, "pay_account_listview");
		CheckUtil.inputFilterSpace(passwordEdit);

		accountList = new ArrayList<>();
		// Stored phone accounts are joined with '&', so "a&b" splits into [a, b]. The adapter is
		// created only when the stored string is non-empty, so accountAdapter stays null
		// otherwise.
		String telAccounts = AccountStore.getTelAccounts(mContext);
		if (!TextUtils.isEmpty(telAccounts)) {
			String userIdStrs[] = telAccounts.split("&");
			accountList = Arrays.asList(userIdStrs);
			accountAdapter = new AccountListAdapter(mContext, accountList,
					"login_from_tel");
			accountListView.setAdapter(accountAdapter);
		}

		// With exactly one stored account, that account is filled in and the cursor placed at its
		// end.
		if (accountList.size() == 1) {
			accountEdit.setText(accountList.get(0));
			Selection.setSelection(accountEdit.getText(), accountEdit.getText()
					.toString().length());
		}
		// Applied after the block above, so the field ends up showing whatever getLastTelAccount
		// returns.
		String tel = AccountStore.getLastTelAccount(mContext);
		accountEdit.setText(tel);
		return contentView;
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		super.onCancel(dialog);
		// Closes and notifies only when the asset enabled cancelling and a login callback is
		// registered; otherwise super.onCancel is all that runs.
		if ((cancelEnabled)
				&& (CallBackRegistry.getInstance().getLoginCallBack() != null)) {
			DialogManager.getInstance().closeLoginDialog();
			CallBackRegistry.getInstance().getLoginCallBack()
					.onLoginCanceled();
		}
	}

	@Override
	public void initListener() {
		super.initListener();
		// Same set of views as removeListener clears; keep the two in step.
		registerButton.setOnClickListener(this);
		loginButton.setOnClickListener(this);
		forgetAccountButton.setOnClickListener(this);
		forgetPwdButton.setOnClickListener(this);
		moreAccountButton.setOnClickListener(this);
		accountTextView.setOnClickListener(this);

		accountListView.setOnItemClickListener(this);
		passwordToggle.setOnClickListener(this);

	}

	@Override
	public void removeListener() {
		super.removeListener();
		registerButton.setOnClickListener(null);
		loginButton.setOnClickListener(null);
		forgetAccountButton.setOnClickListener(null);
		forgetPwdButton.setOnClickListener(null);
		moreAccountButton.setOnClickListener(null);
		accountTextView.setOnClickListener(null);

		accountListView.setOnItemClickListener(null);
		passwordToggle.setOnClickListener(null);
	}

	private void disableTextSelection(EditText editText) {
		int sdkInt = Build.VERSION.SDK_INT;
		// setTextIsSelectable and the selection callback need API 11, so older devices skip this
		// block; the class-level NewApi suppression relies on this check.
		if (sdkInt > 10) {
			// Long press is disabled and onCreateActionMode returns false, so no cut, copy or
			// paste mode opens on these fields; IME_FLAG_NO_EXTRACT_UI keeps the full-screen
			// extract editor from taking over.
			editText.setLongClickable(false);
			editText.setImeOptions(EditorInfo.IME_FLAG_NO_EXTRACT_UI);
			editText.setTextIsSelectable(false);
			editText.setCustomSelectionActionModeCallback(new ActionMode.Callback() {
				@Override
				public boolean onActionItemClicked(ActionMode actionMode,
						MenuItem menuItem) {
					return false;
				}

				@Override
				public boolean onCreateActionMode(ActionMode actionMode,
						Menu menu) {
					return false;
				}

				@Override
				public void onDestroyActionMode(ActionMode actionMode) {
				}

				@Override
				public boolean onPrepareActionMode(ActionMode actionMode,
						Menu menu) {
					return false;
				}
			});
		}
	}

	@Override
	public void onClick(View v) {
		int viewId = v.getId();
		if (viewId == registerButton.getId()) {// 手机注册
			DialogManager.getInstance().showRegisterByTelDialog(mContext, true);
		} else if (viewId == loginButton.getId()) {// 登陆
			// No input checks are made here: both fields go to PayManager as typed, and the
			// account is also stored in the static PayConstants.LOGIN_ACCOUNT.
			DialogManager.getInstance().showProgressDialog("",
					mContext);
			String accountStr = accountEdit.getText().toString();
			String passwordStr = passwordEdit.getText().toString();
			PayConstants.LOGIN_ACCOUNT = accountStr;
			PayManager.getInstance().loginAndCloseDialogs(getActivity(), accountStr,
					passwordStr);
		} else if (viewId == passwordToggle.getId()) {
			if (passwordEdit.getInputType() == (InputType.TYPE_TEXT_VARIATION_PASSWORD | InputType.TYPE_CLASS_TEXT)) {
				passwordToggle.setImageDrawable(ReflectResource.getInstance(
						mContext).getDrawable("kp_login_icon_pswd_open"));
				passwordEdit.setInputType(InputType.TYPE_CLASS_TEXT);
			} else {
				passwordToggle.setImageDrawable(ReflectResource.getInstance(
						mContext).getDrawable("kp_login_icon_pswd"));
				passwordEdit.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD | InputType.TYPE_CLASS_TEXT);
			}
		} else if (viewId == forgetAccountButton.getId()) {// 忘记账号
			DialogManager.getInstance().showFindAccountToEmailDialog(mContext);
		} else if (viewId == forgetPwdButton.getId()) {// 忘记密码
			DialogManager.getInstance().showFindPwdByNameDialog(mContext);
		} else if (viewId == moreAccountButton.getId()) {
			// Requires at least two accounts, which also means accountAdapter exists: the list is
			// only non-empty after the branch in onCreateView that creates it.
			if (accountList.size() >= 2) {
				// The password and login rows stay hidden while the list is open;
				// TelLoginDismissListener shows them again.
				passwordLayout.setVisibility(View.INVISIBLE);
				loginLayout.setVisibility(View.INVISIBLE);
				// Built once and reused, so its width is taken from accountLayout at the first
				// tap; its height is fixed at 123 dp. The transparent background together with
				// outside touch lets a tap outside close it.
				if (popupWindow == null) {
					popupWindow = new PopupWindow(accountListLayout,
							accountLayout.getWidth(), ScreenUtils.dip2px(
									mContext, 123), true);
					popupWindow.setOutsideTouchable(true);
					popupWindow.setBackgroundDrawable(ReflectResource
							.getInstance(mContext).getDrawable(
									"kp_bg_transparent"));
					popupWindow.setFocusable(true);
				}
				popupWindow.showAsDropDown(accountLayout, 0, 0);
				// A new listener is set on every show, replacing the previous one.
				popupWindow
						.setOnDismissListener(new TelLoginDismissListener(
								this));
				accountAdapter.notifyDataSetChanged();
			}
		} else if (viewId == accountTextView.getId()) {// 切换到账号登陆

			// 设置用户行为
			UserStatsParams.getUserStatsParams(mContext).saveUserAct(UserStatsParams.UserAct.BTN_LOGIN_USENAME);

			UserUtil.userloginByName(mContext);
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view,
			int position, long id) {
		// position indexes accountList directly; this matches the adapter because both use the
		// same list.
		String accountStr = accountList.get(position);
		accountEdit.setText(accountStr);
		Selection.setSelection(accountEdit.getText(), accountStr.length());
		// The stored password is decoded with DesUtil for the field; if decoding throws, the field
		// is cleared instead.
		String passwordStr = AccountStore.getTelStoredPasswd(accountStr, mContext);
		try {
			passwordEdit.setText(DesUtil.decode(passwordStr));
		} catch (Exception ex) {
			passwordEdit.setText("");
		}
		// Dismissing fires TelLoginDismissListener, which shows the hidden rows again.
		if (popupWindow != null)
			popupWindow.dismiss();
	}

}
