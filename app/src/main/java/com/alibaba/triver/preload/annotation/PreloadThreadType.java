/*
 * Runtime annotation that PreloadScheduler reads on a job's preLoad method to pick the executor
 * that runs it; DEFAULT applies when no value is given.
 */
package com.alibaba.triver.preload.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.METHOD)
@Retention(RetentionPolicy.RUNTIME)
public @interface PreloadThreadType {
    PreloadExecutorType value() default PreloadExecutorType.DEFAULT;
}
