package com.alipay.mobile.framework;

// Stand-in for the payment SDK class com.alipay.mobile.framework.MpaasClassInfo (not served): the members that the app calls.

public @interface MpaasClassInfo {
    String ExportJarName() default "";
    String Level() default "";
    String Product() default "";
}
