/*
 * Builds HTTP requests for the endpoint that NetAddressUriSetting maps to addressKey, signs them,
 * sends them through HttpToolkit and returns the response text. Parameters collect in postParams.
 * signedPost and unsignedGet fill the list and call sendRequest. sendRequest either signs the
 * sorted values with signParams or puts the unsigned pairs into a DES-encoded JSON "Data" field
 * that is part of the signature (signEncryptedData, or buildSignedQuery for GET). Nothing here
 * clears postParams, so a second call on the same instance still carries the earlier pairs.
 */
package com.zalrezo.pay.base;

import android.content.Context;
import android.text.TextUtils;

import com.zalrezo.cjsdkencrypt.SDKCJEncrypt;
import com.zalrezo.cjsdkencrypt.SDKEncryptJni;
import com.zalrezo.pay.constants.PayConstants;
import com.zalrezo.pay.http.HttpToolkit;
import com.zalrezo.pay.util.LogUtil;
import com.zalrezo.pay.util.NetAddressUriSetting;
import com.kaopu.supersdk.utils.DesUtil;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

/**
 * 1.包含签名<br>
 * 2. 执行、编码等Http请求<br>
 */
public final class ApiRequest {

	/**
	 * Sent as the "SourceIdentity" parameter by addSourceIdentity.
	 */
	private String imei = PayConstants.IMEI;

	/**
	 * Holds the most recent signature; each signing path overwrites it before appending it as the
	 * "sign" pair.
	 */
	private String sign;
	
	/**
	 * Key that NetAddressUriSetting resolves to the base URL; the one-argument constructor leaves
	 * it unset.
	 */
	private String addressKey;
	
	/**
	 * Pairs given separately by the caller. In a POST with isadd they are appended after signing,
	 * so they do not affect the signature; in the other paths they become the DES-encoded JSON
	 * "Data" value.
	 */
	private List<NameValuePair> noSignParams;
	
	/**
	 * Working list that is signed, space-encoded and sent; it keeps its order except when
	 * signParams sorts it by name.
	 */
	private List<NameValuePair> postParams;

	private Context mContext;
	
	public ApiRequest(Context context,String addressKey) {
		postParams = new ArrayList<NameValuePair>();
		this.mContext=context;
		this.addressKey = addressKey;
	}

	public ApiRequest(Context context) {
		postParams = new ArrayList<NameValuePair>();
		this.mContext=context;
	}

	/**
	 * Always adds SourceIdentity first and then the caller's pairs. Both Object arguments are cast
	 * to List<NameValuePair>, so any other type throws ClassCastException. isadd picks the signing
	 * scheme in sendRequest.
	 */
	public final String signedPost(Object params, Object noSignparams, boolean isadd)
			throws BaseException {
		addSourceIdentity();
		noSignParams = (List<NameValuePair>)noSignparams;
		postParams.addAll((List<NameValuePair>) params);
		
		return sendRequest(isadd, false, null);
	}

	/**
	 * Adds SourceIdentity only when isadd is true. For a new instance the logged size is therefore
	 * 0 or 1, because params are only appended later, inside buildSignedQuery.
	 */
	public final String unsignedGet(Object params, Object noSignparams,boolean isadd)
			throws BaseException {
		if(isadd){
			addSourceIdentity();	
		}
		noSignParams = (List<NameValuePair>)noSignparams;
		List<NameValuePair> params2 = (List<NameValuePair>) params;
		LogUtil.out("params: "+postParams.size());
		return sendRequest(isadd, true, params2);
	}

	private String sendRequest(boolean isadd, boolean isGet, List<NameValuePair> params) throws BaseException {
		String result = null;
		if (isGet) {
			// buildSignedQuery returns a string that starts with "?", so it is appended directly
			// to the base URL.
			String url = NetAddressUriSetting.getInstance(mContext).loadKey(addressKey)
					+ buildSignedQuery(params, noSignParams);
			result = HttpToolkit.getInstance().doGet(url);
		} else {
			try {
				if (isadd) {
					// Signing happens before the no-sign pairs are added, so those pairs are sent
					// but stay outside the signature.
					signParams();
					if (noSignParams != null && noSignParams.size() > 0) {
						LogUtil.out("========== noSignParams ==========");
						for (int i = 0; i < noSignParams.size(); i++) {
							LogUtil.out(noSignParams.get(i).getName() + "==========" + noSignParams.get(i).getValue());
						}
						postParams.addAll(noSignParams);
					}
				} else {
					// Iterates noSignParams, so a null list fails here. Its RuntimeException is
					// caught below and rethrown as BaseException.
					signEncryptedData();
				}
				// 二次编码
				for(int i=0;i<postParams.size();i++){
					String name=postParams.get(i).getName();
					String value=postParams.get(i).getValue().replace(" ", "%20");
					postParams.remove(i);
					postParams.add(i,new BasicNameValuePair(name, value));
				}
			} catch (Exception e) {
				throw new BaseException(e);
			}
			String url = NetAddressUriSetting.getInstance(mContext).loadKey(addressKey);
			result = HttpToolkit.getInstance().doPost(url, postParams);
		}
		
		// HttpToolkit reports a timeout as the literal string "timeout". It is turned into a
		// BaseException whose message tells the user the network is unstable.
		if (!TextUtils.isEmpty(result) && result.equals("timeout")) { 
			throw new BaseException("您的网络不稳定，请确认网络环境后再尝试");
		}

		return result;
	}

	private void addSourceIdentity() {
		postParams.add(new BasicNameValuePair("SourceIdentity", imei));
	}

