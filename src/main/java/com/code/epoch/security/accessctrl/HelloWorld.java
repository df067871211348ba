/*
 * An interface with a single greeting operation.
 */
package com.code.epoch.security.accessctrl;

public interface HelloWorld {
	
	public void sayHelloWorld();

}
