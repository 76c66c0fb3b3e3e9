// Stand-in for the Weex 2 (MUS) SDK annotation com.taobao.android.weex_framework.platform.JSMethod. The engine itself is not here.
// alias: the name scripts call the method by ("_": the Java name); uiThread: whether it runs on the main thread.
package com.taobao.android.weex_framework.platform;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.RUNTIME)
public @interface JSMethod {
    String alias() default "_";

    boolean uiThread() default true;
}
