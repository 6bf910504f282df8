/*
 * Declares a listener that delivers an ArrayList of CustomBean on success and nothing on failure.
 */
package com.zalrezo.pay.callback;

import com.zalrezo.pay.model.response.CustomBean;

import java.util.ArrayList;

public interface RequestCustomCallBack {
	public void onSuccess(ArrayList<CustomBean> data);
	public void onFaile();
}
