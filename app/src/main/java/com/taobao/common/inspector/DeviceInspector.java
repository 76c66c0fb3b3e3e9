// Stand-in for the outside class DeviceInspector (com.taobao.common.inspector, not served): the members that the app calls.
// It sits here, beside the tree's ChipsetDescription that it hands out: it would look up this device's chipset in the
// chipset list that it fetches; there is no such list here, so no chipset is ever known (null).
package com.taobao.common.inspector;

import android.util.Log;

import com.taobao.common.inspector.model.ChipsetDescription;

public class DeviceInspector {
    public DeviceInspector() {
    }

    /** The description of this device's chipset, once found; none here. */
    public ChipsetDescription getChipset() {
        return null;
    }

    public void start(Object a0, int a1) {
        Log.i("DeviceInspector", "started; no chipset list to fetch here");
    }

    public void stop() {
    }
}
