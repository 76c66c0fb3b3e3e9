/*
 * Runtime-retained annotation carrying an optional bindKey string, readable through reflection.
 */
package com.alibaba.wireless.mvvm.util;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.RUNTIME)
public @interface POJOField {
	String bindKey() default "";
}
