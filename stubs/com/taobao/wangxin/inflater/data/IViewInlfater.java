// Stand-in for the IM SDK interface IViewInlfater (com.taobao.wangxin.inflater.data.IViewInlfater): the view the app's code has of an IM SDK part (only the members that the app calls).
package com.taobao.wangxin.inflater.data;

public interface IViewInlfater {
    android.view.View inflate(String templateString);

    boolean isSupport(String templateString);

    com.taobao.wangxin.inflater.data.bean.Template inflateTemplate(String templateString);
}
