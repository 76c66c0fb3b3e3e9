/*
 * A method annotation that names an RPC operation. It is kept at run time, so reflection can read
 * value and the optional desc.
 */
package com.ali.user.mobile.rpc;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 服务rpc的操作类型.
 *
 */
@Retention(RetentionPolicy.RUNTIME)
@Target( { ElementType.METHOD })
public @interface OperationType {
    String value();
    String desc() default "";
}
