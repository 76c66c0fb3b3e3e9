// Stand-in for the Weex 2 (MUS) SDK annotation com.taobao.android.weex_framework.ui.MUSMethod. The engine itself is not here.
package com.taobao.android.weex_framework.ui;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.RUNTIME)
public @interface MUSMethod {
    boolean uiThread() default false;
}
