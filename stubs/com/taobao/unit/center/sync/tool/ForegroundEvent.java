// Stand-in for the unit-center SDK enum com.taobao.unit.center.sync.tool.ForegroundEvent: the app switching between
// background and foreground.
package com.taobao.unit.center.sync.tool;

public enum ForegroundEvent {
    BACK_2_FORE,
    FORE_2_BACK
}
