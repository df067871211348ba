package com.code.epoch.shell.interceptor;

/**
 * Interface to be implemented by objects that define a mapping between
 * requests and handler objects.
 */
public interface HandlerMapping {

	/**
	 * Registers a handler under a request key and returns its chain.
	 */
	HandlerExecutionChain addHandler(String requestDo, Object handler);

	/**
	 * Resolves a request to its handler and interceptors.
	 */
	HandlerExecutionChain getHandler(String request);
}
