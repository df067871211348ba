/*
 * Holds three string keys that name look-and-feel options as public constants.
 */
package com.code.epoch.swing.common.constants;

public class ViewConstants
{
	public static final String SUBSTANCE_LAF = "substance";
	
	public static final String BEAUTYEYE_LAF = "beautyeye";
	
	public static final String WINDOWS_LAF = "windows";
}
