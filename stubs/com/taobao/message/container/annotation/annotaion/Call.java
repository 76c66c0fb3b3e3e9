// Stand-in for the message SDK annotation com.taobao.message.container.annotation.annotaion.Call (outside code, not in the tree):
// marks an ICall class with the API name it answers.
package com.taobao.message.container.annotation.annotaion;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface Call {
    /** The open-API method name that the annotated ICall answers. */
    String name();

    /** Priority level (ICall.Level). */
    int level() default 2;
}
