/*
 * An EditText that adds only the constructor used when it is inflated from layout XML.
 */
package com.zalrezo.pay.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * 输入框：各对话框的账号、密码、验证码等输入项
 */
public class CustomText extends EditText {

	public CustomText(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
