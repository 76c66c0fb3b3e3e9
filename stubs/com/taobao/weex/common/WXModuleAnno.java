// Stand-in for the Weex SDK annotation com.taobao.weex.common.WXModuleAnno. The engine itself is not here.
package com.taobao.weex.common;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.RUNTIME)
public @interface WXModuleAnno {
    boolean runOnUIThread() default false;
}
