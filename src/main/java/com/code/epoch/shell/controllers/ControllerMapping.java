/*
 * Contract for registering controllers under a request prefix, and for resolving and invoking
 * their annotated methods from request strings.
 */
package com.code.epoch.shell.controllers;

import java.lang.reflect.Method;

public interface ControllerMapping {

	Object addController(String requestDo, Object controller);
	Object getController(String requestDo);
	Method getMethod(String request) throws Exception;
	Object doControl(String request, Object... args) throws Exception;
}
