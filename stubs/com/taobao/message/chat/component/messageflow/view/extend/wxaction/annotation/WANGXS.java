// Stand-in for the message SDK annotation com.taobao.message.chat.component.messageflow.view.extend.wxaction.annotation.WANGXS (outside code, not in the tree):
// marks a message action that belongs to the WANGXS client.
package com.taobao.message.chat.component.messageflow.view.extend.wxaction.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.TYPE, ElementType.METHOD, ElementType.FIELD})
public @interface WANGXS {
}
