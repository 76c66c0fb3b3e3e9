// Stand-in for the Weex 2 (MUS, muise) SDK interface com.taobao.android.muise_sdk.adapter.IMUSWXCellAdapter. The engine itself is not here.
package com.taobao.android.muise_sdk.adapter;

public interface IMUSWXCellAdapter {
    <T> T createWXCellHolder(android.view.ViewGroup p0);
}
