// Stand-in for the Weex 2 SDK class com.taobao.android.weex.WeexValue. The engine itself is not here.
package com.taobao.android.weex;

public class WeexValue {
    /** The object the value carries (null for an empty value). */
    public final Object value;

    public WeexValue() {
        this(null);
    }

    public WeexValue(Object value) {
        this.value = value;
    }
}
