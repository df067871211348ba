/*
 * Proxy handler that checks roles before a call is passed on. It finds the method with the same
 * name and parameter types on the target's class. If that method carries @RequiredRoles, the call
 * goes ahead only when the current session holds at least one listed role; otherwise it throws
 * SecurityException.
 */
package com.code.epoch.security.accessctrl;

import com.code.epoch.core.common.Session;
import com.code.epoch.security.annotation.RequiredRoles;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * 访问控制代理：目标方法带@RequiredRoles时，仅当当前会话拥有其中一个角色才执行
 */
public class HelloWorldHandler implements InvocationHandler {

	private Object target;

	public HelloWorldHandler(Object target) {
		this.target = target;
	}

	@Override
	public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
		// The annotation is read from the target class's method, not from the interface method,
		// and getMethod finds only public methods.
		Method targetMethod = target.getClass().getMethod(method.getName(), method.getParameterTypes());
		RequiredRoles requiredRoles = targetMethod.getAnnotation(RequiredRoles.class);
		if (requiredRoles != null) {
			boolean permitted = false;
			// An empty role list leaves permitted false, so such a method is always refused.
			for (String role : requiredRoles.value()) {
				// The loop does not stop at the first match; once permitted is true it stays true.
				permitted |= Session.getSessionInfo().containsResource(role);
			}
			if (!permitted) {
				throw new SecurityException("无权访问：" + method.getName());
			}
		}
		try {
			return method.invoke(target, args);
		} catch (InvocationTargetException e) {
			// Unwrapping means callers see the target's own exception rather than the reflection
			// wrapper.
			throw e.getCause();
		}
	}
}
