// Stand-in for the Weex 2 SDK's value factory (what com.taobao.android.weex.WeexFactory.value() gives): makes WeexValues. The engine itself is not here.
package com.taobao.android.weex;

public class WeexValueFactory {
    /** A value that carries the object (a JSON object, string, number ...) as it is. */
    public WeexValue ofObject(Object value) {
        return new WeexValue(value);
    }
}
