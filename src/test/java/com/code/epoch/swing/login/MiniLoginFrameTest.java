package com.code.epoch.swing.login;

import static com.code.TestSupport.field;
import static com.code.TestSupport.onEdt;
import static com.code.TestSupport.onEdtDo;
import static com.code.TestSupport.waitFor;

import com.code.epoch.swing.login.mini.MiniLoginFrame;

import java.util.concurrent.atomic.AtomicReference;

import javax.swing.JButton;

import org.junit.Test;

public class MiniLoginFrameTest {

	@Test
	public void withoutALoginServiceAnyLoginSucceeds() throws Exception {
		MiniLoginFrame frame = onEdt(() -> new MiniLoginFrame(null));
		AtomicReference<Object> status = new AtomicReference<>();
		frame.addPropertyChangeListener(AbstractLoginFrame.PROPERTY_STATUS, evt -> status.set(evt.getNewValue()));
		onEdtDo(((JButton) field(frame, "jLoginBtn"))::doClick);
		waitFor("a successful login", () -> status.get() instanceof LoginStatus
				&& ((LoginStatus) status.get()).getStatus() == LoginStatus.Status.SUCCEEDED);
		onEdtDo(frame::dispose);
	}
}
