/*
 * Runtime-retained annotation with no target limit, carrying an action name, description,
 * all-methods flag and UI-thread flag that defaults to true.
 */
package com.alibaba.mibezo.plugin.anno;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * 标识插件方法。插件调用会被映射到相应的类方法上
 *
 */
@Retention(RetentionPolicy.RUNTIME)
public @interface Action {

    String action() default "";

    String desc() default "描述";

    boolean handleAllMethod() default false; // 标识是否作为该类型组件类所有方法的默认执行线程

    boolean runOnUiThread() default true;
}
