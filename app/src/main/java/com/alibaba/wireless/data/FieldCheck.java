/*
 * Marks fields and methods with check settings that reflection can read at run time.
 */
package com.alibaba.wireless.data;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)//运行时进行检测
@Target({ ElementType.FIELD, ElementType.METHOD })//注解的作用目标是字段和方法
public @interface FieldCheck {
    boolean isNotNull() default false;//选择是否可以为空
    // Raw Class; defaults to the IDataCheck interface itself.
    Class type() default IDataCheck.class;//检测类型的所属类型
}
