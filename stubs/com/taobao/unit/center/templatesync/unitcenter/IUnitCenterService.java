// Stand-in for the outside interface IUnitCenterService (com.taobao.unit.center.templatesync.unitcenter, not served): the members that the app calls, with plain default answers.
package com.taobao.unit.center.templatesync.unitcenter;

import android.os.Message;
import com.taobao.unit.center.mtop.UnitCenterLayoutInfoModel;
import com.taobao.unit.center.templatesync.unitcenter.model.UnitCenterParams;

public interface IUnitCenterService {
    UnitCenterLayoutInfoModel getUnitCenterLayoutInfoModel(Object a0, Object a1);

    int onCheckUnitCenterCompatible(Object a0);

    void onDestroyUnitCenter(Object a0);

    <T> T onUnitCenterName(UnitCenterParams a0, Message a1);

    <T> T onUnitCenterView(UnitCenterParams a0);

    <T> T onUnitCenterWeexView(UnitCenterParams a0);

    void removeIUnitCenteNameLisenter(Object a0);

    void removeUnitCenterClickLisenter(Object a0);

    void removeUnitCenterViewLisenter(Object a0);
}
