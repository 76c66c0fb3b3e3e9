// Stand-in for the outside class SystemProperties (com.taobao.common.inspector, not served): the members that the app calls, with plain default answers.
package com.taobao.common.inspector;

public class SystemProperties {
    public SystemProperties() {
    }

    public static String getString(String a0) {
        return null;
    }
}
