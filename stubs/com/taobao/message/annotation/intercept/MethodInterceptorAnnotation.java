// Stand-in for the message SDK annotation com.taobao.message.annotation.intercept.MethodInterceptorAnnotation (outside code, not in the tree):
// lists the interceptor classes that run around the annotated method.
package com.taobao.message.annotation.intercept;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface MethodInterceptorAnnotation {
    Class<?>[] interceptors();
}
