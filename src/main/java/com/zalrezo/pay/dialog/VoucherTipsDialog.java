/*
 * Shows a pop-up listing one to three available vouchers, with a separate prebuilt layout for each
 * count. onCreate inflates the layout by resource name and looks up every widget. setVouchers must
 * come after onCreate: it shows the layout matching the list size, hides the other two and fills
 * each card through bindVoucher. Tapping any card or the my-vouchers link records the same user
 * action, opens the my-vouchers dialog and closes this one; the close icon only closes it.
 */
package com.zalrezo.pay.dialog;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalrezo.pay.base.BaseNothingDialog;
import com.zalrezo.pay.manager.DialogManager;
import com.zalrezo.pay.model.response.VouchersResult;
import com.zalrezo.pay.util.UserStatsParams;
import com.kaopu.supersdk.utils.resloader.ReflectResource;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

/**
 * 可用券提示弹窗，按券的数量（1～3张）显示对应的布局
 */
public final class VoucherTipsDialog extends BaseNothingDialog implements
		OnClickListener {
	/**
	 * Starts as an empty list and is replaced wholesale by setVouchers.
	 */
	private List<VouchersResult> vouchers = new ArrayList<VouchersResult>();

	private ImageView closeButton;
	private TextView goMyVouchersText;

	// 3张券
	private RelativeLayout threeVouchersLayout;
	private LinearLayout firstCardLayout;// 第一个
	private TextView firstTypeText;
	private TextView firstPriceText;
	private LinearLayout secondCardLayout;// 第二个
	private TextView secondTypeText;
	private TextView secondPriceText;
	private LinearLayout thirdCardLayout;// 第三个
	private TextView thirdTitleText;
	private TextView thirdPriceText;

	// 2张券
	private RelativeLayout twoVouchersLayout;
	private LinearLayout twoLeftLayout;
	private TextView twoLeftTitleText;
	private TextView twoLeftPriceText;
	private LinearLayout twoRightLayout;
	private TextView twoRightTitleText;
	private TextView twoRightPriceText;

	// 1张券
	private RelativeLayout oneVouchersLayout;
	private LinearLayout oneVoucherLayout;
	private TextView oneTitleText;
	private TextView onePriceText;
	private View contentView;

	public VoucherTipsDialog(Context context) {
		super(context);
	}

	public final void setVouchers(List<VouchersResult> vouchers) {
		this.vouchers = vouchers;
		// Only sizes 1, 2 and 3 change anything. An empty list, or one with more than three
		// entries, falls to the default branch and leaves every layout's visibility as it was. A
		// null list throws NullPointerException here.
		switch (this.vouchers.size()) {
		case 1:
			// Exactly one of the three layouts is made visible, so cards from an earlier call with
			// a different count do not stay on screen.
			this.oneVouchersLayout.setVisibility(View.VISIBLE);
			this.twoVouchersLayout.setVisibility(View.GONE);
			this.threeVouchersLayout.setVisibility(View.GONE);
			VouchersResult tickets1 = this.vouchers.get(0);
			bindVoucher(tickets1, oneTitleText, onePriceText, oneVoucherLayout);
			break;
		case 2:
			this.oneVouchersLayout.setVisibility(View.GONE);
			this.twoVouchersLayout.setVisibility(View.VISIBLE);
			this.threeVouchersLayout.setVisibility(View.GONE);
			VouchersResult tickets2_1 = this.vouchers.get(0);
			VouchersResult tickets2_2 = this.vouchers.get(1);
			bindVoucher(tickets2_1, twoLeftTitleText, twoLeftPriceText,
					twoLeftLayout);
			bindVoucher(tickets2_2, twoRightTitleText, twoRightPriceText,
					twoRightLayout);
			break;
		case 3:
			this.oneVouchersLayout.setVisibility(View.GONE);
			this.twoVouchersLayout.setVisibility(View.GONE);
			this.threeVouchersLayout.setVisibility(View.VISIBLE);
			VouchersResult tickets3_1 = this.vouchers.get(0);
			VouchersResult tickets3_2 = this.vouchers.get(1);
			VouchersResult tickets3_3 = this.vouchers.get(2);
			bindVoucher(tickets3_1, firstTypeText, firstPriceText,
					firstCardLayout);
			bindVoucher(tickets3_2, secondTypeText, secondPriceText,
					secondCardLayout);
			bindVoucher(tickets3_3, thirdTitleText, thirdPriceText,
					thirdCardLayout);
			break;
		default:
			break;
		}
	}

	@Override
	protected final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.contentView = ReflectResource.getInstance(mContext)
				.getLayoutView("kp_float_ticket");
		setContentView(this.contentView);
		this.closeButton = (ImageView) ReflectResource.getInstance(mContext)
				.getWidgetView(contentView, "kp_vouther_close_iv");
		this.goMyVouchersText = (TextView) ReflectResource.getInstance(
				mContext).getWidgetView(contentView, "kp_go_my_vouther_tv");
		// setFlags replaces every paint flag with just the underline, which is why anti-aliasing
		// is turned back on in the next line.
		goMyVouchersText.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
		goMyVouchersText.getPaint().setAntiAlias(true);

		// 3张券
		this.threeVouchersLayout = (RelativeLayout) ReflectResource.getInstance(
				mContext).getWidgetView(contentView, "three_vouthers_rl");

		// 2张券
		this.twoVouchersLayout = (RelativeLayout) ReflectResource.getInstance(
				mContext).getWidgetView(contentView, "two_vouthers_rl");

		// 1张券
		this.oneVouchersLayout = (RelativeLayout) ReflectResource.getInstance(
				mContext).getWidgetView(contentView, "one_vouthers_rl");
		// 第一个 3张券
		this.firstCardLayout = (LinearLayout) ReflectResource.getInstance(
				mContext).getWidgetView(contentView, "first_dyq");
		this.firstTypeText = (TextView) ReflectResource.getInstance(mContext)
				.getWidgetView(contentView, "kp_first_vouther_type_tv");
		this.firstPriceText = (TextView) ReflectResource.getInstance(mContext)
				.getWidgetView(contentView, "kp_first_vouther_price_tv");
		// 第二个
		this.secondCardLayout = (LinearLayout) ReflectResource.getInstance(
				mContext).getWidgetView(contentView, "sec_djq");
		this.secondTypeText = (TextView) ReflectResource.getInstance(mContext)
				.getWidgetView(contentView, "kp_sec_vouther_type_tv");
		this.secondPriceText = (TextView) ReflectResource.getInstance(mContext)
				.getWidgetView(contentView, "kp_sec_vouther_price_tv");
		// 第三个
		this.thirdCardLayout = (LinearLayout) ReflectResource.getInstance(
				mContext).getWidgetView(contentView, "kp_thr_card");
		this.thirdTitleText = (TextView) ReflectResource.getInstance(mContext)
				.getWidgetView(contentView, "kp_thr_dyq_title");
		this.thirdPriceText = (TextView) ReflectResource.getInstance(mContext)
				.getWidgetView(contentView, "kp_thr_vouther_price_tv");

		// 2张券
		this.twoLeftLayout = (LinearLayout) ReflectResource.getInstance(
				mContext).getWidgetView(contentView, "two_vouthers_left_ly");
		this.twoLeftTitleText = (TextView) ReflectResource.getInstance(mContext)
				.getWidgetView(contentView, "two_vouthers_title_left_tv");
		this.twoLeftPriceText = (TextView) ReflectResource.getInstance(mContext)
				.getWidgetView(contentView, "two_vouthers_price_left_tv");
		this.twoRightLayout = (LinearLayout) ReflectResource.getInstance(
				mContext).getWidgetView(contentView, "two_vouthers_right_ly");
		this.twoRightTitleText = (TextView) ReflectResource.getInstance(
				mContext).getWidgetView(contentView,
				"two_vouthers_title_right_tv");
		this.twoRightPriceText = (TextView) ReflectResource.getInstance(
				mContext).getWidgetView(contentView,
				"two_vouthers_price_right_tv");

		// 1张券
		this.oneVoucherLayout = (LinearLayout) ReflectResource.getInstance(
				mContext).getWidgetView(contentView, "one_vouther_ly");
		this.oneTitleText = (TextView) ReflectResource.getInstance(mContext)
				.getWidgetView(contentView, "kp_one_vouthers_title_tv");
		this.onePriceText = (TextView) ReflectResource.getInstance(mContext)
				.getWidgetView(contentView, "kp_one_vouthers_pric_tv");

		// Cards get their click listeners later in bindVoucher, so only the close icon and the
		// link are wired here.
		this.closeButton.setOnClickListener(this);
		this.goMyVouchersText.setOnClickListener(this);
	}

	/**
	 * Fills one card; the title, price line and background depend on whether the voucher is a
	 * discount (type 1) or a cash voucher (any other type).
	 */
	private void bindVoucher(final VouchersResult voucherBean,
			final TextView title, final TextView sub, LinearLayout cardLayout) {
		// setOnClickListener replaces any earlier listener, so calling setVouchers again does not
		// stack handlers on the same card.
		if (cardLayout != null)// 点击进入对应的区域
		{
			cardLayout.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					UserStatsParams.getUserStatsParams(mContext)
					.saveUserAct(UserStatsParams.UserAct.MYVOUCHER_SHOW_FROM_VOUCHERTIP);
					DialogManager.getInstance().showMyVouchersDialog(mContext);
					DialogManager.getInstance().closeVouchersTipsDialog();

				}
			});
		}

		if (voucherBean.getVouchertype() == 1)// 折扣券
		{
			title.setText("折扣卷");
			// The price string is parsed exactly and multiplied by 10. For example "0.85" becomes
			// 8.50, whose double form prints as "8.5", and "0.8" gives "8.0", which
			// trimTrailingZeros turns into "8". A price that is not a number makes the constructor
			// throw NumberFormatException.
			BigDecimal dis = new BigDecimal(
					voucherBean.getPrice());
			BigDecimal disNum = new BigDecimal("10").multiply(dis);
			String retp = trimTrailingZeros(String.valueOf(disNum
					.doubleValue()));
			sub.setText(String.format(ReflectResource.getInstance(mContext)
					.getString("text_dyq_sale_num"), retp));
			sub.setTextColor(Color.parseColor("#009d8e"));
			cardLayout.setBackground(ReflectResource.getInstance(mContext)
					.getDrawable("kp_bg_ticket_blue_max"));
		} else// 代金卷
		{
			title.setText("代金券");
			// Cash vouchers show the price string as given, only with trailing zeros removed, e.g.
			// "10.00" becomes "10".
			String retp = trimTrailingZeros(voucherBean.getPrice());// 代金券
			cardLayout.setBackground(ReflectResource.getInstance(mContext)
					.getDrawable("kp_bg_ticket_max"));

			sub.setText(String.format(ReflectResource.getInstance(mContext)
					.getString("text_dyq_num"), retp));

		}

	}

	/**
	 * Strips trailing zeros after a decimal point, then a dangling point: "10.500" becomes "10.5",
	 * and "10.00" becomes "10." and then "10". The point check keeps whole numbers such as "100"
	 * from losing their zeros. Because the point must come after the first character, ".50" is
	 * returned unchanged.
	 */
	private static String trimTrailingZeros(String number) {
		if (number.indexOf(".") > 0) {
			// The reluctant 0+? still has to reach the end of the string because of the $ anchor,
			// so every trailing zero goes in one pass.
			number = number.replaceAll("0+?$", "");// 去掉多余的0
			number = number.replaceAll("[.]$", "");// 如最后一位是.则去掉
		}
		return number;
	}

	@Override
	public final void onClick(View v) {
		int viewId = v.getId();
		if (viewId == this.closeButton.getId()) {
			DialogManager.getInstance().closeVouchersTipsDialog();
		} else if (viewId == this.goMyVouchersText.getId()) {
			// Logged with the same action as a card tap, so the statistics do not tell the link
			// and the cards apart.
			UserStatsParams.getUserStatsParams(mContext)
			.saveUserAct(UserStatsParams.UserAct.MYVOUCHER_SHOW_FROM_VOUCHERTIP);
			DialogManager.getInstance().showMyVouchersDialog(mContext);
			DialogManager.getInstance().closeVouchersTipsDialog();
		}
	}
}
