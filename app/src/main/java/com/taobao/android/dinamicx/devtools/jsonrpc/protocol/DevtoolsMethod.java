/*
 * Runtime-retained marker for devtools methods, with an asyncMethod flag defaulting to false.
 */
package com.taobao.android.dinamicx.devtools.jsonrpc.protocol;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.RUNTIME)
public @interface DevtoolsMethod {

    boolean asyncMethod() default false;
}
