// Stand-in for the Dinamic (first-generation template) SDK annotation DinamicAttr: only what the app calls.
package com.taobao.android.dinamic.dinamic;

@java.lang.annotation.Retention(java.lang.annotation.RetentionPolicy.RUNTIME)
public @interface DinamicAttr {
    String value() default "";
    String[] attrSet() default {};
}
