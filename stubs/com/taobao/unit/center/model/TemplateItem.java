// Stand-in for the outside class TemplateItem (com.taobao.unit.center.model, not served): the Unit Center template SDK: the members that the app calls, with plain default answers.
package com.taobao.unit.center.model;

import com.taobao.unit.center.mtop.UnitCenterLayoutInfoModel;

public class TemplateItem {
    public TemplateItem() {
    }

    public Object height;

    public Object name;

    public Object templateUrl;

    public Object version;

    public TemplateItem(String a0, long a1, String a2, Integer a3) {
    }

    public static com.taobao.android.dinamicx.template.download.DXTemplateItem buildDXTemplateItem(UnitCenterLayoutInfoModel a0) {
        return null;
    }

    public static com.taobao.android.dinamicx.template.download.DXTemplateItem convertToDinamicItem(TemplateItem a0) {
        return null;
    }
}
