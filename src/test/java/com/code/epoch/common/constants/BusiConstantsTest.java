/*
 * Checks that secret levels resolve by their configured display names and that a blank name
 * resolves to NO_SECRET. Any other unknown name must throw IllegalArgumentException with a fixed
 * message, and identifier 16D must have a display name.
 */
package com.code.epoch.common.constants;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import org.junit.Test;

public class BusiConstantsTest {

	@Test
	public void secretLevelsComeFromTheConfigFileAndAnUnknownNameThrows() {
		assertEquals(BusiConstants.Secret.NO_SECRET, BusiConstants.Secret.valueOfName("非密"));
		assertEquals(BusiConstants.Secret.LOW_SECRET, BusiConstants.Secret.valueOfName("秘密"));
		assertEquals(BusiConstants.Secret.MID_SECRET, BusiConstants.Secret.valueOfName("机密"));
		assertEquals(BusiConstants.Secret.TOP_SECRET, BusiConstants.Secret.valueOfName("绝密"));
		assertEquals(BusiConstants.Secret.NO_SECRET, BusiConstants.Secret.valueOfName(" "));
		try {
			BusiConstants.Secret.valueOfName("公开");
			fail("unknown level accepted");
		} catch (IllegalArgumentException e) {
			assertEquals("未知或非法的枚举密级名称", e.getMessage());
		}
		assertEquals("生产日期", IdentifierConst.getIdentifierName("16D"));
	}
}
