/*
 * Runtime-retained class annotation that TCFactory reads to key a controller class by type and
 * optionally make it the fallback.
 */
package com.alibaba.poplayer.sando;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface TrackControllerInfo {

    String type();

    boolean isDefaultType() default false;

}
