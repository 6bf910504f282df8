/*
 * Validates an 18-character resident ID number and returns the first problem as a message, or an
 * empty string when every check passes. The checks run in this order: length, digit-only first 17
 * characters, a province code from AREA_CODES, a strict yyyyMMdd birth date between 19000101 and
 * now, and finally the weighted checksum. The method declares ParseException only because the
 * fixed lower-bound date is parsed in-line.
 */
package com.zalrezo.pay.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 居民身份证号码校验（GB 11643）：18 位，前 17 位为数字，含地区码、出生日期，末位为校验码
 */
public class IDCardCheckUtils {

	/** 前 17 位各位的加权因子 */
	private static final int[] WEIGHTS = { 7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2 };

	/** 加权和除以 11 的余数 0 到 10 对应的校验码 */
	private static final String CHECK_CODES = "10X98765432";

	/** 省级地区码 */
	private static final String AREA_CODES = ",11,12,13,14,15,21,22,23,31,32,33,34,35,36,37,41,42,43,44,45,46,"
			+ "50,51,52,53,54,61,62,63,64,65,71,81,82,91,";

	/**
	 * 校验身份证号码
	 * 
	 * @return 合法时返回空串，否则返回错误说明
	 */
	public static String IDCardValidate(String idCard) throws ParseException {
		if (idCard == null || idCard.length() != 18) {
			return "身份证号码长度应该为18位";
		}
		String id17 = idCard.substring(0, 17);
		if (!id17.matches("\\d{17}")) {
			return "身份证号码除最后一位外都应为数字";
		}
		// Wrapping the two digits in commas lets only whole list entries match.
		if (!AREA_CODES.contains("," + idCard.substring(0, 2) + ",")) {
			return "身份证地区编码错误";
		}
		String birthday = idCard.substring(6, 14);
		SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd");
		// Non-lenient parsing rejects dates such as 19990230 instead of rolling them into March.
		format.setLenient(false);
		Date birth;
		try {
			birth = format.parse(birthday);
		} catch (ParseException e) {
			return "身份证生日无效";
		}
		if (birth.after(new Date()) || birth.before(format.parse("19000101"))) {
			return "身份证生日不在有效范围";
		}
		int sum = 0;
		for (int i = 0; i < 17; i++) {
			sum += (id17.charAt(i) - '0') * WEIGHTS[i];
		}
		// The remainder 0 to 10 indexes CHECK_CODES. For example, a remainder of 2 requires X as
		// the last character, and toUpperCase below lets a lowercase x pass.
		char checkCode = CHECK_CODES.charAt(sum % 11);
		if (Character.toUpperCase(idCard.charAt(17)) != checkCode) {
			return "身份证无效，不是合法的身份证号码";
		}
		return "";
	}
}
