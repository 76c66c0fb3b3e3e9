// Stand-in for the outside class DeviceInspector (com.taobao.common.inspector, not served): the members that the app calls, with plain default answers.
package com.taobao.common.inspector;

public class DeviceInspector {
    public DeviceInspector() {
    }

    public <T> T getChipset() {
        return null;
    }

    public void start(Object a0, int a1) {
    }

    public void stop() {
    }
}
