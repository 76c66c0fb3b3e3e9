// Stand-in for the IM SDK class DynamicInflater (com.taobao.wangxin.inflater.dynamic.DynamicInflater): only the members that the app calls.
package com.taobao.wangxin.inflater.dynamic;

public class DynamicInflater {
    public <T> T inflate(Object p0) {
        return null;
    }

    public <T> T inflateTemplate(Object p0) {
        return null;
    }
}
