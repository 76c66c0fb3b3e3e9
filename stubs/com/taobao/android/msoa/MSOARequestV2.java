// Stand-in for the outside class MSOARequestV2 (com.taobao.android.msoa, not served): the members that the app calls, with plain default answers.
package com.taobao.android.msoa;

public class MSOARequestV2 {
    public MSOARequestV2() {
    }

    public MSOARequestV2(String a0, String a1, String a2, String a3, Object a4) {
    }
}
