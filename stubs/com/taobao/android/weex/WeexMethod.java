// Stand-in for the Weex 2 SDK annotation com.taobao.android.weex.WeexMethod. The engine itself is not here.
package com.taobao.android.weex;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.RUNTIME)
public @interface WeexMethod {
    boolean uiThread() default false;
}
