/*
 * String keys under which values such as order ids, payment settings, voucher data and coin-pay
 * flags are stored when data is handed from one screen to another.
 */
package com.zalrezo.pay.constants;

public class DataTransferConstants
{

	/** 用来传递数据的key值 **/
	public final static String PAY_ORDER_KEY = "pay_order_key";// 传递订单号数据Key
	public final static String PAY_CMB_URL_KEY = "pay_cmb_url_key";// 传递网银支付的URLKey
	/**
	 * Same text as PayConstants.PAY_SETTING_KEY, so either constant reaches the same entry.
	 */
	public final static String PAY_SETTING_KEY = "pay_setting_key";
	public final static String IS_GUIDE_KEY = "is_guide_key";// 是否引导绑定邮箱或手机
	public final static String PAY_TYPE_KEY = "pay_type_key";
	public final static String PAY_VOUCHER_ORDER = "payorder";
	public final static String PAY_VOUCHER_DATA = "voucher_data";// 代金券按钮事件传递数据
	public final static String KP_COIN_DATA = "kp_coin_data";
	/**
	 * Matches ActionFromConstants.FROM_isKPCoinPay character for character, so the two must be
	 * kept in step.
	 */
	public final static String IS_KP_COIN_PAY = "isKPCoinPay";
	/**  礼包详情页服务器数据 **/
	public final static String KP_GIFT_CENTER_KEY = "kp_gift_center_key";
	/**  礼包详情页服务器路径 **/
	public final static String KP_REACTNATIVE_KEY = "kp_reactnative_key";
	/**  传递的参数 **/
	public final static String KP_REACTNATIVE_DATA_KEY = "kp_reactnative_hashmap";
	/**  来自用户中心打开ReactNative传递参数，传递返回的订单号 **/
	public final static String KP_PAY_ODERID = "kp_pay_oderid";
	/**  来自用户中心打开ReactNative传递参数，传递返回的isKPB **/
	public final static String KP_PAY_ISKPB = "kp_pay_kpb";
}
