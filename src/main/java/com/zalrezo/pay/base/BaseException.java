/*
 * An exception that carries an int error code along with its message, built from a cause, plain
 * text, a code, or a JSON reply with "msg" and "code" keys. The code defaults to 0. A wrapped
 * BaseException passes on its code, and a wrapped JSONException gets a fixed "data parsing error"
 * message.
 */
package com.zalrezo.pay.base;

import org.json.JSONException;
import org.json.JSONObject;

public class BaseException extends Exception {

	public final static String JSON_DATA = "data";
	public final static String JSON_ERROR_CODE = "code";
	public final static String JSON_ERROR_MESSAGE = "msg";

	public final static String JSON_UC_DATA = "Data";
	public final static String JSON_UC_ERROR_CODE = "ErrorCode";
	public final static String JSON_UC_ERROR_MESSAGE = "ErrorMessage";

	public final static String TIMEOUT_ERROR = "您的网络不稳定，请确认网络环境后再尝试";
	public final static String UNKNOW_ERROR = "您的网络异常，请确认网络环境后再尝试";

	private int mErrorCode = 0;

	public BaseException(Exception cause) {
		super(cause instanceof JSONException ? "数据解析错误" : cause.getMessage());
		if (cause instanceof BaseException) {
			mErrorCode = ((BaseException) cause).getErrorCode();
		}
	}

	public BaseException(String detailMessage) {
		super(detailMessage);
	}

	public BaseException(String detailMessage, int errorCode) {
		super(detailMessage);
		mErrorCode = errorCode;
	}

	public BaseException(JSONObject jsonObject) {
		// optString and optInt give "" and 0 when a key is missing, so a partial reply still
		// builds.
		super(jsonObject.optString(JSON_ERROR_MESSAGE));
		mErrorCode = jsonObject.optInt(JSON_ERROR_CODE);
	}

	public BaseException(int code, String errorMessagerMsg) {
		super(errorMessagerMsg);
		mErrorCode = code;
	}

	/**
	 * 获取 简单的信息
	 */
	public String getSimpleMsg() {
		return getMessage();
	}

	public int getErrorCode() {
		return mErrorCode;
	}
}
