// Stand-in for the Weex 2 (MUS, muise) SDK interface com.taobao.android.muise_sdk.adapter.IMUSVideoCreator. The engine itself is not here.
package com.taobao.android.muise_sdk.adapter;

public interface IMUSVideoCreator {
}
