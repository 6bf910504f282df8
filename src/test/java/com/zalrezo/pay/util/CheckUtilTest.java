/*
 * Checks CheckUtil's rules at their edges: for example, 11 digits starting with 1 pass, while 10
 * digits or a leading 2 fail.
 */
package com.zalrezo.pay.util;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/**
 * The rules the login and register dialogs check before they send anything.
 */
public class CheckUtilTest {

	@Test
	public void phoneNumberRule() {
		assertTrue(CheckUtil.isPhoneNumberValid("13812345678"));
		assertFalse(CheckUtil.isPhoneNumberValid("1381234567"));
		assertFalse(CheckUtil.isPhoneNumberValid("23812345678"));
	}

	@Test
	public void passwordRule() {
		assertTrue(CheckUtil.checkpwdValid("abc123"));
		assertFalse(CheckUtil.checkpwdValid("abc12"));
		assertFalse(CheckUtil.checkpwdValid("abc 123"));
		assertFalse(CheckUtil.checkpwdValid("a23456789012345678901234567890"));
	}

	@Test
	public void userNameRule() {
		assertTrue(CheckUtil.checkUserName("player01"));
		assertTrue(CheckUtil.checkUserName("玩家玩家"));
		assertFalse(CheckUtil.checkUserName("play"));
		// A four-character name fails, and an underscore fails even though the name is long
		// enough.
		assertFalse(CheckUtil.checkUserName("player_01"));
	}
}
