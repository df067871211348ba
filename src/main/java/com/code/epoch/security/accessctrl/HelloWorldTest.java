/*
 * Wraps a HelloWorldImpl in a JDK dynamic proxy, with a HelloWorldHandler as its invocation
 * handler, then calls the greeting through the proxy.
 */
package com.code.epoch.security.accessctrl;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Proxy;

public class HelloWorldTest {

	public static void main(String[] args) {
		InvocationHandler handler = new HelloWorldHandler(new HelloWorldImpl());
		// The proxy implements every interface of HelloWorldImpl, so the cast to HelloWorld holds.
		HelloWorld proxy = (HelloWorld) Proxy.newProxyInstance(HelloWorld.class.getClassLoader(),
				HelloWorldImpl.class.getInterfaces(), handler);
		proxy.sayHelloWorld();
	}
}
