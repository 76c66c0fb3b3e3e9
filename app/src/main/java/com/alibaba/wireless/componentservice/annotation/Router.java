/*
 * Marks a type with its route path; the annotation is kept in class files but not visible at
 * runtime.
 */
package com.alibaba.wireless.componentservice.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.TYPE)
@Retention(RetentionPolicy.CLASS)
public @interface Router {
    String path();
}
