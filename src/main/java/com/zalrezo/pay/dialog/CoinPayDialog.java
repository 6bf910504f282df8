/*
 * Lets the user pick a top-up amount of 20, 50 or 100 with radio buttons or type one in, and shows
 * the chosen amount with a ￥ sign in payNumText. onClick reads the amount back from that label,
 * not from the radio group or the input, checks it, closes the dialogs and starts
 * PayCenterActivity with it. The radio listener and AmountWatcher both write the label, so
 * whichever changed last decides the amount. selectedAmount holds the last radio choice and is
 * shown again when the input is emptied.
 */
package com.zalrezo.pay.dialog;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.zalrezo.pay.activity.PayCenterActivity;
import com.zalrezo.pay.base.LoadStateDialog;
import com.zalrezo.pay.manager.CallBackRegistry;
import com.zalrezo.pay.manager.DialogManager;
import com.zalrezo.pay.util.LogUtil;
import com.zalrezo.pay.widget.CustomText;
import com.kaopu.supersdk.utils.ToastUtil;
import com.kaopu.supersdk.utils.resloader.ReflectResource;

/**
 * 选择充值的靠谱币数量dialog
 */
public final class CoinPayDialog extends LoadStateDialog implements
		View.OnClickListener {

	private View contentView;

	/**
	 * 返回
	 */
	private TextView returnButton;

	/**
	 * 选择充值的靠谱币的menu
	 */
	private RadioGroup coinSelectGroup;

	/**
	 * 输入框
	 */
	private CustomText amountInput;

	/**
	 * 20个靠谱币
	 */
	RadioButton pay20Button;

	/**
	 * 50个靠谱币
	 */
	RadioButton pay50Button;

	/**
	 * 100个靠谱币
	 */
	RadioButton pay100Button;

	/**
	 * 选择的充值金额
	 */
	String selectedAmount = "0";

	/**
	 * 充值金额显示
	 */
	TextView payNumText;

	/**
	 * 下一步按钮
	 */
	private Button payWaysButton;

	public CoinPayDialog(Context context) {
		super(context);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		contentView = ReflectResource.getInstance(mContext).getLayoutView("pay_kaopu_coin");
		this.setContentView(contentView);
		returnButton = (TextView) ReflectResource.getInstance(mContext).getWidgetView(contentView, "kaopu_pay_return");
		coinSelectGroup = (RadioGroup) ReflectResource.getInstance(mContext).getWidgetView(contentView, "kaopu_coin_select_rg");
		amountInput = (CustomText) ReflectResource.getInstance(mContext).getWidgetView(contentView, "kaopu_input_pay_number_et");
		pay20Button = (RadioButton) ReflectResource.getInstance(mContext).getWidgetView(contentView, "pay_20_rb");
		pay50Button = (RadioButton) ReflectResource.getInstance(mContext).getWidgetView(contentView, "pay_50_rb");
		pay100Button = (RadioButton) ReflectResource.getInstance(mContext).getWidgetView(contentView, "pay_100_rb");
		payNumText = (TextView) ReflectResource.getInstance(mContext).getWidgetView(contentView, "kaopu_pay_num_tv");
		payWaysButton = (Button) ReflectResource.getInstance(mContext).getWidgetView(contentView, "pay_ways_bt");

		// Focusable in touch mode makes the first tap on a button take focus instead of clicking
		// it; the touch listeners below check the button directly, so one tap is enough.
		pay20Button.setFocusable(true);
		pay20Button.setFocusableInTouchMode(true);

		pay50Button.setFocusable(true);
		pay50Button.setFocusableInTouchMode(true);

		pay100Button.setFocusable(true);
		pay100Button.setFocusableInTouchMode(true);
		returnButton.setOnClickListener(this);
		payWaysButton.setOnClickListener(this);
		amountInput.addTextChangedListener(new AmountWatcher());
		coinSelectGroup
				.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

					@Override
					public void onCheckedChanged(RadioGroup group, int checkedId) {
						// An id that matches none, such as the -1 sent when AmountWatcher calls
						// clearCheck, leaves selectedAmount unchanged, so the label falls back to
						// the last radio amount, e.g. ￥50.
						if (checkedId == pay20Button.getId()) {
							selectedAmount = "20";
						} else if (checkedId == pay50Button.getId()) {
							selectedAmount = "50";
						} else if (checkedId == pay100Button.getId()) {
							selectedAmount = "100";
						}
						payNumText.setText("￥" + selectedAmount);

					}
				});
		pay20Button.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				pay20Button.setChecked(true);
				// Returning false lets the button go on handling the touch normally after it has
				// been checked.
				return false;
			}
		});
		pay50Button.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				pay50Button.setChecked(true);
				return false;
			}
		});
		pay100Button.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				pay100Button.setChecked(true);
				return false;
			}
		});

		CallBackRegistry.getInstance().setPayCallBack(null);

	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		DialogManager.getInstance().closeKaopuCoinPayDialog();
	}

	@Override
	public void onClick(View view) {
		int id = view.getId();

		if (id == returnButton.getId()) {
			DialogManager.getInstance().closeKaopuCoinPayDialog();
		} else if (payWaysButton.getId() == id) {
			try {
				int payNum = 0;
				// The label is the only source of the amount, e.g. "￥35" becomes "35" once the
				// sign is removed.
				String mPayAmount = payNumText.getText().toString();
				String inPutNumber = mPayAmount.replace("￥", "");
				// Allowing at most five characters keeps parseInt clear of int overflow; a
				// five-digit value above 10000, such as 20000, is caught by the next check.
				if (inPutNumber.length() <= 5) {
					payNum = Integer.parseInt(inPutNumber);
				} else {
					ToastUtil.showToast(ReflectResource.getInstance(mContext).getString("input_err_msg"),mContext);
					selectedAmount = "0";
					amountInput.setText("");
					return;
				}
				if (payNum > 10000) {
					ToastUtil.showToast(ReflectResource.getInstance(mContext).getString("input_err_msg"),mContext);
					selectedAmount = "0";
					amountInput.setText("");
					return;
				}else if ( payNum == 0 ){
					ToastUtil.showToast(ReflectResource.getInstance(mContext).getString("inpit_null_err_tips"),mContext);
					return;
				}
				// The dialogs are closed before the activity starts, and the amount travels as the
				// int extra kp_coin_data.
				DialogManager.getInstance().closeKaopuCoinPayDialog();
				DialogManager.getInstance().closeAccountCenterDialog();
				DialogManager.getInstance().closeAllDialog();
				Context context=mContext;
				Intent it = new Intent(context, PayCenterActivity.class);
				// Android requires NEW_TASK when an activity is started from a context that is not
				// an Activity, which mContext may be.
				it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				it.putExtra("kp_coin_data", payNum);
				context.startActivity(it);
			} catch (Exception e) {
				LogUtil.e("充值输入异常："+e.getMessage());
				ToastUtil.showToast(ReflectResource.getInstance(mContext).getString("input_null_ex_msg"),mContext);
				selectedAmount = "0";
				amountInput.setText("");
				return;
			}

		}
	}

	@Override
	public View getContentView() {
		return null;
	}

	/**
	 * 充值金额输入变化监听
	 */
	class AmountWatcher implements TextWatcher {
		private CoinPayDialog dialog;

		AmountWatcher() {
			dialog = CoinPayDialog.this;
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {

		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
                                  int count) {

		}

		@Override
		public void afterTextChanged(Editable s) {
			// clearCheck runs first, so its checked-change callback writes the label before this
			// method overwrites it.
			dialog.coinSelectGroup.clearCheck();
			if (dialog.amountInput.getText().length() > 0) {
				dialog.coinSelectGroup.setEnabled(false);
				// Typed text is shown as entered, e.g. typing 35 gives ￥35; it is not checked
				// until onClick.
				dialog.payNumText.setText("￥"
						+ dialog.amountInput.getText());
			} else {
				// An emptied input shows the last radio amount, or ￥0 if no radio button was
				// picked since the last reset.
				dialog.payNumText.setText("￥" + dialog.selectedAmount);
			}
		}
	}

}
