/*
 * Drives the SlideColumnPane demo window. It moves between pages with the title bar's previous and
 * next buttons, which report the first and last page through their enabled state and the title,
 * and it switches between the title bar and the shrunk bar. Mouse events are dispatched on the
 * event dispatch thread, and after each slide click the test waits until the animation timer has
 * stopped. The column is also handed to a shell as its left pane, so the shell's expanded model
 * and the bars follow each other. In a BorderLayout the column shrinks to a 14 pixel strip and
 * grows back to 200.
 */
package com.code.epoch.swing.column.slider;

import static com.code.TestSupport.field;
import static com.code.TestSupport.find;
import static com.code.TestSupport.onEdt;
import static com.code.TestSupport.onEdtDo;
import static com.code.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.code.epoch.shell.EpochShell;
import com.code.epoch.shell.viewmodels.ShellVM;
import com.code.epoch.swing.button.EpochLabelButton;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Frame;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;

import org.junit.Test;

public class SlideColumnPaneTest {

	/**
	 * Dispatches straight to the component at point (1, 1) with one click, so its listeners run
	 * before onEdtDo returns.
	 */
	private static void mouse(Component c, int id) throws Exception {
		onEdtDo(() -> c.dispatchEvent(new MouseEvent(c, id, System.currentTimeMillis(), 0, 1, 1, 1, false)));
	}

	/**
	 * Walks depth first in component order, so the first two buttons found are taken as previous
	 * and next.
	 */
	private static void collect(java.awt.Container root, List<EpochLabelButton> buttons) {
		for (Component c : root.getComponents()) {
			if (c instanceof EpochLabelButton) {
				buttons.add((EpochLabelButton) c);
			} else if (c instanceof java.awt.Container) {
				collect((java.awt.Container) c, buttons);
			}
		}
	}

	private static void slide(SlideColumnPane pane, EpochLabelButton button) throws Exception {
		mouse(button, MouseEvent.MOUSE_CLICKED);
		SlidePane pages = field(pane, "contentPane");
		waitFor("the slide", () -> {
			// A null timer means no animation was started.
			javax.swing.Timer animation = field(pages, "animation");
			return animation == null || !animation.isRunning();
		});
	}

	@Test
	public void slidesBetweenPagesReportsTheEndsAndShrinksThroughBarsAndTheShellModel() throws Exception {
		SlideColumnPane.main(new String[0]);
		// the frame is built on the event dispatch thread, so it is looked up there too
		Callable<SlideColumnPane> shown = () -> {
			SlideColumnPane pane = null;
			// If more than one showing frame holds a column, the last one found wins.
			for (Frame f : Frame.getFrames()) {
				if (f instanceof JFrame && f.isShowing()) {
					pane = find(((JFrame) f).getContentPane(), SlideColumnPane.class);
				}
			}
			return pane;
		};
		waitFor("the demo window", () -> onEdt(shown) != null);
		SlideColumnPane column = onEdt(shown);
		List<EpochLabelButton> buttons = new ArrayList<>();
		collect(column.getTitleBar(), buttons);
		EpochLabelButton previous = buttons.get(0);
		EpochLabelButton next = buttons.get(1);
		JLabel title = field(column.getTitleBar(), "titleLabel");
		assertFalse(previous.isEnabled());

		// a page chosen without sliding fills the pane at once, also one never shown
		SlidePane pages = field(column, "contentPane");
		onEdtDo(() -> column.setSelectedPane(2));
		// Without sliding, the chosen page gets the full size of the page container at once.
		assertEquals(pages.getSize(), pages.getSelectedComponent().getSize());
		onEdtDo(() -> column.setSelectedPane(0));

		for (int page = 2; page <= 4; page++) {
			slide(column, next);
			assertTrue(title.getText().contains("第" + page + "页"));
		}
		// On page 4 next is disabled, so the click that follows leaves the title at page 4.
		assertFalse(next.isEnabled());
		assertTrue(previous.isEnabled());
		slide(column, next);
		assertTrue(title.getText().contains("第4页"));
		slide(column, previous);
		assertTrue(title.getText().contains("第3页"));
		assertTrue(next.isEnabled());

		// the bars: the title bar's handle shrinks, the shrunk bar's handle expands
		mouse(field(column.getTitleBar(), "shrinkLabel"), MouseEvent.MOUSE_RELEASED);
		// Shrinking replaces the first child with the shrunk bar.
		assertTrue(column.getComponent(0) == column.getShrinkTitleBar());
		mouse(field(column.getShrinkTitleBar(), "shrinkLabel"), MouseEvent.MOUSE_PRESSED);
		assertTrue(column.getComponent(0) == column.getTitleBar());

		// the value model the shell hands a left pane
		onEdtDo(() -> new EpochShell().setLeftPane(column));
		onEdtDo(() -> ShellVM.getLeftpaneExpandedModel().setValue(false));
		assertTrue(column.getComponent(0) == column.getShrinkTitleBar());
		mouse(field(column.getShrinkTitleBar(), "shrinkLabel"), MouseEvent.MOUSE_PRESSED);
		// Expanding through the handle writes TRUE back to the model.
		assertEquals(Boolean.TRUE, onEdt(() -> ShellVM.getLeftpaneExpandedModel().getValue()));
		assertTrue(column.getComponent(0) == column.getTitleBar());

		// in a layout that keeps preferred widths the column shrinks to a strip and grows back
		JPanel host = onEdt(() -> new JPanel(new BorderLayout()));
		onEdtDo(() -> {
			// WEST keeps the column's preferred width, so its width follows the bar shown.
			host.add(column, BorderLayout.WEST);
			host.setSize(300, 400);
			host.doLayout();
		});
		mouse(field(column.getTitleBar(), "shrinkLabel"), MouseEvent.MOUSE_RELEASED);
		onEdtDo(host::doLayout);
		assertEquals(14, column.getWidth());
		mouse(field(column.getShrinkTitleBar(), "shrinkLabel"), MouseEvent.MOUSE_PRESSED);
		onEdtDo(host::doLayout);
		assertEquals(200, column.getWidth());
	}
}
