/*
 * Callback run only after an email is sent successfully.
 */
package com.zalrezo.pay.callback;

/**
 * 发送邮件成功的回调，失败时只提示，不回调
 */
public interface UCSendEmaillCallBack {
	public void Success();
}
