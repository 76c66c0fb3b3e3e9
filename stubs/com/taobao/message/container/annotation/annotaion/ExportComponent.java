// Stand-in for the message SDK annotation com.taobao.message.container.annotation.annotaion.ExportComponent (outside code, not in the tree):
// marks a component class with the name the container registers it under.
package com.taobao.message.container.annotation.annotaion;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface ExportComponent {
    String name();

    boolean preload() default false;

    boolean register() default false;
}
