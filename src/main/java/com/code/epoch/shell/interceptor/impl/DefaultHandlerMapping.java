/*
 * Maps request strings to handler execution chains. addHandler wraps the handler if needed and
 * stores it under the request key, and getHandler reads it back by the same key. A key that was
 * never added returns null from getHandler.
 */
package com.code.epoch.shell.interceptor.impl;

import com.code.epoch.shell.interceptor.HandlerExecutionChain;
import com.code.epoch.shell.interceptor.HandlerMapping;

import java.util.HashMap;
import java.util.Map;

public class DefaultHandlerMapping implements HandlerMapping {

    public static final String SHELL_INITIALIZING = "shellInitializing";
    public static final String VIEW_INITIALIZING = "viewInitializing";

    private Map<String, HandlerExecutionChain> handlerMap;

    public DefaultHandlerMapping() {
        handlerMap = new HashMap<String, HandlerExecutionChain>();
    }

    @Override
    public HandlerExecutionChain addHandler(String request, Object handler) {
        // A handler that is already a HandlerExecutionChain is stored unchanged rather than nested
        // inside a second chain. Any other object is wrapped in a new chain.
        HandlerExecutionChain chain = handler instanceof HandlerExecutionChain ? (HandlerExecutionChain) handler : new HandlerExecutionChain(handler);
        // A duplicate request key replaces the earlier chain. The chain now registered is returned.
        handlerMap.put(request, chain);
        return chain;
    }

    @Override
    public HandlerExecutionChain getHandler(String request) {
        return this.handlerMap.get(request);
    }
}
