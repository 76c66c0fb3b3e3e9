// Stand-in for the outside class MSOARequestV2 (com.taobao.android.msoa, not served): the members that the app calls, with plain default answers.
package com.taobao.android.msoa;

import co.nstant.in.cbor.model.Map;

public class MSOARequestV2 {
    public MSOARequestV2() {
    }

    public MSOARequestV2(Object a0, Object a1, Object a2, Object a3, Map a4) {
    }
}
