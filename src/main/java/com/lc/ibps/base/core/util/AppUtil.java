/*
 * Keeps the Spring context in a static field set by Spring, so both static lookups work only after
 * that callback has run.
 */
package com.lc.ibps.base.core.util;

import org.springframework.context.ApplicationContext;
import org.springframework.context.ApplicationContextAware;

/**
 * 持有Spring上下文
 */
public class AppUtil implements ApplicationContextAware {
	private static ApplicationContext context;

	@Override
	public void setApplicationContext(ApplicationContext applicationContext) {
		context = applicationContext;
	}

	/**
	 * 上下文中没有该名称的bean时返回null
	 */
	public static Object getBean(String beanId) {
		return context.containsBean(beanId) ? context.getBean(beanId) : null;
	}

	public static <T> T getBean(Class<T> beanClass) {
		// Unlike the name lookup, this has no containment check, so Spring's exception surfaces
		// when no single bean of the type exists.
		return context.getBean(beanClass);
	}
}
