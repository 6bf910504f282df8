/*
 * Private service data: the list of custom items, exposed through a getter only.
 */
package com.zalrezo.pay.model.response;

import java.util.ArrayList;

/**
 * 私人定制服务特权，字段名即键名
 */
public class PrivateService {

	/**
	 * 定制商品列表
	 */
	private ArrayList<PSList> PSList;

	public ArrayList<PSList> getPSList() {
		return PSList;
	}

}
