// Stand-in for the outside class UnitCenterLayoutConvertService (com.taobao.unit.center.templatesync.unitcenter, not served): the Unit Center template SDK: the members that the app calls, with plain default answers.
package com.taobao.unit.center.templatesync.unitcenter;

public class UnitCenterLayoutConvertService {
    public UnitCenterLayoutConvertService() {
    }

    private static final UnitCenterLayoutConvertService INSTANCE = new UnitCenterLayoutConvertService();

    public static UnitCenterLayoutConvertService getInstance() {
        return INSTANCE;
    }

    // The SDK's layout-to-component mapping is not here: no component name is known.
    public String getWeexMessageComponent() { return ""; }

    public String getFlextemplateMessageComponent() { return ""; }

    public String getPelriToMessageComponent() { return ""; }

    public String convertMessageComponent(String layoutId) { return ""; }
}
