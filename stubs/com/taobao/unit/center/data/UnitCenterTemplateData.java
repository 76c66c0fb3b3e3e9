// Stand-in for the outside class UnitCenterTemplateData (com.taobao.unit.center.data, not served): the Unit Center template SDK: the members that the app calls, with plain default answers.
package com.taobao.unit.center.data;

public class UnitCenterTemplateData {
    public UnitCenterTemplateData() {
    }

    public String layoutId;

    public String nameSpace;

    public int templateId;
}
