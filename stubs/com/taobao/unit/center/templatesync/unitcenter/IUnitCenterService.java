// Stand-in for the outside interface IUnitCenterService (com.taobao.unit.center.templatesync.unitcenter, not served): the Unit Center template SDK: the members that the app calls, with plain default answers.
package com.taobao.unit.center.templatesync.unitcenter;

import android.view.View;
import com.taobao.unit.center.mtop.UnitCenterLayoutInfoModel;
import com.taobao.unit.center.templatesync.unitcenter.lisenter.IUnitCenterClickLisenter;
import com.taobao.unit.center.templatesync.unitcenter.lisenter.IUnitCenterNameLisenter;
import com.taobao.unit.center.templatesync.unitcenter.lisenter.IUnitCenterViewLisenter;
import com.taobao.unit.center.templatesync.unitcenter.model.UnitCenterParams;
import com.taobao.unit.center.templatesync.unitcenter.model.UnitCenterTemplateParams;

public interface IUnitCenterService {
    UnitCenterLayoutInfoModel getUnitCenterLayoutInfoModel(String a0, String a1);

    int onCheckUnitCenterCompatible(String a0);

    void onDestroyUnitCenter(String a0);

    void onSyncUnitCenterTemplate(UnitCenterTemplateParams a0);

    <T> T onUnitCenterName(UnitCenterParams a0, Object a1);

    View onUnitCenterView(UnitCenterParams a0);

    View onUnitCenterWeexView(UnitCenterParams a0);

    void removeIUnitCenteNameLisenter(IUnitCenterNameLisenter a0);

    void removeUnitCenterClickLisenter(IUnitCenterClickLisenter a0);

    void removeUnitCenterViewLisenter(IUnitCenterViewLisenter a0);

    void setUnitCenterLog(IUnitCenterLog a0);
}
