/*
 * Shows a login dialog where the user types or picks a saved account and password, then starts the
 * login check through PayManager, with links to the register and recovery dialogs through
 * DialogManager. onCreateView inflates the layouts by resource name and reads the cancel flag from
 * an asset config. It then blocks spaces and text selection in both inputs, loads saved account
 * history into the adapter, and finally applies any values given earlier through setAccount and
 * setPwd. initListener and removeListener attach and detach this dialog as the handler for every
 * button and the history list. Picking an entry from the dropdown fills both fields, using the
 * stored password after DesUtil.decode.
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

import com.zalrezo.pay.adapter.AccountHistoryAdapter;
import com.zalrezo.pay.base.BaseBlurDialog;
import com.zalrezo.pay.constants.PayConstants;
import com.zalrezo.pay.manager.CallBackRegistry;
import com.zalrezo.pay.manager.DialogManager;
import com.zalrezo.pay.manager.PayManager;
import com.zalrezo.pay.message.AccountStore;
import com.zalrezo.pay.util.CheckUtil;
import com.zalrezo.pay.util.FileUtil;
import com.zalrezo.pay.util.LogUtil;
import com.kaopu.supersdk.utils.DesUtil;
import com.kaopu.supersdk.utils.ScreenUtils;
import com.kaopu.supersdk.utils.resloader.ReflectResource;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Properties;

/**
 * KP快捷登录注册对话框
 */
@SuppressLint("NewApi")
public final class LoginAllWayDialog extends BaseBlurDialog implements View.OnClickListener, AdapterView.OnItemClickListener{
	
	/**账号输入框*/
	private EditText accountEdit;
	/**密码输入框*/
	private EditText passwordEdit;
	/**密码状态改变按钮*/
	private ImageView passwordToggle;
	/**注册按钮*/
	private TextView registerButton;
	/**登陆按钮*/
	private TextView loginButton;
	/**选择更多账号的按钮*/
	private ImageView moreAccountButton;
	/**找回账号按钮*/
	private TextView forgetAccountButton;
	/**找回密码按钮*/
	private TextView forgetPasswordButton;
	
	/** 展示AccountListView的PopWindow */
	private PopupWindow popupWindow;
	/**输入账号的布局*/
	private LinearLayout accountLayout;
	LinearLayout passwordLayout;
	LinearLayout loginLayout;
	/** 账号列表的布局 */
	private View accountListLayout;
	/** 曾经输入过的账号列表 */
	private List<String> accountNames;
	/** 账号适配器  */
	private AccountHistoryAdapter accountAdapter;
	/** 用来展示账号列表的ListView */
	private ListView accountListView;
	private View contentView;
	private String account;
	private String pwd;
	/**
	 * Set from the asset config in onCreateView; when the file or key is missing it keeps false,
	 * so the dialog is not cancelable and onCancel reports nothing.
	 */
	private boolean cancelEnabled = false;
	
	public LoginAllWayDialog(Context context) {
		super(context);
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Layouts and widgets are looked up by resource name through ReflectResource, not through
		// generated ids.
		contentView = ReflectResource.getInstance(mContext).getLayoutView("pay_login_allway_layout");
		InputStream in = null;
		try
		{
			Properties prop = new Properties();
			in = getResources().getAssets().open("KPFLB.ini");
			prop.load(in);
			// If the key is absent, prop.get returns null and toString throws, which the catch
			// below logs. Only a case-insensitive "true" enables cancelling.
			cancelEnabled = Boolean.parseBoolean(prop.get("LoginDialogCancleEnable").toString());
		}
		catch(Exception e)
		{
			LogUtil.e(e.getMessage());
		}
		finally
		{
			FileUtil.closeQuietly(in);
		}
		
		// Applied after the config read so the file's value, or the false default, decides
		// cancelability.
		setCancelable(cancelEnabled);
		
		// Inflated separately because it becomes the content of the account dropdown popup, not
		// part of contentView.
		accountListLayout = ReflectResource.getInstance(mContext).getLayoutView("pay_account_list_layout");
		
		accountLayout = ((LinearLayout) ReflectResource.getInstance(mContext).getWidgetView(contentView,"pay_account_layout"));
		passwordLayout = ((LinearLayout) ReflectResource.getInstance(mContext).getWidgetView(contentView,"pay_account_passwd"));
		loginLayout = ((LinearLayout) ReflectResource.getInstance(mContext).getWidgetView(contentView,"pay_account_login_layout"));
		accountEdit = ((EditText) ReflectResource.getInstance(mContext).getWidgetView(contentView,"kaopu_pay_login_accout_ed"));
		passwordEdit = ((EditText) ReflectResource.getInstance(mContext).getWidgetView(contentView,"kaopu_pay_login_pwd_ed"));
		passwordToggle = ((ImageView) ReflectResource.getInstance(mContext).getWidgetView(contentView,"kaopu_pay_change_passwd_status"));
		registerButton = ((TextView) ReflectResource.getInstance(mContext).getWidgetView(contentView,"kaopu_pay_login_register_bt"));
		loginButton = ((TextView) ReflectResource.getInstance(mContext).getWidgetView(contentView,"kaopu_pay_login_login_bt"));
		forgetAccountButton = ((TextView) ReflectResource.getInstance(mContext).getWidgetView(contentView,"kaopu_pay_login_forget_account_bt"));
		forgetPasswordButton = ((TextView) ReflectResource.getInstance(mContext).getWidgetView(contentView,"kaopu_pay_login_forget_pwd_bt"));
		moreAccountButton = ((ImageView) ReflectResource.getInstance(mContext).getWidgetView(contentView,"kaopu_pay_login_moreaccount_bt"));
		accountListView = ((ListView) ReflectResource.getInstance(mContext).getWidgetView(accountListLayout,"pay_account_listview"));

		// 防止输入空格
		CheckUtil.inputFilterSpace(accountEdit);
		CheckUtil.inputFilterSpace(passwordEdit);
		disableTextSelection(accountEdit);
		disableTextSelection(passwordEdit);

		// Must run after the widget lookups above, since it writes into accountEdit and sets the
		// adapter on accountListView.
		initLoginDropDownData();
		
		// Runs after initLoginDropDownData, so a value passed to setAccount replaces the last-used
		// account it filled in.
		if (account != null){
			accountEdit.setText(account);
		}
		
		if (pwd != null){
			passwordEdit.setText(pwd);
		}
		return contentView;
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		super.onCancel(dialog);
		// Only when cancelling is enabled and a login callback is registered: both login dialogs
		// are closed, then the callback hears onLoginCanceled.
		if (cancelEnabled && 
				CallBackRegistry.getInstance().getLoginCallBack()!=null){
			DialogManager.getInstance().closeLoginByNameDialog();
			DialogManager.getInstance().closeLoginAllWayDialog();
			CallBackRegistry.getInstance().getLoginCallBack().onLoginCanceled();
		}
	}

