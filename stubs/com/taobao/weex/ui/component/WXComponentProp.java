// Stand-in for the Weex SDK annotation com.taobao.weex.ui.component.WXComponentProp. The engine itself is not here.
package com.taobao.weex.ui.component;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.RUNTIME)
public @interface WXComponentProp {
    String name() default "";
}
