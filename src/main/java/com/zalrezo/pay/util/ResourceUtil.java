package com.zalrezo.pay.util;

import android.content.Context;

/**
 * @category 该类主要用于得到资源id
 */
public class ResourceUtil {

	/**
	 * @category 根据传入的name返回相应资源的id
	 * @param context
	 * @param rDefType
	 * @param name
	 * @return id
	 */
	public static int getIdByName(Context context, String rDefType, String name) {
		return context.getResources().getIdentifier(name, rDefType,
				context.getPackageName());
	}
}
