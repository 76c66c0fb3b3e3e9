// Stand-in for the message SDK annotation com.taobao.message.container.annotation.annotaion.ActionMethod (outside code, not in the tree):
// marks a method that handles a container action, with the thread it runs on.
package com.taobao.message.container.annotation.annotaion;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface ActionMethod {
    String threadMode() default "main";
}
