// Stand-in for the outside class MtopTaobaoAlimpBentleyLayoutSyncRequest (com.taobao.unit.center.mtop.sync, not served): the Unit Center template SDK: the members that the app calls, with plain default answers.
package com.taobao.unit.center.mtop.sync;

public class MtopTaobaoAlimpBentleyLayoutSyncRequest {
    public MtopTaobaoAlimpBentleyLayoutSyncRequest() {
    }

    public void setGroups(String a0) {
    }

    public void setNameSpace(String a0) {
    }

    public void setSdkVer(int a0) {
    }
}
