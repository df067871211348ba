/*
 * Adapts the generic interceptor callbacks to shell-typed ones. Each generic method drops the
 * request and response, casts the handler to EpochShell and calls the typed form. Subclasses must
 * implement the typed preHandle; the other typed callbacks do nothing by default.
 */
package com.code.epoch.shell.interceptor.adapter;

import com.code.epoch.shell.EpochShell;
import com.code.epoch.shell.interceptor.HandlerInterceptor;

public abstract class ShellHandlerInterceptor implements HandlerInterceptor {

	public abstract boolean preHandle(EpochShell handler) throws Exception;

	public void postHandle(EpochShell handler) throws Exception { }

	public void afterCompletion(EpochShell handler, Exception ex) throws Exception { }

	@Override
	public boolean preHandle(Object request, Object response, Object handler) throws Exception {

		// A handler that is not an EpochShell fails here with ClassCastException, while null
		// passes the cast unchanged.
		return preHandle((EpochShell) handler);
	}


	@Override
	public void postHandle(Object request, Object response, Object handler) throws Exception {

		postHandle((EpochShell) handler);
	}


	@Override
	public void afterCompletion(Object request, Object response, Object handler, Exception ex) throws Exception {

		afterCompletion((EpochShell) handler, ex);
	}
}
