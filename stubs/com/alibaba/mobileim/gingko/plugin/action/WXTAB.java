// Stand-in for the IM SDK annotation WXTAB (com.alibaba.mobileim.gingko.plugin.action.WXTAB): marks a method of an action parser that an action URI of this scheme may call (kept at run time, read by reflection).
package com.alibaba.mobileim.gingko.plugin.action;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface WXTAB {
}
