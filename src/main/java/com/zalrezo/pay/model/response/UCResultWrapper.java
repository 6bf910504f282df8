/*
 * Generic envelope around interface responses: Success says whether the call worked, ErrorCode and
 * ErrorMessage describe a failure, Data carries the typed payload and CallBackUrl an optional URL.
 * Success and ErrorCode are boxed, so callers test for null before unboxing.
 */
package com.zalrezo.pay.model.response;

import org.codehaus.jackson.annotate.JsonProperty;

/**
 * 接口返回内容标准
 * 
 */
public class UCResultWrapper<T> {

	/**
	 * 接口默认数体，在成功时无效
	 */
	@JsonProperty
	private T Data;

	/**
	 * 是否成功返回
	 */
	@JsonProperty
	private Boolean Success;

	/**
	 * 接口错误码
	 */
	@JsonProperty
	private Integer ErrorCode;

	/**
	 * 接口返回错误描述
	 */
	@JsonProperty
	private String ErrorMessage;

	@JsonProperty
	private String CallBackUrl;

	public T getData() {
		return Data;
	}

	public void setData(T data) {
		Data = data;
	}

	/**
	 * Returns a Boolean that may be null; using it directly as an if condition throws
	 * NullPointerException when the field was absent.
	 */
	public Boolean getSuccess() {
		return Success;
	}

	public void setSuccess(Boolean success) {
		Success = success;
	}

	public Integer getErrorCode() {
		return ErrorCode;
	}

	public void setErrorCode(Integer errorCode) {
		ErrorCode = errorCode;
	}

	public String getErrorMessage() {
		return ErrorMessage;
	}

	public void setErrorMessage(String errorMessage) {
		ErrorMessage = errorMessage;
	}

	public String getCallBackUrl() {
		return CallBackUrl;
	}

	public void setCallBackUrl(String callBackUrl) {
		CallBackUrl = callBackUrl;
	}
}
