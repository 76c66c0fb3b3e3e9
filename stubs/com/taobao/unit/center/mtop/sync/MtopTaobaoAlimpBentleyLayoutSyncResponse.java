// Stand-in for the outside class MtopTaobaoAlimpBentleyLayoutSyncResponse (com.taobao.unit.center.mtop.sync, not served): the Unit Center template SDK: the members that the app calls, with plain default answers.
package com.taobao.unit.center.mtop.sync;

public class MtopTaobaoAlimpBentleyLayoutSyncResponse {
    public MtopTaobaoAlimpBentleyLayoutSyncResponse() {
    }
}
