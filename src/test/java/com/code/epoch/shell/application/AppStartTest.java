/*
 * Starts the whole program through AppMain.main and follows it from the login dialog to the label
 * printing screen. It then checks the window title, the first menu, the tip bar and the screen's
 * template and size combo boxes. Swing work runs on the event dispatch thread through TestSupport
 * helpers, and each step the program finishes asynchronously is polled with waitFor. Opening a
 * view as a dialog through the controller mapping blocks until the dialog closes, so the test
 * starts it with onEdtLater and completes it by disposing the dialog.
 */
package com.code.epoch.shell.application;

import static com.code.TestSupport.field;
import static com.code.TestSupport.onEdtDo;
import static com.code.TestSupport.onEdtLater;
import static com.code.TestSupport.waitFor;
import static com.code.TestSupport.waitForDialog;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.code.bcp.views.V001LablePrint;
import com.code.epoch.shell.EpochShell;
import com.code.epoch.shell.viewmodels.ShellVM;
import com.code.epoch.swing.dialog.BasicEscDlg;
import com.code.epoch.swing.login.AbstractLoginFrame;
import com.code.epoch.swing.tipbar.PlainTipbar;

import java.awt.Dialog;
import java.util.concurrent.CompletableFuture;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JMenuBar;

import org.junit.Test;

/** The program's start path through the real application.xml, view.xml and Spring XML. */
public class AppStartTest {

	@Test
	public void startsThroughLoginToTheLabelScreenAndOpensViewsFromTheMenu() throws Exception {
		AppMain.main(new String[0]);
		EpochShell shell = Application.getShell();
		waitFor("the login dialog", () -> shell.getLoginFrame() != null && shell.getLoginFrame().isShowing());

		AbstractLoginFrame login = shell.getLoginFrame();
		// The login button is reached through its private field and clicked with the login form
		// left as the program fills it.
		onEdtDo(() -> ((JButton) field(login, "jLoginBtn")).doClick());
		waitFor("the main window", () -> shell.getViewFrame() != null && shell.getViewFrame().isShowing());
		waitFor("the label screen", () -> ShellVM.getMainPaneModel().getValue() instanceof V001LablePrint);

		assertEquals("标签打印系统", shell.getViewFrame().getTitle());
		JMenuBar menubar = (JMenuBar) ShellVM.getMenubarModel().getValue();
		assertEquals("标签", menubar.getMenu(0).getText());
		assertTrue(ShellVM.getTipbarModel().getValue() instanceof PlainTipbar);
		V001LablePrint screen = (V001LablePrint) ShellVM.getMainPaneModel().getValue();
		JComboBox<?> templates = field(screen, "mobanCob");
		assertEquals("模板-1", templates.getItemAt(0));
		assertEquals(4, ((JComboBox<?>) field(screen, "sizeCob")).getItemCount());

		// the menu item again: the same screen stays
		onEdtDo(() -> menubar.getMenu(0).getItem(0).doClick());
		// The same instance, not just the same class.
		assertTrue(ShellVM.getMainPaneModel().getValue() == screen);

		// a view opened as a dialog through the controller mapping
		CompletableFuture<Object> popup = onEdtLater(() -> shell.getControllerMapping()
				.doControl("menuController/shell/default.do?method=popupDialog", "com.code.epoch.security.accessctrl.Temp"));
		// onEdtLater returned at once while doControl blocks on the dialog, and the future
		// completes with its result once the dialog is disposed.
		Dialog dialog = waitForDialog(title -> true);
		// a component inside a dialog gives the dialog's frame as the owner of the next dialog
		onEdtDo(() -> BasicEscDlg.setOwner(((JDialog) dialog).getContentPane()));
		// A null component is accepted as well.
		onEdtDo(() -> BasicEscDlg.setOwner(null));
		onEdtDo(dialog::dispose);
		// The call returns TRUE after the dialog is closed.
		assertEquals(Boolean.TRUE, popup.get());
	}
}
