// Stand-in for the message SDK annotation com.taobao.message.container.annotation.annotaion.ExportExtension (outside code, not in the tree):
// marks a class as an extension that the container may register.
package com.taobao.message.container.annotation.annotaion;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface ExportExtension {
}
