// Stand-in for the outside class NetResponse (com.taobao.mira.core.adapter.network, not served): the members that the app calls, with plain default answers.
package com.taobao.mira.core.adapter.network;

public class NetResponse {
    public NetResponse() {
    }
}
