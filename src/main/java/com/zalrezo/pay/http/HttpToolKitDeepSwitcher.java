/*
 * Wraps the HttpToolkit GET and POST calls so that a failed request is retried, falling back to a
 * host prefixed with "try" when such a host can be built. doGet and doPost share the same loop: up
 * to three rounds, each trying the original URL and then the backup. If every round fails, the
 * caller gets a BaseException instead of the underlying error.
 */
package com.zalrezo.pay.http;

import com.zalrezo.pay.base.BaseException;
import com.zalrezo.pay.util.LogUtil;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.http.NameValuePair;

/**
 * 自动切换http工具，当http请求失败的时候，采取备用域名进行访问
 */
public class HttpToolKitDeepSwitcher extends HttpToolkit {
	/**
	 * 最大失败次数
	 */	
	private static final int MAX_FAIL_COUNT = 3;
	
	
	@Override
	public String doGet(String url) throws BaseException {
		int failCount = 0;
		//将指定的http请求生成备用域名地址
		String url2 = urlToTryUrl(url);
		// Without a backup URL each round is one primary attempt, so three in all. With a backup,
		// each round is a primary attempt and then a backup attempt, so up to six requests.
		while (failCount < MAX_FAIL_COUNT) {
			try {
				return doGet(url, DEFAULT_TIMEOUT);
			}
			catch (Exception e) {
				//备用域名生成失败，则直接重试
				if (url2 == null) {
					failCount++;
					continue;
				}
				//否则使用备用域名进行加载
				else {
					try {
						LogUtil.out("域名请求失败, 使用备用域名");
						return doGet(url2, DEFAULT_TIMEOUT);
					}
					catch (Exception e2) {
					}
					finally {
						// Counted in finally, so a failed backup attempt ends the round; when the
						// backup succeeds its return value still goes back to the caller.
						failCount++;
					}
				}
			}
		}
		// The last exception is dropped; only this fixed message reaches the caller.
		throw new BaseException("您的网络不稳定，请确认网络环境后再尝试");
	}
	
	@Override
	public String doPost(String url, List<NameValuePair> params) throws BaseException {
		int failCount = 0;
		String url2 = urlToTryUrl(url);
		// Same round structure and retry counts as doGet, with params sent on every attempt.
		while (failCount < MAX_FAIL_COUNT) {
			try {
				return doPost(url, params, DEFAULT_TIMEOUT);
			}
			catch (Exception e) {
				if (url2 == null) {
					failCount++;
					continue;
				}
				else {
					try {
						LogUtil.out("域名请求失败, 使用备用域名");
						return doPost(url2, params, DEFAULT_TIMEOUT);
					}
					catch (Exception e2) {
					}
					finally {
						failCount++;
					}
				}
			}
		}
		throw new BaseException("您的网络不稳定，请确认网络环境后再尝试");
	}

	/**
	 * 添加备用域名: 域名前加一个try
	 */
	private String urlToTryUrl(String url) {
		String result = null;
		// 如果是https
		if (url.contains("https")) {
			result = null;
		}
		// http
		else {
			try {
				URL urlModel = new URL(url);
				//如果是IP域名
				Pattern p = Pattern.compile("(\\d*\\.){3}\\d*");  
				Matcher m = p.matcher(urlModel.getHost());   
				if (m.matches()) {
					result = null;
				}
				//普通域名
				else {
					result = url.replace(urlModel.getHost(), "try" + urlModel.getHost());
				}
			} catch (MalformedURLException e) {
				result = null;
			}
			
		}
		return result;
	}
}
