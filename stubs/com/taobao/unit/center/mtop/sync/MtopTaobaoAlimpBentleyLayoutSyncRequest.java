// Stand-in for the outside class MtopTaobaoAlimpBentleyLayoutSyncRequest (com.taobao.unit.center.mtop.sync, not served): the Unit Center template SDK: the mtop request of a layout sync (its groups, name space and SDK version), as TBUnitCenterBusiness builds and sends it.
package com.taobao.unit.center.mtop.sync;

public class MtopTaobaoAlimpBentleyLayoutSyncRequest implements mtopsdk.mtop.domain.IMTOPDataObject {
    private String groups = null;
    private String nameSpace = null;
    private int sdkVer = 0;

    public MtopTaobaoAlimpBentleyLayoutSyncRequest() {
    }

    public void setGroups(String groups) {
        this.groups = groups;
    }

    public void setNameSpace(String nameSpace) {
        this.nameSpace = nameSpace;
    }

    public void setSdkVer(int sdkVer) {
        this.sdkVer = sdkVer;
    }
}
