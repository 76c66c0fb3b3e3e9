/*
 * Method annotation kept at runtime and shown in Javadoc, shaped exactly like Request.
 */
package com.alibaba.wireless.protostuff;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * @see Request
 *
 */
@Documented
@Retention(RetentionPolicy.RUNTIME)
@Target(value = {ElementType.METHOD})
public @interface Response
{

	// There is no default, so every @Response must give a value.
	String value();
}
