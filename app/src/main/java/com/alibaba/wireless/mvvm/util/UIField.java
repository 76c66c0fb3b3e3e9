/*
 * Annotation kept at runtime so reflection can read its optional bindKey.
 */
package com.alibaba.wireless.mvvm.util;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.RUNTIME)
public @interface UIField {
	String bindKey() default "";
}
