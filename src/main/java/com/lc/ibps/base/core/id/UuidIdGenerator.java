/*
 * Produces keys from random UUIDs with the hyphens removed, giving 32 lowercase hexadecimal
 * characters.
 */
package com.lc.ibps.base.core.id;

import com.lc.ibps.api.base.id.IdGenerator;

import java.util.UUID;

/**
 * 以UUID生成主键
 */
public class UuidIdGenerator implements IdGenerator {

	@Override
	public String getId() {
		return UUID.randomUUID().toString().replace("-", "");
	}
}
