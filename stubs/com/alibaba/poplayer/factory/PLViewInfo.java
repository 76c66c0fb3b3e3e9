// Stand-in for the PopLayer (pop-up layer) SDK annotation PLViewInfo: only what the app calls.
package com.alibaba.poplayer.factory;

@java.lang.annotation.Retention(java.lang.annotation.RetentionPolicy.RUNTIME)
public @interface PLViewInfo {
    String value() default "";
    String type() default "";
    boolean isDefaultType() default false;
}
