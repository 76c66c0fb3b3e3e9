// Stand-in for the outside class TelvoTecUpdateFinishedCallback (com.taobao.telvotec, not served): the members that the app calls, with plain default answers.
package com.taobao.telvotec;

public class TelvoTecUpdateFinishedCallback {
    public TelvoTecUpdateFinishedCallback() {
    }

    public void updateFinished(int a0) {
    }
}
