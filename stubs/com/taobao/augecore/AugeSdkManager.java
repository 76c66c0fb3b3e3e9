// Stand-in for the outside class AugeSdkManager (com.taobao.augecore, not served): the members that the app calls, with plain default answers.
package com.taobao.augecore;

public class AugeSdkManager {
    public AugeSdkManager() {
    }

    public void instance() {
    }
}
