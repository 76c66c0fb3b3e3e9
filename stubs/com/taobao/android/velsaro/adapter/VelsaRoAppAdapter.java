// Stand-in for the outside class VelsaRoAppAdapter (com.taobao.android.velsaro.adapter, not served): the members that the app calls, with plain default answers.
package com.taobao.android.velsaro.adapter;

import co.nstant.in.cbor.model.Map;

public class VelsaRoAppAdapter {
    public VelsaRoAppAdapter() {
    }

    public static Map initParams;
}
