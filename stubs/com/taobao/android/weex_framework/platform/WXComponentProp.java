// Stand-in for the Weex 2 (MUS) SDK annotation com.taobao.android.weex_framework.platform.WXComponentProp. The engine itself is not here.
package com.taobao.android.weex_framework.platform;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.RUNTIME)
public @interface WXComponentProp {
    String name() default "";
}
