/*
 * Holds five static version strings that Application.loadVersion fills through package access.
 * Public getters expose them, and each stays null until its property is loaded.
 */
package com.code.epoch.shell.application;

/**应用程序的版本信息bean*/
public class Version {

	/**开发版本号*/
	static String DEV_VERSION;

	/**版权*/
	static String SYMBOL;

	/**客户版本号*/
	static String CUS_VERSION;

	/**客户版本标题*/
	static String CUS_TITLE;

	/**客户版本简洁标题*/
	static String CUS_SIMPLE_TITLE;

	/** 获取开发版本号*/
	public static String getDevVersion() {
		return DEV_VERSION;
	}

	/** 获取客户版本号*/
	public static String getCusVersion() {
		return CUS_VERSION;
	}

	/** 获取客户版本标题*/
	public static String getCusTitle() {
		return CUS_TITLE;
	}

	/** 获取版权*/
	public static String getSymbol() {
		return SYMBOL;
	}

	/** 获取客户版本简洁标题*/
	public static String getCusSimpleTitle() {
		return CUS_SIMPLE_TITLE;
	}

	/** 输出版本信息 */
	public static void printVersion() {
		// For example, SYMBOL "X" and DEV_VERSION "1.2" print X -DEV_VERSION " 1.2 ".
		System.out.println(SYMBOL + " -DEV_VERSION \" " + DEV_VERSION + " \"");
	}
}
