/*
 * Replaces the base request with an ApiRequest call to urlKey. A POST goes through signedPost and
 * a GET through unsignedGet, and both receive isadd unchanged. The shorter constructors default to
 * POST, and the shortest also passes no unsigned parameters.
 */
package com.zalrezo.pay.base;

import android.content.Context;

import java.util.List;

import org.apache.http.NameValuePair;

/**
 * 用户中心的http请求任务：在子线程中通过ApiRequest请求NetAddressUriSetting中
 * urlKey对应的地址，返回的字符串交给TaskCallback.onSuccess
 */
public class HttpRequestTask2 extends ApkInfoDownloadTask {

	private List<? extends NameValuePair> params;

	private List<? extends NameValuePair> noSignParams;

	private String urlKey;

	/**
	 * Passed unchanged to ApiRequest on every request, whether POST or GET.
	 */
	private boolean isadd;

	private boolean isPost;

	public HttpRequestTask2(List<? extends NameValuePair> params, TaskCallback callback, Context context,
			String urlKey, boolean isadd) {
		// Passes null for the unsigned parameters and chooses POST.
		this(params, null, callback, context, urlKey, isadd, true);
	}

	public HttpRequestTask2(List<? extends NameValuePair> params, List<? extends NameValuePair> noSignParams,
			TaskCallback callback, Context context, String urlKey, boolean isadd) {
		this(params, noSignParams, callback, context, urlKey, isadd, true);
	}

	/**
	 * @param params 参与签名的参数
	 * @param noSignParams isadd为true时不签名直接提交；为false时转成json加密后作为Data提交并参与签名
	 * @param urlKey NetAddressUriSetting 中请求地址的key
	 * @param isPost true为post请求，false为get请求
	 */
	public HttpRequestTask2(List<? extends NameValuePair> params, List<? extends NameValuePair> noSignParams,
			TaskCallback callback, Context context, String urlKey, boolean isadd, boolean isPost) {
		super(callback, context);
		this.params = params;
		this.noSignParams = noSignParams;
		this.urlKey = urlKey;
		this.isadd = isadd;
		this.isPost = isPost;
	}

	@Override
	protected Object request() throws BaseException {
		ApiRequest request = new ApiRequest(mContext, urlKey);
		if (isPost) {
			return request.signedPost(params, noSignParams, isadd);
		}
		// Only reached when isPost is false; such a request goes through the unsigned call.
		return request.unsignedGet(params, noSignParams, isadd);
	}
}
