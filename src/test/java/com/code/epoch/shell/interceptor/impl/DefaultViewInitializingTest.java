/*
 * Checks that DefaultViewInitializing builds the menu bar from the user service when the shell's
 * menubar element carries an empty config, here giving a bar with no menus. Also checks that
 * DefaultHandlerMapping registers a handler under a new request and hands back the same chain for
 * that request.
 */
package com.code.epoch.shell.interceptor.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.code.epoch.shell.EpochShell;
import com.code.epoch.shell.application.CBeanFactory;
import com.code.epoch.shell.interceptor.HandlerExecutionChain;
import com.code.epoch.shell.viewmodels.ShellVM;

import javax.swing.JMenuBar;

import org.dom4j.DocumentHelper;
import org.junit.Test;

public class DefaultViewInitializingTest {

	@Test
	public void withoutAMenuFileTheMenusComeFromTheUserService() throws Exception {
		CBeanFactory.initialize("applicationContext.xml");
		CBeanFactory.load();
		EpochShell shell = new EpochShell();
		// The config element has no children, so no menu file is named.
		shell.setMenubarElement(DocumentHelper.parseText(
				"<bean id='menubar' class='com.code.epoch.swing.menubar.PlainMenubarFactory'><config/></bean>").getRootElement());
		// preHandle returns true, which lets the chain go on.
		assertTrue(new DefaultViewInitializing().preHandle(shell));
		Object menubar = ShellVM.getMenubarModel().getValue();
		assertTrue(menubar instanceof JMenuBar);
		assertEquals(0, ((JMenuBar) menubar).getMenuCount());
	}

	@Test
	public void aHandlerAddedUnderANewRequestComesBackAsItsChain() {
		DefaultHandlerMapping mapping = new DefaultHandlerMapping();
		Object handler = new Object();
		HandlerExecutionChain chain = mapping.addHandler("request", handler);
		assertSame(handler, chain.getHandler());
		assertSame(chain, mapping.getHandler("request"));
	}
}
