// Stand-in for the message SDK annotation com.taobao.message.kit.eventbus.Subscribe (outside code, not in the tree):
// marks an event handler method of the SDK's event bus.
package com.taobao.message.kit.eventbus;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface Subscribe {
    ThreadMode threadMode();
}
