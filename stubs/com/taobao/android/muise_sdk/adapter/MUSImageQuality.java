// Stand-in for the Weex 2 (MUS, muise) SDK enum com.taobao.android.muise_sdk.adapter.MUSImageQuality. The engine itself is not here.
package com.taobao.android.muise_sdk.adapter;

public enum MUSImageQuality {
    AUTO, HIGH, NORMAL, ORIGINAL;
}
