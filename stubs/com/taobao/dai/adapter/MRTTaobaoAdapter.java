// Stand-in for the outside class MRTTaobaoAdapter (com.taobao.dai.adapter, not served): the members that the app calls, with plain default answers.
package com.taobao.dai.adapter;

public class MRTTaobaoAdapter {
    public MRTTaobaoAdapter() {
    }
}
