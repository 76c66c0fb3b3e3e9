package com.alipay.mobile.framework;

// Stand-in for the payment SDK annotation com.alipay.mobile.framework.MpaasClassInfo (not served): the members that the app calls;
// no engine, server or device is here, so calls answer defaults (null, false, 0, empty) and logs go to android.util.Log.

public @interface MpaasClassInfo {
    String ExportJarName() default "";
    String Level() default "";
    String Product() default "";
}
