/*
 * Static holder for one Spring context. initialize records the classpath config location, load
 * builds the context from it, and the getters look beans up in that context. The calls must come
 * in that order: a getter called before load fails on the null context, and calling load again
 * replaces the context.
 */
package com.code.epoch.shell.application;

import org.apache.commons.configuration2.PropertiesConfiguration;
import org.springframework.context.ApplicationContext;
import org.springframework.context.support.ClassPathXmlApplicationContext;

/**
 * 框架的Spring容器门面，由application.xml的context-param指定容器配置文件
 */
public final class CBeanFactory {

	/**Spring容器配置文件路径（类路径）*/
	private static String contextConfigLocation;

	/**Spring容器*/
	private static ApplicationContext context;

	/** 记录容器配置文件路径*/
	public static void initialize(String configLocation) {
		contextConfigLocation = configLocation;
	}

	/** 启动Spring容器*/
	public static void load() {
		context = new ClassPathXmlApplicationContext(contextConfigLocation);
	}

	public static <T> T getBean(Class<T> requiredType) {
		return context.getBean(requiredType);
	}

	public static <T> T getBean(String name, Class<T> requiredType) {
		return context.getBean(name, requiredType);
	}

	/** 获取消息资源配置*/
	public static PropertiesConfiguration getPropertiesConfiguration() {
		// This lookup is by type, so it fails unless the context holds exactly one
		// PropertiesConfiguration bean.
		return getBean(PropertiesConfiguration.class);
	}
}
