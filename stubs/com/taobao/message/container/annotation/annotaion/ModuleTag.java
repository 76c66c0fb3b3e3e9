// Stand-in for the message SDK annotation com.taobao.message.container.annotation.annotaion.ModuleTag (outside code, not in the tree):
// tags a precompiled module class with its name.
package com.taobao.message.container.annotation.annotaion;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface ModuleTag {
    String name();
}
