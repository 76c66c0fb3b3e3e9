/*
 * Annotation for types, kept at runtime so its two required string values, from and to, can be
 * read by reflection.
 */
package com.taobao.taopai.business.bizrouter.interceptor;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * from -> to
 * "?" 代表未知
 */

@Target({ElementType.TYPE})
@Retention(RetentionPolicy.RUNTIME)
public @interface PathCondition {
	String from();

	String to();
}
