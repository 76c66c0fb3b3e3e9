/*
 * Runtime-retained marker for methods that subscribe to route events, carrying a priority that
 * defaults to zero.
 */
package com.alibaba.wireless.eventrouter.event;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Method Call Observer annotations
 */
@Documented
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface SubscribeRouteEvent {
    int priority() default 0;
}
