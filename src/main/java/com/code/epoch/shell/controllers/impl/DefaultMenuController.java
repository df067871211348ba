/*
 * Menu actions that either switch the shell's main view or open a dialog built from a class name.
 * Each action reports success as a boolean and prints failures instead of throwing them.
 */
package com.code.epoch.shell.controllers.impl;

import com.code.epoch.shell.mvc.AbstractView;
import com.code.epoch.shell.viewmodels.ShellVM;
import com.code.epoch.swing.dialog.BasicEscDlg;

import javax.swing.JDialog;
import javax.swing.JPanel;

import org.springframework.web.bind.annotation.RequestMapping;

@RequestMapping("shell/default")
public class DefaultMenuController {
	
	@RequestMapping("setMainPane")
	public boolean setMainPane(String url) {
		// If the url already names the main view, no switch is made and the result is true.
		if (ShellVM.isMainView(url)) {
			return true;
		}
		
		try {
			return ShellVM.setMainView(url);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}
	
	@RequestMapping("popupDialog")
	public boolean popDialog(String url) {
		Object dlgView = null;
		
		try {
			// Here url is a fully qualified class name, loaded and instantiated through its
			// no-argument constructor; any failure prints the error and returns false.
			Class<?> cls = Class.forName(url);
			dlgView = cls.newInstance();
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
		
		if (null != dlgView) {
			JDialog dlg = null;
			if (dlgView instanceof AbstractView) {
				dlg = ((AbstractView) dlgView).getDialog();
			} else if (dlgView instanceof JPanel) {
				dlg = new BasicEscDlg(true);
				dlg.getContentPane().add((JPanel) dlgView);
			} else if (dlgView instanceof JDialog) {
				dlg = (JDialog) dlgView;
			} else {
				// An instance of any other type is created but never shown, and the result is
				// still true.
				return true;
			}
			if (dlg instanceof BasicEscDlg) {
				((BasicEscDlg) dlg).showPopupDialog();
			} else {
				dlg.setVisible(true);
			}
			if (dlgView instanceof AbstractView) {
				((AbstractView) dlgView).afterShown();
			}
			return true;
		}
		return false;
	}
}
