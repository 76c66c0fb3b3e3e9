// Stand-in for the outside class UnitCenterParams (com.taobao.unit.center.templatesync.unitcenter.model, not served): the members that the app calls, with plain default answers.
package com.taobao.unit.center.templatesync.unitcenter.model;

public class UnitCenterParams {
    public UnitCenterParams() {
    }

    public Object clickLisenter;

    public Object context;

    public Object convertService;

    public Object jsonMsgData;

    public Object key;

    public Object msgData;

    public boolean nameLisenter;

    public Object templateData;

    public Object viewLisenter;

    public Object wxData;

    public Object wxHeight;

    public Object wxScale;

    public Object wxURL;

    public Object wxWidth;
}
