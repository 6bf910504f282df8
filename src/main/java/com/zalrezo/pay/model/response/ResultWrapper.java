/*
 * Generic response envelope with plain accessors. Each field is a nullable wrapper or reference.
 */
package com.zalrezo.pay.model.response;

/**
 * 接口返回内容标准：code 结果码(1为成功)，msg 描述，data 数据体，r 与 sign 用于签名校验
 * data 的类型在运行时被擦除，解析时由 HttpToolkit 按传入的 class 再转换一次
 */
public class ResultWrapper<T> {

	/**
	 * Integer, so code may be null; a check like getCode() == 1 unboxes it and throws
	 * NullPointerException when the key is missing.
	 */
	private Integer code;

	private String msg;

	private T data;

	private Integer r;

	private String sign;

	public Integer getCode() {
		return code;
	}

	public void setCode(Integer code) {
		this.code = code;
	}

	public String getMsg() {
		return msg;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}

	/**
	 * After parsing, data is whatever the parser placed here; the cast to T is not checked at
	 * runtime.
	 */
	public T getData() {
		return data;
	}

	public void setData(T data) {
		this.data = data;
	}

	public Integer getR() {
		return r;
	}

	public void setR(Integer r) {
		this.r = r;
	}

	public String getSign() {
		return sign;
	}

	public void setSign(String sign) {
		this.sign = sign;
	}
}
