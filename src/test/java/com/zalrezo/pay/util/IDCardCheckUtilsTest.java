package com.zalrezo.pay.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import org.junit.Test;

/** The ID-card rule the VIP info form applies before saving: GB 11643 check code, area, birth date. */
public class IDCardCheckUtilsTest {

	@Test
	public void acceptsOnlyNumbersWhoseCheckCodeAreaAndBirthDateHold() throws Exception {
		assertEquals("", IDCardCheckUtils.IDCardValidate("11010519491231002X"));
		assertEquals("", IDCardCheckUtils.IDCardValidate("11010519491231002x"));
		assertEquals("", IDCardCheckUtils.IDCardValidate("440304199001010011"));
		assertEquals("", IDCardCheckUtils.IDCardValidate("310115200002291235")); // 29 Feb of a leap year
		assertNotEquals("", IDCardCheckUtils.IDCardValidate("440304199001010012")); // wrong check code
		assertNotEquals("", IDCardCheckUtils.IDCardValidate("110105194912310020"));
		assertNotEquals("", IDCardCheckUtils.IDCardValidate("310115200102291235")); // 29 Feb 2001
		assertNotEquals("", IDCardCheckUtils.IDCardValidate("990304199001010011")); // no such area
		assertNotEquals("", IDCardCheckUtils.IDCardValidate("44030419900101001")); // 17 digits
		assertNotEquals("", IDCardCheckUtils.IDCardValidate("4403041990010100X1"));
	}
}
