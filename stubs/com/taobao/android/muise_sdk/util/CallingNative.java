// Stand-in for the Weex 2 (MUS, muise) SDK annotation com.taobao.android.muise_sdk.util.CallingNative. The engine itself is not here.
package com.taobao.android.muise_sdk.util;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.RUNTIME)
public @interface CallingNative {
}
