// Stand-in for the outside class UnitCenterLayoutInfoModel (com.taobao.unit.center.mtop, not served): the Unit Center template SDK: the members that the app calls, with plain default answers.
package com.taobao.unit.center.mtop;

public class UnitCenterLayoutInfoModel {
    public UnitCenterLayoutInfoModel() {
    }

    public String layoutData;

    public String layoutId;

    public Object layoutInfo;

    public int layoutType;

    public String nameSpace;
}
