/*
 * Entry point: it initializes Application from application.xml on the classpath, then queues the
 * login dialog and the shell start, and needs exactly that call order.
 */
package com.code.epoch.shell.application;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * epoch的启动加载类，对client接口
 * 
 */
public class AppMain {

	/**操作日志载体*/
	private static final Log logger = LogFactory.getLog(AppMain.class);

	/**
	 * 启动程序
	 * 
	 * @param args
	 */
	public static void main(String[] args) {
		Application.initialize(ClassLoader.getSystemResource("application.xml"));
		Application.login();
		Application.start();
	}
}
