package com.taobao.tao.flexbox.layoutmanager.filter;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks a static filter method by the name a template calls it with; FilterHandlerManager finds
 * it at run time by reflection (getAnnotation), so it is kept at run time.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface FilterHandler {
    String name();
}
