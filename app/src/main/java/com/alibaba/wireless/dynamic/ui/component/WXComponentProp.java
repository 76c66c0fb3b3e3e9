/*
 * Marks a method with a property name and is kept at runtime, so reflection can read it.
 */
package com.alibaba.wireless.dynamic.ui.component;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.METHOD)
@Retention(RetentionPolicy.RUNTIME)
public @interface WXComponentProp {
    String name();
}
