package com.alibaba.mobileim.extra.xblink.jsbridge;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks a method of an old-style (jsb 1.0) JS object that pages may call; WVJsBridge calls only
 * methods that carry it, so it is kept at run time.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface XBlinkInterface {
}
