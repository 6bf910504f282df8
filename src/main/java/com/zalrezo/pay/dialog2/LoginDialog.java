/*
 * Handles sign-in by account name and password, with links to registration, phone login, account
 * recovery and password recovery. onCreateView reads the cancel rule from the KPFLB.ini asset,
 * binds the widgets and blocks text-selection menus in both input fields. It also loads the
 * remembered accounts from AccountStore into a drop-down list. Picking a remembered account fills
 * in its stored password after passing it through DesUtil.decode. The login button hands the
 * account and password to PayManager behind a progress dialog. initListener and removeListener
 * attach and detach this dialog as the handler for each button and for the list.
 */
package com.zalrezo.pay.dialog2;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Build;
import android.os.Bundle;
import android.text.Selection;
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

@SuppressLint("NewApi")
public final class LoginDialog extends BaseBlurDialog implements View.OnClickListener, AdapterView.OnItemClickListener
{
	/**
	 * Stays false unless KPFLB.ini sets LoginDialogCancleEnable to "true". A missing file or key
	 * ends in the catch block and keeps the value false.
	 */
	private boolean loginCancelable;
	private View contentView;
	private View accountListLayout;
	LinearLayout loginLayout;
	LinearLayout passwordLayout;
	private LinearLayout accountLayout;
	private CustomText accountInput;
	private CustomText passwordInput;
	private TextView registerButton;
	private TextView loginButton;
	private ImageView passwordToggle;
	private ImageView moreAccountButton;
	private TextView telLoginButton;
	private TextView forgetAccountButton;
	private TextView forgetPasswordButton;
	private ListView accountListView;
	private PopupWindow popupWindow;
	private AccountListAdapter accountAdapter;
	/**
	 * Holds either an empty list or the fixed-size list from Arrays.asList, and nothing is added
	 * to it after creation.
	 */
	private List<String> accountNames;

	public LoginDialog(Context context)
	{
		super(context);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		contentView = ReflectResource.getInstance(mContext).getLayoutView("pay_login_layout");
		try
		{
			Properties pro = new Properties();
			InputStream is = getResources().getAssets().open("KPFLB.ini");
			try
			{
				pro.load(is);
			}
			finally
			{
				is.close();
			}
			// pro.get returns null for a missing key. The exception from toString is logged and
			// leaves loginCancelable at false.
			String cancelEnable = pro.get("LoginDialogCancleEnable").toString();
			loginCancelable = Boolean.parseBoolean(cancelEnable);
		}
		catch (Exception e)
		{
			LogUtil.e(e.getMessage());
		}
		// Applied after the try block so that a cancel setting is still made when reading the file
		// failed.
		setCancelable(loginCancelable);
		// The list layout is a separate view tree, shown later inside the popup window rather than
		// as part of contentView.
		accountListLayout = ReflectResource.getInstance(mContext).getLayoutView("pay_account_list_layout");
		accountLayout = (LinearLayout) ReflectResource.getInstance(mContext).getWidgetView(contentView, "pay_account_layout");
		passwordLayout = (LinearLayout) ReflectResource.getInstance(mContext).getWidgetView(contentView, "pay_account_passwd");
		loginLayout = (LinearLayout) ReflectResource.getInstance(mContext).getWidgetView(contentView, "pay_account_login_layout");
		accountInput = (CustomText) ReflectResource.getInstance(mContext).getWidgetView(contentView, "kaopu_pay_login_accout_ed");
		passwordInput = (CustomText) ReflectResource.getInstance(mContext).getWidgetView(contentView, "kaopu_pay_login_pwd_ed");
		passwordToggle = (ImageView) ReflectResource.getInstance(mContext).getWidgetView(contentView, "kaopu_pay_change_passwd_status");
		registerButton = (TextView) ReflectResource.getInstance(mContext).getWidgetView(contentView, "kaopu_pay_login_register_bt");
		loginButton = (TextView) ReflectResource.getInstance(mContext).getWidgetView(contentView, "kaopu_pay_login_login_bt");
		telLoginButton = (TextView) ReflectResource.getInstance(mContext).getWidgetView(contentView, "kaopu_pay_login_textview_tel");
		forgetAccountButton = (TextView) ReflectResource.getInstance(mContext).getWidgetView(contentView, "kaopu_pay_login_forget_account_bt");
		forgetPasswordButton = (TextView) ReflectResource.getInstance(mContext).getWidgetView(contentView, "kaopu_pay_login_forget_pwd_bt");
		moreAccountButton = (ImageView) ReflectResource.getInstance(mContext).getWidgetView(contentView, "kaopu_pay_login_moreaccount_bt");
		accountListView = (ListView) ReflectResource.getInstance(mContext).getWidgetView(accountListLayout, "pay_account_listview");
		// 对用户的输入做一次过滤
		CheckUtil.inputFilterSpace(accountInput);
		CheckUtil.inputFilterSpace(passwordInput);
		disableSelectionMenu(accountInput);
		disableSelectionMenu(passwordInput);
		// AccountStore keeps the names joined by '&', so "amy&bob" gives ["amy","bob"]. With no
		// stored accounts the list stays empty and no adapter is created. The size check in
		// onClick depends on this.
		accountNames = new ArrayList<String>();
		String accounts = AccountStore.getAccounts(mContext);
		if (!accounts.equals(""))
		{
			accountNames = Arrays.asList(accounts.split("&"));
			accountAdapter = new AccountListAdapter(mContext, accountNames, "login_from_name");
			accountListView.setAdapter(accountAdapter);
		}
		// A single stored account is filled in with the cursor at its end. The last-account text
		// set just below replaces it in every case.
		if (accountNames.size() == 1)
		{
			accountInput.setText(accountNames.get(0));
			Selection.setSelection(accountInput.getText(), accountInput.getText().toString().length());
		}
		String lastAccount = AccountStore.getLastAccount(mContext);
		accountInput.setText(lastAccount);
		return contentView;
	}

