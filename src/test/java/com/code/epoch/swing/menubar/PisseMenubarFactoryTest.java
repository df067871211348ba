/*
 * Builds a Pisse menu bar from a bean element that names a menu file and a list of shortcut ids.
 * It checks the menu info read from that file, the link from a pressed shortcut to the shared
 * menu-action holder, and the selection fed back from the open views. A second bean names a menu
 * file that does not exist; it must raise a read-error dialog naming the file and still return a
 * bar.
 */
package com.code.epoch.swing.menubar;

import static com.code.TestSupport.find;
import static com.code.TestSupport.onEdt;
import static com.code.TestSupport.onEdtDo;
import static com.code.TestSupport.onEdtLater;
import static com.code.TestSupport.texts;
import static com.code.TestSupport.waitForDialog;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.code.epoch.swing.menubar.pisse.PisseMenuBar;
import com.code.epoch.swing.menubar.pisse.PisseShortcut;
import com.jgoodies.binding.value.ValueHolder;

import java.awt.Dialog;
import java.awt.event.MouseEvent;
import java.util.Collections;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

import org.dom4j.DocumentHelper;
import org.dom4j.Element;
import org.junit.Test;

public class PisseMenubarFactoryTest {

	@Test
	public void buildsTheBarFromMenuXmlWithShortcutsThatSetTheMenuActionAndFollowTheView() throws Exception {
		Element cfg = DocumentHelper.parseText("<bean class='com.code.epoch.swing.menubar.PisseMenubarFactory'>"
				+ "<config path='menubar.xml'/><property name='shortcuts'><list>"
				+ "<shortcut id='V001LablePrint'/><shortcut id='unknown'/></list></property></bean>").getRootElement();
		ValueHolder menuAction = new ValueHolder();
		PisseMenubarFactory factory = new PisseMenubarFactory();
		PisseMenuBar bar = onEdt(() -> (PisseMenuBar) factory.createMenubar(cfg, menuAction));
		assertEquals("com.code.bcp.views.V001LablePrint", factory.getMenuInfo("V001LablePrint").getUrl());

		PisseShortcut shortcut = find(bar, PisseShortcut.class);
		assertEquals("V001LablePrint", shortcut.getActionCommand());
		// A raw mouse press rather than doClick: the shortcut is expected to act on press, writing
		// its action command into the holder.
		onEdtDo(() -> shortcut.dispatchEvent(new MouseEvent(shortcut, MouseEvent.MOUSE_PRESSED, 0, 0, 1, 1, 1, false)));
		assertEquals("V001LablePrint", menuAction.getValue());

		// feedback takes the menu infos of the views now open; the shortcut is selected while its
		// own info is in that list and cleared when the list is empty.
		onEdtDo(() -> bar.feedback(Collections.singletonList(factory.getMenuInfo("V001LablePrint"))));
		assertTrue(shortcut.isSelected());
		onEdtDo(() -> bar.feedback(Collections.emptyList()));
		assertFalse(shortcut.isSelected());

		// a menu file that is not there is reported, and the bar comes without menus
		Element missing = DocumentHelper.parseText("<bean class='com.code.epoch.swing.menubar.PisseMenubarFactory'>"
				+ "<config path='no-such-menubar.xml'/></bean>").getRootElement();
		// Queued without waiting, because the error dialog comes up while createMenubar runs and
		// has to be closed from this thread before the future can complete.
		CompletableFuture<Object> empty = onEdtLater(() -> new PisseMenubarFactory().createMenubar(missing, menuAction));
		Dialog dialog = waitForDialog("读文件错误"::equals);
		assertTrue(texts(dialog).contains("no-such-menubar.xml"));
		onEdtDo(dialog::dispose);
		assertTrue(empty.get(20, TimeUnit.SECONDS) instanceof PisseMenuBar);
	}
}
