/*
 * Checks that the status bar clock shows the time in the given HH:mm:ss pattern and changes
 * afterwards. It also checks that its timer stops when the window holding it is disposed and runs
 * again when that window is shown.
 */
package com.code.epoch.swing.statusbar;

import static com.code.TestSupport.field;
import static com.code.TestSupport.onEdt;
import static com.code.TestSupport.onEdtDo;
import static com.code.TestSupport.waitFor;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.text.SimpleDateFormat;

import javax.swing.JFrame;
import javax.swing.Timer;

import org.junit.Test;

public class EpochStatusTimeLabelTest {

	@Test
	public void showsTheTimeAndUpdatesIt() throws Exception {
		EpochStatusTimeLabel clock = onEdt(() -> new EpochStatusTimeLabel(new SimpleDateFormat("HH:mm:ss")));
		waitFor("the time", () -> clock.getText() != null && clock.getText().matches("\\d\\d:\\d\\d:\\d\\d"));
		String first = clock.getText();
		// Waiting for a different text shows the label is refreshed over time, not set once.
		waitFor("the next second", () -> !first.equals(clock.getText()));

		// the clock stops with the window it is shown in and runs again when shown again
		JFrame window = onEdt(JFrame::new);
		onEdtDo(() -> {
			window.add(clock);
			window.pack();
			window.setVisible(true);
		});
		Timer timer = field(clock, "timer");
		onEdtDo(window::dispose);
		assertFalse(timer.isRunning());
		onEdtDo(() -> window.setVisible(true));
		assertTrue(timer.isRunning());
		onEdtDo(window::dispose);
	}
}
