// Stand-in for the outside class PackUpdateFinishedCallback (com.taobao.telvotec, not served): the members that the app calls, with plain default answers.
package com.taobao.telvotec;

public class PackUpdateFinishedCallback {
    public PackUpdateFinishedCallback() {
    }

    public void finish(String a0, Object a1) {
    }
}
