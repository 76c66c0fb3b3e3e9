/*
 * Marks a method with an apiname string, empty by default; runtime retention lets reflection read
 * the name while running.
 */
package com.alibaba.wireless.dcenter.api.anno;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 接口标注，标注为业务处理方法
 * 
 * 
 */
@Documented
@Retention(RetentionPolicy.RUNTIME)
@Target({ ElementType.METHOD })
public @interface DApiAnno {

	public String apiname() default "";
}
