// Stand-in for the IM SDK interface ITemplateInjector (com.taobao.wangxin.inflater.data.adapter.ITemplateInjector): the view the app's code has of an IM SDK part (only the members that the app calls).
package com.taobao.wangxin.inflater.data.adapter;

public interface ITemplateInjector {
    default <T> T inject(com.taobao.wangxin.inflater.data.bean.Template p0) {
        return null;
    }
}
