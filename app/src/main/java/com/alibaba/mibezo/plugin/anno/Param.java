/*
 * Runtime parameter annotation giving a mapping key, a required flag and typed fallback values,
 * one default attribute per supported value type.
 */
package com.alibaba.mibezo.plugin.anno;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 标识插件调用的参数映射<br/>
 * 如果没有指定name，那么使用value为参数名进行映射<br/>
 * 如果插件方法没有该参数标识，那么参数将被忽略, 即最后得到的类对象中不包含此参数
 *
 */
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.PARAMETER})
public @interface Param {
    String value();

    String name() default "";

    // False by default, so a parameter counts as optional unless marked otherwise.
    boolean required() default false;

    String stringDefault() default "";

    int intDefault() default 0;

    boolean booleanDefault() default false;

    long longDefault() default 0;

    double doubleDefault() default 0.0;

    float floatDefault() default 0.0f;
}
