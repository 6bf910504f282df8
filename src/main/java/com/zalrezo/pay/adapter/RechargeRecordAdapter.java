/*
 * Lists recharge records, one row per KPCoinBean: the recharge time, the amount divided by 100 and
 * shown to two decimals, and the payment method as an icon plus label. It builds on
 * BaseListAdapter, which supplies the context and the items list used here. setItems replaces null
 * with an empty list before storing it and redrawing. Row widgets are looked up by resource name
 * once per inflated view and kept in a RecordHolder tag.
 */
package com.zalrezo.pay.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zalrezo.pay.model.KPCoinPayType;
import com.zalrezo.pay.model.response.KPCoinBean;
import com.kaopu.supersdk.utils.resloader.ReflectResource;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

/**
 * 充值记录
 */
public final class RechargeRecordAdapter extends BaseListAdapter<KPCoinBean> {

	public RechargeRecordAdapter(Context context, List<KPCoinBean> items) {
		super(context, items);
		// Unlike setItems, this stores the given list as is, without replacing null.
		this.items = items;
	}

	@Override
	public final void setItems(List<KPCoinBean> items) {
		// Replacing null means later reads of items see an empty list rather than null.
		if (null == items) {
			items = new ArrayList<KPCoinBean>();
		}
		this.items = items;
		this.notifyDataSetChanged();
	}

	@Override
	public final View getView(final int position, View convertView, ViewGroup parent) {
		RecordHolder viewHolder = null;
		if (null == convertView) {
			convertView = ReflectResource.getInstance(mContext).getLayoutView(
					"pay_recard_item_layout");
			viewHolder = new RecordHolder();
			viewHolder.time = (TextView) ReflectResource.getInstance(mContext)
					.getWidgetView(convertView, "kaopu_time_tv");
			viewHolder.amount = (TextView) ReflectResource.getInstance(
					mContext).getWidgetView(convertView, "kaopu_amount_tv");
			viewHolder.payMethod = (TextView) ReflectResource.getInstance(
					mContext).getWidgetView(convertView, "kaopu_pay_method_tv");
			convertView.setTag(viewHolder);
		}
		else
		{
			viewHolder = (RecordHolder) convertView.getTag();
		}
		KPCoinBean bean = items.get(position);
		viewHolder.time.setText(bean.getRechargeTime());
		// The stored amount is divided by 100 and cut, not rounded, to two decimals: 12345 shows
		// "123.45", 5 shows "0.05" and 100 shows "1.00". Dividing by 100 always gives an exact
		// decimal, so divide without a rounding mode does not throw here.
		BigDecimal money = new BigDecimal(bean.getAmount());
		BigDecimal du = new BigDecimal(100);
		BigDecimal amount = money.divide(du);
		BigDecimal newB = amount.setScale(2, BigDecimal.ROUND_DOWN);
		viewHolder.amount.setText("" + newB);
		// The icon and label are cleared first so a recycled row does not keep another record's
		// method; a charge type matching none of the branches leaves the cell empty.
		viewHolder.payMethod.setCompoundDrawables(null, null, null, null);
		viewHolder.payMethod.setText("");
		// The charge type is parsed to an int and compared with each KPCoinPayType constant parsed
		// the same way. The two Alipay codes here and TYPE_ALIPAY2 below share the Alipay icon and
		// label, and the two WeChat codes share one branch.
		if (Integer.valueOf(bean.getChargeType()) == Integer
				.parseInt(KPCoinPayType.TYPE_ALIPAY)
				|| Integer.valueOf(bean.getChargeType()) == Integer
						.parseInt(KPCoinPayType.TYPE_ALIPAY_CODE)) {
			Drawable drawable = ReflectResource.getInstance(mContext)
					.getDrawable("pay_ico_alipay");
			// setCompoundDrawables draws nothing without bounds, so each icon first gets its
			// minimum size as bounds.
			drawable.setBounds(0, 0, drawable.getMinimumWidth(),
					drawable.getMinimumHeight());
			viewHolder.payMethod
					.setCompoundDrawables(drawable, null, null, null);
			viewHolder.payMethod.setText("支付宝");
		}
		else if (Integer.valueOf(bean.getChargeType()) == Integer
				.parseInt(KPCoinPayType.TYPE_BANK_CARD)) {// 银行卡
			Drawable drawable = ReflectResource.getInstance(mContext)
					.getDrawable("pay_ico_cardpay");
			drawable.setBounds(0, 0, drawable.getMinimumWidth(),
					drawable.getMinimumHeight());
			viewHolder.payMethod
			.setCompoundDrawables(drawable, null, null, null);
			viewHolder.payMethod.setText("银行卡");
		}else if (Integer.valueOf(bean.getChargeType()) == Integer
				.parseInt(KPCoinPayType.TYPE_WEIXIN) 
				|| Integer.valueOf(bean.getChargeType()) == Integer
				.parseInt(KPCoinPayType.TYPE_WEIXIN_CODE)) {// 微信支付
			Drawable drawable = ReflectResource.getInstance(mContext)
					.getDrawable("pay_ico_wx");
			drawable.setBounds(0, 0, drawable.getMinimumWidth(),
					drawable.getMinimumHeight());
			viewHolder.payMethod.setCompoundDrawables(drawable, null, null,
					null);
			viewHolder.payMethod.setText("微信支付");
		}else if(Integer.valueOf(bean.getChargeType()) ==Integer
				.parseInt(KPCoinPayType.TYPE_ALIPAY2)){//支付宝
			Drawable drawable = ReflectResource.getInstance(mContext)
					.getDrawable("pay_ico_alipay");
			drawable.setBounds(0, 0, drawable.getMinimumWidth(),
					drawable.getMinimumHeight());
			viewHolder.payMethod.setCompoundDrawables(drawable, null, null,
					null);
			viewHolder.payMethod.setText("支付宝");
		}
		
		return convertView;
	}

	/**
	 * Kept in each row's tag so the three text views are found once per inflated view.
	 */
	public final class RecordHolder {

		TextView time;
		TextView amount;
		TextView payMethod;

	}
}
