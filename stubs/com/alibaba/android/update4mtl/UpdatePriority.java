// Stand-in for the app-update SDK enum UpdatePriority: the kinds of update prompt, as the
// server's "pri" code (getValue) names them.
package com.alibaba.android.update4mtl;

public enum UpdatePriority {
    PRI_NORMAL_TYPE("0"),
    FORCE_TYPE("1"),
    SILENT_TYPE("2"),
    FORCE_WHEN_WIFI_TYPE("3"),
    SILENT_A_TYPE("4"),
    SILENT_B_TYPE("5"),
    NOT_DISTURB_A_TYPE("6"),
    NOT_DISTURB_B_TYPE("7");

    private final String value;

    UpdatePriority(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
