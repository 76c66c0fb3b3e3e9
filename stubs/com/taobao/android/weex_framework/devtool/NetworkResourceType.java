// Stand-in for the Weex 2 (MUS) SDK enum com.taobao.android.weex_framework.devtool.NetworkResourceType: the kind of a
// network request the devtool tracks, with the name it reports.
package com.taobao.android.weex_framework.devtool;

public enum NetworkResourceType {
    Fetch("Fetch"), Script("Script"), Image("Image"), Other("Other");

    public final String value;

    NetworkResourceType(String value) { this.value = value; }
}
