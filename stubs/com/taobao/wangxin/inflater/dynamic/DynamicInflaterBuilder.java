// Stand-in for the IM SDK class DynamicInflaterBuilder (com.taobao.wangxin.inflater.dynamic.DynamicInflaterBuilder): only the members that the app calls.
package com.taobao.wangxin.inflater.dynamic;

public class DynamicInflaterBuilder {
    public <T> T build() {
        return null;
    }
}
