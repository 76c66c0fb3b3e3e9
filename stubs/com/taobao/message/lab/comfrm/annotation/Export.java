// Stand-in for the message SDK annotation com.taobao.message.lab.comfrm.annotation.Export (outside code, not in the tree):
// marks a widget class with the name it is exported under.
package com.taobao.message.lab.comfrm.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface Export {
    String name();
}
