// Stand-in for the message SDK annotation com.taobao.message.container.annotation.annotaion.Component (outside code, not in the tree):
// marks a container component class.
package com.taobao.message.container.annotation.annotaion;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.TYPE, ElementType.FIELD})
public @interface Component {
    boolean assemble() default false;
}
