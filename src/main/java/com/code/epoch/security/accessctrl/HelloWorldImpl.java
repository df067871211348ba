/*
 * Prints a greeting; the method is tagged as requiring the ADMIN role.
 */
package com.code.epoch.security.accessctrl;

import com.code.epoch.security.annotation.RequiredRoles;

public class HelloWorldImpl implements HelloWorld {

	@Override
	@RequiredRoles(value = "ADMIN")
	public void sayHelloWorld() {
		System.out.println("HelloWorld!");
	}

}
