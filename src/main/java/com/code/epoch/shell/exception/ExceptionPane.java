/*
 * Logs an exception and shows it in a SwingX error dialog with an error code, a title and a
 * message. The shorter overloads fill in the default title and the error message type. The
 * code-only form also looks up its texts in the shared properties configuration. Every overload
 * ends in the five-argument form.
 */
package com.code.epoch.shell.exception;

import com.code.epoch.shell.application.CBeanFactory;

import javax.swing.JOptionPane;

import org.apache.commons.configuration2.PropertiesConfiguration;
import org.apache.commons.lang3.StringUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.jdesktop.swingx.JXErrorPane;
import org.jdesktop.swingx.error.ErrorInfo;

public class ExceptionPane {

	private final static String DEFAULT_TITLE = "出错了！";
	/**
	 * Read once at class initialization, so the configuration bean must be available before this
	 * class is first used.
	 */
	private static PropertiesConfiguration messageResources = CBeanFactory.getPropertiesConfiguration();
	
	private static final Log logger = LogFactory.getLog(ExceptionPane.class);
	
	public static void showExceptionDlg(Exception ex, String errorCode) {
		// Keys follow Ex.<code>.title for the title and Ex.<code> for the message; for example,
		// code 1001 reads Ex.1001.title and Ex.1001.
		String title = messageResources.getString("Ex." + errorCode + ".title");
		// A missing or empty title falls back to the default title.
		if (StringUtils.isEmpty(title)) {
			showExceptionDlg(ex, errorCode, DEFAULT_TITLE, messageResources.getString("Ex." + errorCode), JOptionPane.ERROR_MESSAGE);
		} else {
			showExceptionDlg(ex, errorCode, title, messageResources.getString("Ex." + errorCode), JOptionPane.ERROR_MESSAGE);
		}
	}
	
	public static void showExceptionDlg(Exception ex, String errorCode, String message) {
		showExceptionDlg(ex, errorCode, DEFAULT_TITLE, message, JOptionPane.ERROR_MESSAGE);
	}
	
	public static void showExceptionDlg(Exception ex, String errorCode, String title, String message) {
		showExceptionDlg(ex, errorCode, title, message, JOptionPane.ERROR_MESSAGE);
	}
	
	public static void showExceptionDlg(Exception ex, String errorCode, String title, String message, int messageType) {
		logger.error(errorCode + "：" + message, ex);
		
		String msg = "错误代码：" + errorCode + "\n" + message;
		// The details text is HTML holding the exception class name and its message; a null
		// message shows as the text null.
		String details = "<html>错误: "
				+ ex.getClass().getName()
				+ "<br>" + "信息: "
				+ ex.getMessage();
		
		// A null owner opens the dialog without a parent window.
		JXErrorPane.showDialog(null, new ErrorInfo(title, msg, details, null, ex, null, null));
	}
}
