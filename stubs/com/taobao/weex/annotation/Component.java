// Stand-in for the Weex SDK annotation com.taobao.weex.annotation.Component. The engine itself is not here.
package com.taobao.weex.annotation;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.RUNTIME)
public @interface Component {
    boolean lazyload() default false;
}
