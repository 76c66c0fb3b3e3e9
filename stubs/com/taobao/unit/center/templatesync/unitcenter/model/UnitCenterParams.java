// Stand-in for the outside class UnitCenterParams (com.taobao.unit.center.templatesync.unitcenter.model, not served): the Unit Center template SDK: the members that the app calls, with plain default answers.
package com.taobao.unit.center.templatesync.unitcenter.model;

import android.content.Context;
import com.taobao.unit.center.templatesync.unitcenter.lisenter.IUnitCenterClickLisenter;
import com.taobao.unit.center.templatesync.unitcenter.lisenter.IUnitCenterNameLisenter;
import com.taobao.unit.center.templatesync.unitcenter.lisenter.IUnitCenterViewLisenter;

public class UnitCenterParams {
    public UnitCenterParams() {
    }

    public IUnitCenterClickLisenter clickLisenter;

    public Context context;

    public com.taobao.unit.center.templatesync.unitcenter.UnitCenterLayoutConvertService convertService;

    public String jsonMsgData;

    public String key;

    public Object msgData;

    public IUnitCenterNameLisenter nameLisenter;

    public String templateData;

    public IUnitCenterViewLisenter viewLisenter;

    public Object wxData;

    public int wxHeight;

    public float wxScale;

    public String wxURL;

    public int wxWidth;
}
