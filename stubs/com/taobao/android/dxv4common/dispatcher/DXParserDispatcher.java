// Stand-in for the outside class DXParserDispatcher (com.taobao.android.dxv4common.dispatcher, not served): the members that the app calls, with plain default answers.
package com.taobao.android.dxv4common.dispatcher;

public class DXParserDispatcher {
    public DXParserDispatcher() {
    }
}
