// Stand-in for the Weex 2 (MUS, muise) SDK interface com.taobao.android.muise_sdk.ui.UINodeCreator. The engine itself is not here.
package com.taobao.android.muise_sdk.ui;

public interface UINodeCreator<T> {
    default T create(com.taobao.android.muise_sdk.MUSInstance p0, int p1, com.taobao.android.muise_sdk.MUSProps p2, com.taobao.android.muise_sdk.MUSProps p3) { return null; }
    default T create(com.taobao.android.muise_sdk.MUSDKInstance p0, int p1, com.taobao.android.muise_sdk.MUSProps p2, com.taobao.android.muise_sdk.MUSProps p3) { return null; }
}
