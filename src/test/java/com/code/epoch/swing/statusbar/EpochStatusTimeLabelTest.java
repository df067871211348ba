package com.code.epoch.swing.statusbar;

import static com.code.TestSupport.onEdt;
import static com.code.TestSupport.waitFor;

import java.text.SimpleDateFormat;

import org.junit.Test;

public class EpochStatusTimeLabelTest {

	@Test
	public void showsTheTimeAndUpdatesIt() throws Exception {
		EpochStatusTimeLabel clock = onEdt(() -> new EpochStatusTimeLabel(new SimpleDateFormat("HH:mm:ss")));
		waitFor("the time", () -> clock.getText() != null && clock.getText().matches("\\d\\d:\\d\\d:\\d\\d"));
		String first = clock.getText();
		waitFor("the next second", () -> !first.equals(clock.getText()));
	}
}
