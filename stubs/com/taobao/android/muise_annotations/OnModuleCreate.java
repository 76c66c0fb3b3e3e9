// Stand-in for the Weex 2 (MUS, muise) SDK annotation com.taobao.android.muise_annotations.OnModuleCreate. The engine itself is not here.
package com.taobao.android.muise_annotations;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.RUNTIME)
public @interface OnModuleCreate {
}
