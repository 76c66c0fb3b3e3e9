/*
 * Annotates a method parameter with an API parameter name (empty by default) and a required flag
 * (false by default), both kept at runtime.
 */
package com.alibaba.wireless.dcenter.api.anno;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 接口参数，指定参数对应的接口参数
 * 
 * 
 */
@Documented
@Retention(RetentionPolicy.RUNTIME)
@Target({ ElementType.PARAMETER })
public @interface DParamAnno {

    public String apiparam() default "";

    public boolean required() default false;
}
