/*
 * Runtime-retained marker annotation with no attributes, visible to reflection at run time.
 */
package com.taobao.android.dinamicx.devtools.jsonrpc.mapping.annotation;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.RUNTIME)
public @interface JsonValue {
}
