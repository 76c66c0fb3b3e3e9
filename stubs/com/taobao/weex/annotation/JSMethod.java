// Stand-in for the Weex SDK annotation com.taobao.weex.annotation.JSMethod. The engine itself is not here.
package com.taobao.weex.annotation;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.RUNTIME)
public @interface JSMethod {
    boolean uiThread() default true;
}
