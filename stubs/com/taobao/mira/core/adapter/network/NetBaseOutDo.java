// Stand-in for the outside class NetBaseOutDo (com.taobao.mira.core.adapter.network, not served): the members that the app calls, with plain default answers.
package com.taobao.mira.core.adapter.network;

public class NetBaseOutDo {
    public NetBaseOutDo() {
    }

    public Object getData() {
        return null;
    }
}