	/**
	 * Sorts by name, so the signature does not depend on insertion order. It then joins only the
	 * values, with no names or separators: b=2 and a=1 give "12". That string goes through Encrypt
	 * with type 0, and the result through type 6 with index 8. "sign" is added after sorting, so
	 * it is always the last pair.
	 */
	private void signParams() {

		Collections.sort(postParams, new Comparator<NameValuePair>() {

			@Override
			public int compare(NameValuePair lhs, NameValuePair rhs) {
				return lhs.getName().compareTo(rhs.getName());
			}
		});
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < postParams.size(); i++) {
			sb.append(postParams.get(i).getValue());
		}
		
		SDKCJEncrypt ena = new SDKCJEncrypt();
		ena.setSource(sb.toString());
		ena.setCryptType(0);
		String as=SDKEncryptJni.getInstance().Encrypt(ena, null);
		ena.setSource(as);
		ena.setCryptType(6);
		ena.setIndex(8);
		sign =  SDKEncryptJni.getInstance().Encrypt(ena, null);
		postParams.add(new BasicNameValuePair("sign", sign));
		
	}
	
	/**
	 * Unlike signParams, this joins the values in insertion order without sorting. It appends the
	 * DesUtil output of the no-sign pairs as JSON, then runs the same two Encrypt passes. If a
	 * name repeats, JSONObject.put keeps the last value.
	 */
	private void signEncryptedData(){
		try{
			StringBuilder sb = new StringBuilder();
			JSONObject jsonBuilder=new JSONObject();
			for (int i = 0; i < postParams.size(); i++) {
				sb.append(postParams.get(i).getValue());
			}
			for(int i=0;i<noSignParams.size();i++){
				jsonBuilder.put(noSignParams.get(i).getName(), noSignParams.get(i).getValue());	
			}
			LogUtil.i("data加密前："+jsonBuilder.toString());
			String data=DesUtil.encodeUC(jsonBuilder.toString());
			sb.append(data);
			SDKCJEncrypt ena = new SDKCJEncrypt();
			ena.setSource(sb.toString());
			ena.setCryptType(0);
			String as=SDKEncryptJni.getInstance().Encrypt(ena, null);
			ena.setSource(as);
			ena.setCryptType(6);
			ena.setIndex(8);
			sign =  SDKEncryptJni.getInstance().Encrypt(ena, null);
			postParams.add(new BasicNameValuePair("Data", data));
			postParams.add(new BasicNameValuePair("sign", sign));
		}catch(Exception e){
			throw new RuntimeException(e);
			
		}
	}

	/**
	 * Same scheme as signEncryptedData, but here the GET parameters are appended to postParams
	 * first and "sign" is added before "Data". A null listNosign throws and becomes BaseException.
	 * Returns the query string from toQueryString.
	 */
	public final String buildSignedQuery(List<NameValuePair> listGet,List<NameValuePair> listNosign) throws BaseException {
		try{
			noSignParams= listNosign;
			StringBuilder sb = new StringBuilder();
			JSONObject jsonBuilder=new JSONObject();

			postParams.addAll(listGet);

			for (int i = 0; i < postParams.size(); i++) {
				sb.append(postParams.get(i).getValue());
			}
			for(int i=0;i<listNosign.size();i++){
				jsonBuilder.put(listNosign.get(i).getName(), listNosign.get(i).getValue());	
			}
			
			LogUtil.out("data Des加密之前"+jsonBuilder.toString());
			String desResult = DesUtil.encodeUC(jsonBuilder.toString());
			sb.append(desResult);

			LogUtil.out("sign 第一次Md5之前"+sb.toString());
			SDKCJEncrypt ena = new SDKCJEncrypt();
			ena.setSource(sb.toString());
			ena.setCryptType(0);
			String as=SDKEncryptJni.getInstance().Encrypt(ena, null);
			ena.setSource(as);
			ena.setCryptType(6);
			ena.setIndex(8);
			sign =  SDKEncryptJni.getInstance().Encrypt(ena, null);
			postParams.add(new BasicNameValuePair("sign", sign));
			
			
			// URL-encoded for the query string, while the signature was computed over the raw DES
			// output.
			postParams.add(new BasicNameValuePair("Data", URLEncoder.encode(desResult)));
			
			if (noSignParams != null && noSignParams.size() > 0) {
				LogUtil.out("========== noSignParams ==========");
				for (int i = 0; i < noSignParams.size(); i++) {
					LogUtil.out(noSignParams.get(i).getName() + "==========" + noSignParams.get(i).getValue());
				}
			}
			
			// 二次编码
			for(int i=0;i<postParams.size();i++){
				String name=postParams.get(i).getName();
				String value=postParams.get(i).getValue().replaceAll(" ", "%20");
				postParams.remove(i);
				postParams.add(i,new BasicNameValuePair(name, value));
			}
			
		} catch(Exception e) {
			throw new BaseException(e);
		     
		}
		return toQueryString();

	}

	/**
	 * Joins every pair as name=value followed by "&", then drops the last character. Pairs a=1 and
	 * b=2 give "?a=1&b=2". Names and values are used as they are, apart from the earlier space
	 * replacement.
	 */
	private String toQueryString() {
		StringBuilder sb = new StringBuilder();
		sb.append("?");
		for (int i = 0; i < postParams.size(); i++) {
			sb.append(postParams.get(i).getName() + "=" + postParams.get(i).getValue()
					+ "&");
		}
		return sb.substring(0, sb.length() - 1);
	}
}
