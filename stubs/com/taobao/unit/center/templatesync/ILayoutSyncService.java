// Stand-in for the outside interface ILayoutSyncService (com.taobao.unit.center.templatesync, not served): the Unit Center template SDK's layout sync service, which the app implements (LayoutSyncManager).
package com.taobao.unit.center.templatesync;

import com.taobao.unit.center.mtop.UnitCenterLayoutInfoModel;

public interface ILayoutSyncService {
    void checkSync();

    UnitCenterLayoutInfoModel getLayoutInfoModel(String nameSpace, String layoutId);

    void setUnitCenterLayoutInfoModel(UnitCenterLayoutInfoModel model);
}
