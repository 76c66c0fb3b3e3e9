// Stand-in for the outside class IDDShareApi (com.android.dingtalk.share.ddsharemodule, not served): the members that the app calls, with plain default answers.
package com.android.dingtalk.share.ddsharemodule;

public class IDDShareApi {
    public IDDShareApi() {
    }

    public void sendReq(Object a0) {
    }
}
