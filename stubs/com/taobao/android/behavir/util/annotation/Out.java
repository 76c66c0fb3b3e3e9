// Stand-in for the BehaviR/BehaviX user-behaviour SDK annotation Out: only what the app calls.
package com.taobao.android.behavir.util.annotation;

@java.lang.annotation.Retention(java.lang.annotation.RetentionPolicy.RUNTIME)
public @interface Out {
    String value() default "";
}
