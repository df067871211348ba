package com.code.epoch.shell.interceptor;

/**
 * Workflow interface that allows for customized handler execution chains.
 * Applications can register any number of existing or custom interceptors
 * for certain groups of handlers, to add common preprocessing behavior
 * without needing to modify each handler implementation.
 *
 * @see HandlerMapping
 */
public interface HandlerInterceptor {
	
	/**
	 * Returning false stops the chain, and this interceptor then gets no afterCompletion.
	 */
	boolean preHandle(Object request, Object response, Object handler) throws Exception;
	/**
	 * The defaults do nothing, so implementors override only the callbacks they need.
	 */
	default void postHandle(Object request, Object response, Object handler) throws Exception { }
	default void afterCompletion(Object request, Object response, Object handler, Exception ex) throws Exception {}
}
