/*
 * Attaches a text description to fields and methods for source readers only, so reflection cannot
 * see it.
 */
package com.alibaba.wireless.data;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.SOURCE)//仅保留在源码中
@Target({ ElementType.FIELD, ElementType.METHOD })//注解的作用目标是字段和方法
public @interface FieldDescribe {
    String des() default "";
}
