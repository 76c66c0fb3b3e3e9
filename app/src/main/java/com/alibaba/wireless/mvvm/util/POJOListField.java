/*
 * Runtime-retained annotation with an optional bindKey, visible to reflection at runtime.
 */
package com.alibaba.wireless.mvvm.util;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.RUNTIME)
public @interface POJOListField {
	String bindKey() default "";
}
