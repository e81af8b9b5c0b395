/*
 * Declares the single operation that supplies new primary key strings.
 */
package com.lc.ibps.api.base.id;

/**
 * 主键生成器
 */
public interface IdGenerator {
	String getId();
}
