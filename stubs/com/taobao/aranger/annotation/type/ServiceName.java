// Stand-in for the outside annotation ServiceName (com.taobao.aranger.annotation.type, not served): the ARanger IPC SDK; calls stay in this process: the members that the app calls, with plain default answers.
package com.taobao.aranger.annotation.type;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.RUNTIME)
public @interface ServiceName {
    String value() default "";
}