	@Override
	public void onCancel(DialogInterface dialog)
	{
		super.onCancel(dialog);
		// The dialog is closed and onLoginCanceled reported only when cancelling is allowed and a
		// login callback is registered.
		if (loginCancelable && CallBackRegistry.getInstance().getLoginCallBack() != null)
		{
			DialogManager.getInstance().closeLoginByNameDialog();
			CallBackRegistry.getInstance().getLoginCallBack().onLoginCanceled();
		}
	}

	@Override
	public void initListener()
	{
		super.initListener();
		registerButton.setOnClickListener(this);
		loginButton.setOnClickListener(this);
		telLoginButton.setOnClickListener(this);
		forgetAccountButton.setOnClickListener(this);
		forgetPasswordButton.setOnClickListener(this);
		moreAccountButton.setOnClickListener(this);
		accountListView.setOnItemClickListener(this);
		passwordToggle.setOnClickListener(this);
	}

	@Override
	public void removeListener()
	{
		super.removeListener();
		// Exceptions here, such as from a widget that was never bound, are ignored;
		// super.removeListener has already run by then.
		try
		{
			registerButton.setOnClickListener(null);
			loginButton.setOnClickListener(null);
			telLoginButton.setOnClickListener(null);
			forgetAccountButton.setOnClickListener(null);
			forgetPasswordButton.setOnClickListener(null);
			moreAccountButton.setOnClickListener(null);
			accountListView.setOnItemClickListener(null);
			passwordToggle.setOnClickListener(null);
		}
		catch (Exception ex)
		{
		}
	}

	/**
	 * On API 11 and above, turns off long-press, the full-screen extract editor and text
	 * selection. It also installs an action-mode callback whose onCreateActionMode returns false,
	 * so no copy or paste menu can start. On lower levels the field is left unchanged.
	 */
	private void disableSelectionMenu(EditText mEditText)
	{
		if (Build.VERSION.SDK_INT > 10)
		{
			mEditText.setLongClickable(false);
			mEditText.setImeOptions(EditorInfo.IME_FLAG_NO_EXTRACT_UI);
			mEditText.setTextIsSelectable(false);
			mEditText.setCustomSelectionActionModeCallback(new ActionMode.Callback()
			{
				@Override
				public boolean onPrepareActionMode(ActionMode actionMode, Menu menu)
				{
					return false;
				}

				@Override
				public void onDestroyActionMode(ActionMode actionMode)
				{
				}

				@Override
				public boolean onCreateActionMode(ActionMode actionMode, Menu menu)
				{
					return false;
				}

				@Override
				public boolean onActionItemClicked(ActionMode actionMode, MenuItem menuItem)
				{
					return false;
				}
			});
		}
	}

