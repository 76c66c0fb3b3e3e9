/*
 * Runtime-retained field marker readable by reflection, with a required flag that defaults to
 * false.
 */
package com.taobao.android.dinamicx.devtools.jsonrpc.mapping.annotation;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.RUNTIME)
public @interface JsonProperty {

    boolean required() default false;
}
