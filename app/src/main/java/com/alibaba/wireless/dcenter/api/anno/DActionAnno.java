/*
 * Marks a type with an action string, empty by default; runtime retention keeps it readable
 * through reflection.
 */
package com.alibaba.wireless.dcenter.api.anno;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 标注为业务处理类
 * 
 * 
 */
@Documented
@Retention(RetentionPolicy.RUNTIME)
@Target({ ElementType.TYPE })
public @interface DActionAnno {

	public String action() default "";
}
