// Stand-in for the outside interface ILayoutSyncService (com.taobao.unit.center.templatesync, not served): the Unit Center template SDK: the members that the app calls, with plain default answers.
package com.taobao.unit.center.templatesync;

import com.taobao.unit.center.mtop.UnitCenterLayoutInfoModel;

public interface ILayoutSyncService {
    void checkSync();

    UnitCenterLayoutInfoModel getLayoutInfoModel(String a0, String a1);
}
