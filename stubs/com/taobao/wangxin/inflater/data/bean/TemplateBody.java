// Stand-in for the IM SDK class TemplateBody (com.taobao.wangxin.inflater.data.bean.TemplateBody): an IM SDK model or part; the values the app sets are kept and handed back (only the members that the app calls).
package com.taobao.wangxin.inflater.data.bean;

public class TemplateBody {
    private String from;
    private com.taobao.wangxin.inflater.data.bean.Box view;

    public com.taobao.wangxin.inflater.data.bean.Box getViewFromTmp(com.alibaba.fastjson.JSONObject p0, com.alibaba.fastjson.JSONObject p1, com.alibaba.fastjson.JSONObject p2, boolean p3) {
        return null;
    }

    public void setFrom(String p0) {
        this.from = p0;
    }

    public void setView(com.taobao.wangxin.inflater.data.bean.Box p0) {
        this.view = p0;
    }

    public com.taobao.wangxin.inflater.data.bean.Box getView() {
        return view;
    }
}
