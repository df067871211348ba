/*
 * Builds ViewPane and MultiViewPane, each with the right pane collapsed and expanded, in a 1000 by
 * 600 layout with a right pane. Checks that the right pane keeps its preferred width of 200 after
 * packing. The right pane and its expanded flag go into ShellVM before the pane is built.
 */
package com.code.epoch.shell.views;

import static com.code.TestSupport.onEdt;
import static com.code.TestSupport.onEdtDo;
import static org.junit.Assert.assertEquals;

import com.code.epoch.shell.viewmodels.ShellVM;

import java.awt.Dimension;
import java.util.HashMap;
import java.util.Map;

import javax.swing.JFrame;
import javax.swing.JPanel;

import org.junit.Test;

public class ViewPaneTest {

	@Test
	public void aRightPaneBuiltExpandedOrNotKeepsItsWidthBesideTheMainArea() throws Exception {
		Map<String, String> layout = new HashMap<>();
		layout.put("width", "1000");
		layout.put("height", "600");
		layout.put("rightpane", "true");
		layout.put("bkgcolor", "false");
		for (boolean multi : new boolean[] { false, true }) {
			for (boolean expand : new boolean[] { false, true }) {
				JPanel right = onEdt(JPanel::new);
				JFrame frame = onEdt(() -> {
					right.setPreferredSize(new Dimension(200, 100));
					ShellVM.getRightPaneModel().setValue(right);
					ShellVM.getRightpaneExpandedModel().setValue(expand);
					JFrame f = new JFrame();
					f.add(multi ? new MultiViewPane(layout) : new ViewPane(layout));
					f.pack();
					f.setVisible(true);
					return f;
				});
				// For all four combinations, the width read on the event thread stays 200.
				assertEquals("multi " + multi + ", expand " + expand, 200, (int) onEdt(right::getWidth));
				onEdtDo(frame::dispose);
			}
		}
	}
}
