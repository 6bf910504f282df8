/*
 * Posts an order: submit copies five named fields from a string map into pairs, hands the
 * gameserver value to the parent, adds device parameters, appends the pairs to the inherited
 * params and signs them, then posts params to the address stored under key "76" and returns the
 * body as is.
 */
package com.zalrezo.pay.request;

import android.content.Context;

import com.zalrezo.pay.base.BaseException;
import com.zalrezo.pay.base.ParamRequestBuilder;
import com.zalrezo.pay.http.HttpToolkit;
import com.zalrezo.pay.util.NetAddressUriSetting;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public final class OrderSubmitRequest extends ParamRequestBuilder {

	public OrderSubmitRequest(Context context) {
		super(context);
	}

	/**
	 * 提交请求
	 */
	@SuppressWarnings("unchecked")
	// amount,orderid,gamename,rolename,pay,gameserver
	public final String submit(Object obj) throws BaseException {
		// Every failure inside, including a BaseException from fetch, is rewrapped as a new
		// BaseException.
		try {
			HashMap<String, String> map = (HashMap<String, String>) obj;
			List<NameValuePair> mylist = new ArrayList<NameValuePair>();
			// A key missing from the map gives a pair with a null value rather than an error.
			mylist.add(new BasicNameValuePair("amount", map.get("amount")));
			mylist.add(new BasicNameValuePair("orderid", map.get("orderid")));
			mylist.add(new BasicNameValuePair("gamename", map.get("gamename")));
			mylist.add(new BasicNameValuePair("rolename", map.get("rolename")));
			mylist.add(new BasicNameValuePair("pay", map.get("pay")));
			setGameserver(map.get("gameserver"));
			super.addDeviceParams(obj);
			/** 业务参数 */
			params.addAll(mylist);
			return fetch();
		} catch (Exception e) {
			throw new BaseException(e);
		}
	}

	/**
	 * 执行请求
	 */
	private String fetch() throws BaseException {
		super.signAndEncode();
		String url = NetAddressUriSetting.getInstance(mContext).loadKey("76");
		// The parameters travel in the POST body rather than a built URL, and the reply gets no
		// "timeout" check.
		String result = HttpToolkit.getInstance().doPost(url, params);
		return result;
	}

	@Override
	public final Object signAndEncode() throws BaseException {
		return fetch();
	}

	@Override
	public final Object addDeviceParams(Object obj) throws BaseException {
		return submit(obj);
	}

}
