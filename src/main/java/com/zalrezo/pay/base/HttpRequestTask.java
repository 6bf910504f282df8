/*
 * Replaces the base request with a signed HTTP call. On the worker thread it builds a
 * JniRequestSigner for urlKey and posts or gets with both parameter lists. The returned object
 * reaches the callback through the base task's onSuccess.
 */
package com.zalrezo.pay.base;

import android.content.Context;

import java.util.List;

import org.apache.http.NameValuePair;

/**
 * 用jni签名的http请求任务：在子线程中通过JniRequestSigner请求NetAddressUriSetting中
 * urlKey对应的地址，返回的字符串交给TaskCallback.onSuccess
 */
public class HttpRequestTask extends ApkInfoDownloadTask {

	private List<? extends NameValuePair> params;

	private List<? extends NameValuePair> noSignParams;

	private String urlKey;

	private boolean isPost;

	/**
	 * @param params 参与签名的参数
	 * @param noSignParams 不参与签名的参数
	 * @param urlKey NetAddressUriSetting 中请求地址的key
	 * @param isPost true为post请求，false为get请求
	 */
	public HttpRequestTask(List<? extends NameValuePair> params, List<? extends NameValuePair> noSignParams,
			TaskCallback callback, Context context, String urlKey, boolean isPost) {
		super(callback, context);
		this.params = params;
		this.noSignParams = noSignParams;
		this.urlKey = urlKey;
		this.isPost = isPost;
	}

	@Override
	protected Object request() throws BaseException {
		// A new signer is built for each run, on the worker thread.
		JniRequestSigner signer = new JniRequestSigner(mContext, urlKey);
		if (isPost) {
			return signer.post(params, noSignParams);
		}
		return signer.get(params, noSignParams);
	}
}
