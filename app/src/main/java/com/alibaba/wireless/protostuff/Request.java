/*
 * Method annotation kept at runtime and shown in Javadoc, carrying one string that names the
 * method's input.
 */
package com.alibaba.wireless.protostuff;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * ユーザインタフェースを修飾します。valueパラメータはこのメソッドの正確な入力パラメータを表します。
 *
 */
@Documented
@Retention(RetentionPolicy.RUNTIME)
@Target(value = {ElementType.METHOD})
public @interface Request
{
	// There is no default, so every use of @Request must supply this string.
	String value();
}
