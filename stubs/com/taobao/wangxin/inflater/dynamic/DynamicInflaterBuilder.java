// Stand-in for the IM SDK class DynamicInflaterBuilder (com.taobao.wangxin.inflater.dynamic.DynamicInflaterBuilder): an IM SDK model or part; the values the app sets are kept and handed back (only the members that the app calls).
package com.taobao.wangxin.inflater.dynamic;

public class DynamicInflaterBuilder {
    public <T> T build() {
        return null;
    }
}
