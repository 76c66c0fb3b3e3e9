// Stand-in for the IM SDK class DynamicInflater (com.taobao.wangxin.inflater.dynamic.DynamicInflater): an IM SDK model or part; the values the app sets are kept and handed back (only the members that the app calls).
package com.taobao.wangxin.inflater.dynamic;

public class DynamicInflater {
    public android.view.View inflate(Object p0) {
        return null;
    }

    public com.taobao.wangxin.inflater.data.bean.Template inflateTemplate(Object p0) {
        return null;
    }
}
