/*
 * Drives the mini and plain login frames through their login button. With no controller, a login
 * is reported as SUCCEEDED through the status property. With a controller whose authenticate
 * returns false, each frame shows a failure dialog and empties the password field once that dialog
 * is closed. Every frame is disposed at the end so later tests do not find it.
 */
package com.code.epoch.swing.login;

import static com.code.TestSupport.field;
import static com.code.TestSupport.onEdt;
import static com.code.TestSupport.onEdtDo;
import static com.code.TestSupport.texts;
import static com.code.TestSupport.waitFor;
import static com.code.TestSupport.waitForDialog;
import static org.junit.Assert.assertTrue;

import com.code.epoch.swing.login.mini.MiniLoginFrame;
import com.code.epoch.swing.login.plain.PlainLoginFrame;

import java.awt.Dialog;

import java.util.concurrent.atomic.AtomicReference;

import javax.swing.JButton;
import javax.swing.JPasswordField;
import javax.swing.SwingUtilities;

import org.junit.Test;

public class MiniLoginFrameTest {

	@Test
	public void withoutALoginServiceAnyLoginSucceeds() throws Exception {
		MiniLoginFrame frame = onEdt(() -> new MiniLoginFrame(null));
		AtomicReference<Object> status = new AtomicReference<>();
		// The listener keeps only the newest status value, so the wait below passes as soon as
		// that value is a SUCCEEDED LoginStatus.
		frame.addPropertyChangeListener(AbstractLoginFrame.PROPERTY_STATUS, evt -> status.set(evt.getNewValue()));
		onEdtDo(((JButton) field(frame, "jLoginBtn"))::doClick);
		waitFor("a successful login", () -> status.get() instanceof LoginStatus
				&& ((LoginStatus) status.get()).getStatus() == LoginStatus.Status.SUCCEEDED);
		onEdtDo(frame::dispose);
	}

	/**
	 * A controller that refuses every name, password and server, and gives no cause with the
	 * refusal.
	 */
	private static AbstractLoginController refusing() {
		return new AbstractLoginController() {
			@Override
			public boolean authenticate(String name, char[] password, String server) {
				return false;
			}
		};
	}

	@Test
	public void aLoginRefusedWithoutACauseShowsTheWrongCredentialsMessageAndClearsThePassword() throws Exception {
		for (AbstractLoginFrame frame : new AbstractLoginFrame[] { onEdt(() -> new MiniLoginFrame(refusing())),
				onEdt(() -> new PlainLoginFrame(refusing())) }) {
			JPasswordField password = field(frame, "jPasswordField");
			JButton login = field(frame, "jLoginBtn");
			onEdtDo(() -> password.setText("x"));
			// The click is queued without waiting for it, so this thread stays free to find and
			// close the failure dialog the click opens; the password is checked only after that
			// dialog is gone.
			SwingUtilities.invokeLater(login::doClick);
			Dialog dialog = waitForDialog("登录失败"::equals);
			assertTrue(texts(dialog).contains("用户名或密码错误"));
			onEdtDo(dialog::dispose);
			waitFor("the cleared password", () -> password.getPassword().length == 0);
			onEdtDo(frame::dispose);
		}
	}
}
