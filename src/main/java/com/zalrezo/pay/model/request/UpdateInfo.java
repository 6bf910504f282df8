/*
 * Request holder whose ver field starts as PayConstants.APP_VERSION, so each new instance carries
 * the app version unless overwritten.
 */
package com.zalrezo.pay.model.request;

import com.zalrezo.pay.base.BaseRequestInfo;
import com.zalrezo.pay.constants.PayConstants;

public class UpdateInfo extends BaseRequestInfo {
	private String ver = PayConstants.APP_VERSION;

	public String getVer() {
		return ver;
	}

	public void setVer(String ver) {
		this.ver = ver;
	}

}
