// Stand-in for the outside class DXTemplateVO (com.taobao.unit.center.mdc.dinamicx.widget, not served): the Unit Center template SDK: the members that the app calls, with plain default answers.
package com.taobao.unit.center.mdc.dinamicx.widget;

public class DXTemplateVO {
    public com.taobao.android.dinamicx.template.download.DXTemplateItem templateItem;
    public com.alibaba.fastjson.JSONObject data;

    public DXTemplateVO() {
    }

    public DXTemplateVO(com.taobao.android.dinamicx.template.download.DXTemplateItem templateItem, com.alibaba.fastjson.JSONObject data) {
        this.templateItem = templateItem;
        this.data = data;
    }
}
