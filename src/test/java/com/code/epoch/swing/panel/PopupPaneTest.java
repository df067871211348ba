/*
 * Starts the PopupPane demo, finds its frame and its popup button, and clicks the button. It
 * checks that a PopupPane appears in the frame's layered pane, grows past 50 pixels, and is hidden
 * by vanish. A second click after setPopupDistance(15) checks that the pane stops at exactly 15
 * pixels with its animation timer stopped.
 */
package com.code.epoch.swing.panel;

import static com.code.TestSupport.field;
import static com.code.TestSupport.find;
import static com.code.TestSupport.onEdt;
import static com.code.TestSupport.onEdtDo;
import static com.code.TestSupport.waitFor;
import static org.junit.Assert.assertFalse;

import java.awt.Component;
import java.awt.Container;
import java.awt.Frame;

import javax.swing.JButton;
import javax.swing.JFrame;

import org.junit.Test;

public class PopupPaneTest {

	@Test
	public void demoPopsUpAPanelThatGrowsAndVanishes() throws Exception {
		PopupPane.main(new String[0]);
		// Nothing here signals when main has shown the window, so the frame list is polled until a
		// showing JFrame appears.
		waitFor("the demo window", () -> {
			for (Frame f : Frame.getFrames()) {
				if (f.isShowing() && f instanceof JFrame) {
					return true;
				}
			}
			return false;
		});
		// the frame is built on the event dispatch thread, so it is read there too
		JFrame demo = onEdt(() -> {
			JFrame frame = null;
			for (Frame f : Frame.getFrames()) {
				if (f.isShowing() && f instanceof JFrame) {
					frame = (JFrame) f;
				}
			}
			return frame;
		});
		JButton popupButton = onEdt(() -> {
			JButton button = null;
			// The button is looked for among the children of the first component in the content
			// pane, matched by its label.
			for (Component c : ((Container) demo.getContentPane().getComponents()[0]).getComponents()) {
				if (c instanceof JButton && "弹出tt".equals(((JButton) c).getText())) {
					button = (JButton) c;
				}
			}
			return button;
		});
		onEdtDo(popupButton::doClick);
		PopupPane popup = onEdt(() -> find(demo.getLayeredPane(), PopupPane.class));
		waitFor("the panel to pop up and grow", () -> popup.isPoppedUp() && popup.getHeight() > 50);
		onEdtDo(popup::vanish);
		assertFalse(popup.isPoppedUp());

		// a distance shorter than the frame count still grows to its end and stops
		onEdtDo(() -> popup.setPopupDistance(15));
		onEdtDo(popupButton::doClick);
		javax.swing.Timer timer = field(popup, "timer");
		// A height of exactly 15 shows the end was reached, and the stopped timer shows the
		// animation ended there instead of running on.
		waitFor("the short popup", () -> popup.getHeight() == 15 && !timer.isRunning());
		onEdtDo(popup::vanish);
		onEdtDo(demo::dispose);
	}
}