	@Override
	public void initListener() {
		super.initListener();
		registerButton.setOnClickListener(this);
		loginButton.setOnClickListener(this);
		forgetAccountButton.setOnClickListener(this);
		forgetPasswordButton.setOnClickListener(this);
		moreAccountButton.setOnClickListener(this);
		accountListView.setOnItemClickListener(this);
		passwordToggle.setOnClickListener(this);
	}

	@Override
	public void removeListener() {
		super.removeListener();
		// Exceptions are swallowed, so a call made before onCreateView has assigned these views
		// does nothing instead of throwing.
		try {
			registerButton.setOnClickListener(null);
			loginButton.setOnClickListener(null);
			forgetAccountButton.setOnClickListener(null);
			forgetPasswordButton.setOnClickListener(null);
			moreAccountButton.setOnClickListener(null);
			accountListView.setOnItemClickListener(null);
			passwordToggle.setOnClickListener(null);
		} catch (Exception e) {
		}
	}
	
	@SuppressLint("NewApi")
	private void disableTextSelection(EditText editText)
	{
		int currentapiVersion = Build.VERSION.SDK_INT;
		// Limited to API levels above 10, because setTextIsSelectable and
		// setCustomSelectionActionModeCallback need API 11.
		if (currentapiVersion > Build.VERSION_CODES.GINGERBREAD_MR1)
		{
			editText.setLongClickable(false);
			editText.setImeOptions( EditorInfo.IME_FLAG_NO_EXTRACT_UI	);
			editText.setTextIsSelectable(false);
			// Returning false from onCreateActionMode stops the copy/paste action mode from
			// starting, so no selection menu appears.
			editText.setCustomSelectionActionModeCallback(new ActionMode.Callback() {
				public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
					return false;
				}
				
				public void onDestroyActionMode(ActionMode mode) {
				}
				
				public boolean onCreateActionMode(ActionMode mode, Menu menu) {
					return false;
				}
				
				public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
					return false;
				}
			});
		}
	}
	
	/**
	 * Used when an account is deleted from the history list. Both fields are cleared only if the
	 * deleted name is the one shown, so other input stays. name must not be null.
	 */
	public void clearLoginFieldsFor(final String name){
		
		if (name.equals(accountEdit.getText().toString())){
			accountEdit.setText("");
			passwordEdit.setText("");
		}
	}

	/**
	 * 快捷登录页的初始数据
	 */
		private void initLoginDropDownData() {
			accountNames = new ArrayList<String>();

			final String name = AccountStore.getAccounts(mContext);
			final String tel = AccountStore.getTelAccounts(mContext);

			accountAdapter = new AccountHistoryAdapter(mContext,new AccountHistoryAdapter.AccountDeleteListener() {
			@Override
			public void onAccountDeleted(String name) {
				clearLoginFieldsFor(name);
			}
		});

		accountNames=new ArrayList<String>();
			
		if (!TextUtils.isEmpty(name)) {
				// Each stored list is one string joined by "&"; for example "a&b" gives ["a","b"].
				// Name accounts are added before phone accounts, so accountNames keeps that order.
				List<String> accounts = Arrays.asList(name.split("&"));
				accountNames.addAll(accounts);
				accountAdapter.addNameAccounts(accounts);
			}
			
			if (!TextUtils.isEmpty(tel)) {
				List<String> telAccounts = Arrays.asList(tel.split("&"));
				accountNames.addAll(telAccounts);
				accountAdapter.addTelAccounts(telAccounts);
			}
			
			//根据账号数量更新UI
			if (accountNames.size() > 1) {
				accountListView.setAdapter(accountAdapter);
			
			} else if (accountNames.size() == 1) {
				accountEdit.setText(accountNames.get(0));
				Selection.setSelection(accountEdit.getText(), accountEdit.getText().toString().length());
				
			}
			

			// The last name account wins over the last phone account, and this overwrites whatever
			// the branches above placed in accountEdit.
			String nameTxt = AccountStore.getLastAccount(mContext);
			String telTxt = AccountStore.getLastTelAccount(mContext);
			String lastAccount = TextUtils.isEmpty(nameTxt)?telTxt:nameTxt;
			accountEdit.setText(lastAccount);
		}

	@Override
	public void onClick(View v) {
		//注册
		if (v.getId() == registerButton.getId()) {
			DialogManager.getInstance().showRegisterByTelDialog(mContext, false);
		}
		//登陆
		else if  (v.getId() == loginButton.getId()) {
			DialogManager.getInstance().showProgressDialog("", mContext);
			String account = accountEdit.getText().toString();
			String pwd = passwordEdit.getText().toString();
			// The typed account is saved in a shared static before the check starts, and the
			// progress dialog is shown first.
			PayConstants.LOGIN_ACCOUNT = account;
			PayManager.getInstance().checkCodeWithRetry(getActivity() ,account, pwd);
		}
		else if  (v.getId() == passwordToggle.getId()) {
		   // Compared with the same value the else branch sets, so each click flips between that
		   // type and TYPE_CLASS_TEXT, with the icon swapped to match.
		   if(passwordEdit.getInputType() == 129){
			   passwordToggle.setImageDrawable(ReflectResource.getInstance(mContext).getDrawable("kp_login_icon_pswd_open"));
			   passwordEdit.setInputType(InputType.TYPE_CLASS_TEXT);
		   }else{
			   passwordToggle.setImageDrawable(ReflectResource.getInstance(mContext).getDrawable("kp_login_icon_pswd"));
			   passwordEdit.setInputType(129);
		   }
		}
		//找回被隐藏的账号
		else if  (v.getId() == forgetAccountButton.getId()) {
			DialogManager.getInstance().showFindAccountToEmailDialog(mContext );
		}
		//找回密码
		else if  (v.getId() == forgetPasswordButton.getId()) {
			DialogManager.getInstance().showFindPwdByNameDialog(mContext);
		}
		//选择更多账号
		else if  (v.getId() == moreAccountButton.getId()) {
			// The popup opens only with at least two accounts, matching initLoginDropDownData,
			// which sets the list adapter only in that case.
			if (accountNames.size()>=2){
				// The password and login rows are hidden while the list is open; the dismiss
				// listener below makes them visible again.
				passwordLayout.setVisibility(View.INVISIBLE);
				loginLayout.setVisibility(View.INVISIBLE);
				//在这里控制弹出列表的高度
				if (popupWindow == null) {
					// Created once, on first open. Its width comes from accountLayout at that
					// moment and is reused later; its height is 123dp converted to pixels.
					popupWindow = new PopupWindow(accountListLayout,
							accountLayout.getWidth(), ScreenUtils.dip2px(mContext, 123.0F), true);
					popupWindow.setOutsideTouchable(true);
					popupWindow.setBackgroundDrawable(ReflectResource.getInstance(mContext).getDrawable("kp_bg_transparent"));
					popupWindow.setFocusable(true);
				}
	
				popupWindow.showAsDropDown(accountLayout,0,0);
				// Set again on every open, replacing the previous listener.
				popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
					@Override
					public void onDismiss() {
						passwordLayout.setVisibility(View.VISIBLE);
						loginLayout.setVisibility(View.VISIBLE);
					}
				});
	
				accountAdapter.notifyDataSetChanged();

			}
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		String account = accountAdapter.getItem(position);
		accountEdit.setText(account);
		Selection.setSelection(accountEdit.getText(), account.length());
		try {
			
			String password;
			// The adapter records whether an account came from the name list or the phone list,
			// which selects the stored-password lookup to use.
			if ("login_from_name".equals(accountAdapter.getLoginType(account))) {
				password = AccountStore.getStoredPasswd(account, mContext);
			}else{
				password = AccountStore.getTelStoredPasswd(account, mContext);
			}
			passwordEdit.setText(DesUtil.decode(password));
		} catch (Exception e) {
			// Any failure in the lookup or the decode leaves the password field empty rather than
			// holding a stale value.
			passwordEdit.setText("");
		}

		if (popupWindow != null) {
			popupWindow.dismiss();
		}	
	}

	/**
	 * Read only in onCreateView, so it must be called before the view is created to reach
	 * accountEdit; setPwd has the same rule.
	 */
	public void setAccount(String account) {
		this.account = account;
	}

	public void setPwd(String pwd) {
		this.pwd = pwd;
	}

}