	@SuppressWarnings("deprecation")
	@Override
	public void onClick(View v)
	{
		int id = v.getId();
		if (id == registerButton.getId())
		{
			DialogManager.getInstance().showRegisterByTelDialog(mContext, false);
		}
		else if (id == loginButton.getId())
		{
			DialogManager.getInstance().showProgressDialog("", mContext);
			String account = accountInput.getText().toString();
			String passwd = passwordInput.getText().toString();
			// The account is stored in PayConstants.LOGIN_ACCOUNT before the request starts, so it
			// is set even if the login later fails.
			PayConstants.LOGIN_ACCOUNT = account;
			PayManager.getInstance().loginAndCloseDialogs(getActivity(), account, passwd);
		}
		else if (id == passwordToggle.getId())
		{
			// 129 is TYPE_CLASS_TEXT (1) plus TYPE_TEXT_VARIATION_PASSWORD (128), which is masked
			// text. That case switches to plain text (1) with the open icon; any other type
			// switches back to masked.
			if (passwordInput.getInputType() == 129)
			{
				passwordToggle.setImageDrawable(ReflectResource.getInstance(mContext).getDrawable("kp_login_icon_pswd_open"));
				passwordInput.setInputType(1);
			}
			else
			{
				passwordToggle.setImageDrawable(ReflectResource.getInstance(mContext).getDrawable("kp_login_icon_pswd"));
				passwordInput.setInputType(129);
			}
		}
		else if (id == forgetAccountButton.getId())
		{
			DialogManager.getInstance().showFindAccountToEmailDialog(mContext);
		}
		else if (id == forgetPasswordButton.getId())
		{
			DialogManager.getInstance().showFindPwdByNameDialog(mContext);
		}
		else if (id == moreAccountButton.getId())
		{
			// The list opens only when there are two or more accounts, which also guarantees that
			// accountAdapter exists. The password and login rows are hidden beneath the drop-down,
			// and the dismiss listener restores them.
			if (accountNames.size() >= 2)
			{
				passwordLayout.setVisibility(View.INVISIBLE);
				loginLayout.setVisibility(View.INVISIBLE);
				if (popupWindow == null)
				{
					// Created once and reused: as wide as the account row and 123 dp high. It is
					// focusable and touchable outside, with a transparent background, so a tap
					// outside the popup dismisses it.
					popupWindow = new PopupWindow(accountListLayout, accountLayout.getWidth(), ScreenUtils.dip2px(mContext, 123), true);
					popupWindow.setOutsideTouchable(true);
					popupWindow.setBackgroundDrawable(ReflectResource.getInstance(mContext).getDrawable("kp_bg_transparent"));
					popupWindow.setFocusable(true);
				}
				popupWindow.showAsDropDown(accountLayout, 0, 0);
				// A new dismiss listener is set each time the popup opens and replaces the
				// previous one, which behaved the same.
				popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener()
				{
					@Override
					public void onDismiss()
					{
						passwordLayout.setVisibility(View.VISIBLE);
						loginLayout.setVisibility(View.VISIBLE);
					}
				});
				accountAdapter.notifyDataSetChanged();
			}
		}
		else if (id == telLoginButton.getId())
		{
			UserStatsParams.getUserStatsParams(mContext).saveUserAct(UserStatsParams.UserAct.BTN_LOGIN_USEPHONE);
			UserUtil.userloginByTel(mContext);
		}
	}

	@SuppressWarnings("deprecation")
	@Override
	public void onItemClick(AdapterView<?> adapterView, View view, int position, long id)
	{
		// position indexes accountNames directly, the same list that was given to the adapter.
		String account = accountNames.get(position);
		accountInput.setText(account);
		Selection.setSelection(accountInput.getText(), account.length());
		// The stored value goes through DesUtil.decode. If decoding throws, the field is cleared
		// instead of showing the stored text.
		String pwd = AccountStore.getStoredPasswd(account, mContext);
		try
		{
			String p = DesUtil.decode(pwd);
			pwd = p;
			passwordInput.setText(pwd);
		}
		catch (Exception e)
		{
			pwd = "";
			passwordInput.setText(pwd);
		}
		// Dismissing the popup fires its dismiss listener, which makes the password and login rows
		// visible again.
		if (popupWindow != null)
		{
			popupWindow.dismiss();
		}
	}
}
