package com.alibaba.mibezo.plugin.anno;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 声明此参数是调用插件后的回调，回调处理线程根据插件本身声明的线程模型决定
 *
 */
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.PARAMETER})
public @interface CallbackParam {
}
