// Stand-in for the Weex 2 (MUS) SDK annotation com.taobao.android.weex_framework.platform.JSSetter: marks a component method
// as the Setter of the script property it names. The engine itself is not here.
package com.taobao.android.weex_framework.platform;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.RUNTIME)
public @interface JSSetter {
    String name();
}
