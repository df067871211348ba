/*
 * Resolves request strings of the form prefix.do?method=name into a registered controller object
 * and one of its methods, then calls that method by reflection. Controllers are stored by prefix,
 * and resolved methods are cached under the full request string. getMethod and doControl read and
 * fill the same cache. A controller must be added before any request that names it, or resolution
 * fails.
 */
package com.code.epoch.shell.controllers.impl;

import com.code.epoch.shell.controllers.ControllerMapping;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;
import org.springframework.web.bind.annotation.RequestMapping;

public class DefaultControllerMapping implements ControllerMapping {
	public static final String MENU_CONTROLLER = "menuController";
	/**
	 * Concatenates to menuController/shell/default, which is the prefix part of a request such as
	 * menuController/shell/default.do?method=setMainPane.
	 */
	public static final String MENU_CONTROLLER_SHELL_DEFAULT = MENU_CONTROLLER + "/shell/default";
	
	private Map<String, Object> controllerMap;
	/**
	 * Keyed by the whole request string, not by the prefix; the shown code only adds entries and
	 * never removes them.
	 */
	private Map<String, Method> methodMap;
	
	public DefaultControllerMapping() {
		this.controllerMap = new HashMap<String, Object>();
		this.methodMap = new HashMap<String, Method>();
	}
	
	@Override
	public Object addController(String requestDo, Object controller) {
		return this.controllerMap.put(requestDo, controller);
	}
	
	@Override
	public Object getController(String requestDo) {
		return this.controllerMap.get(requestDo);
	}
	
	@Override
	public Method getMethod(String request) throws Exception {
		Method method = this.methodMap.get(request);
		if (null != method) {
			return method;
		}
		// The split uses the whole separator and keeps empty tokens, so a/b.do?method=save gives
		// [a/b, save]. A string without the separator gives one token, and a null request gives
		// null; both are rejected.
		String[] requestDo = StringUtils.splitByWholeSeparatorPreserveAllTokens(request, ".do?method=");
		if (null == requestDo || requestDo.length < 2) {
			throw new IllegalArgumentException("无法解析的请求：" + request);
		}
		Object controller = getController(requestDo[0]);
		if (null == controller) {
			throw new IllegalArgumentException("请求包含未指定的控制器或该控制器加载失败：" + request);
		}
		
		for (Method newMethod : controller.getClass().getDeclaredMethods()) {
			RequestMapping annotation = newMethod.getDeclaredAnnotation(RequestMapping.class);
			// Only the first value of the annotation is compared with the method part. The first
			// matching declared method wins, and inherited methods are not searched because
			// getDeclaredMethods lists only the class's own methods.
			if (null != annotation && StringUtils.equals(annotation.value()[0], requestDo[1])) {
				this.methodMap.put(request, newMethod);
				return newMethod;
			}
		}
		throw new IllegalArgumentException("请求包含未指定的控制器方法：" + request);
	}

	@Override
	public Object doControl(String request, Object... args) throws Exception {
		String[] requestDo = StringUtils.splitByWholeSeparatorPreserveAllTokens(request, ".do?method=");
		if (null == requestDo || requestDo.length < 2) {
			throw new IllegalArgumentException("无法解析的请求：" + request);
		}
		Object controller = getController(requestDo[0]);
		if (null == controller) {
			throw new IllegalArgumentException("请求包含未指定的控制器或该控制器加载失败：" + request);
		}
		
		// Unlike getMethod, this looks up the controller before the cache, so a cached method is
		// always invoked on the controller currently registered for the prefix.
		Method method = this.methodMap.get(request);
		if (null != method) {
			// A wrong count or wrong types in args raises IllegalArgumentException from
			// reflection. An exception thrown by the controller arrives wrapped in
			// InvocationTargetException.
			return method.invoke(controller, args);
		}
		for (Method newMethod : controller.getClass().getDeclaredMethods()) {
			RequestMapping annotation = newMethod.getDeclaredAnnotation(RequestMapping.class);
			if (null != annotation && StringUtils.equals(annotation.value()[0], requestDo[1])) {
				this.methodMap.put(request, newMethod);
				return newMethod.invoke(controller, args);
			}
		}
		throw new IllegalArgumentException("请求包含未指定的控制器方法：" + request);
	}
}
