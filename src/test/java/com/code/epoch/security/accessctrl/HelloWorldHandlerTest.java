/*
 * Runs HelloWorldTest.main under different session roles and checks that the call goes through
 * only once ADMIN is in the session. Without it, a SecurityException leaves main. run captures
 * what main prints.
 */
package com.code.epoch.security.accessctrl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import com.code.epoch.core.common.Session;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.junit.After;
import org.junit.Test;

public class HelloWorldHandlerTest {

	/**
	 * The session info is shared, so the roles added here are cleared after each test to keep them
	 * from reaching other tests.
	 */
	@After
	public void clearRoles() {
		Session.getSessionInfo().clearResource();
	}

	private static String run() throws Exception {
		PrintStream console = System.out;
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		System.setOut(new PrintStream(out, true));
		try {
			HelloWorldTest.main(new String[0]);
		} finally {
			System.setOut(console);
		}
		return out.toString().trim();
	}

	@Test
	public void theCallGoesThroughOnlyWithARequiredRoleInTheSession() throws Exception {
		try {
			run();
			fail("called without the role");
		} catch (SecurityException e) {
			// refused
		}
		Session.getSessionInfo().addResource("USER");
		try {
			run();
			fail("called with another role");
		} catch (SecurityException e) {
			// refused
		}
		// USER stays in the session, and adding ADMIN is what lets the call through.
		Session.getSessionInfo().addResource("ADMIN");
		assertEquals("HelloWorld!", run());
	}
}
