// Stand-in for the Weex 2 (MUS, muise) SDK annotation com.taobao.android.muise_sdk.ui.MUSNodeProp. The engine itself is not here.
package com.taobao.android.muise_sdk.ui;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.RUNTIME)
public @interface MUSNodeProp {
    String name() default "";
    boolean refresh() default false;
}
