// Stand-in for the unit-center SDK interface com.taobao.unit.center.sync.tool.ForegroundEventListener: hears the app's
// foreground/background switches from ForegroundSwitchManager.
package com.taobao.unit.center.sync.tool;

public interface ForegroundEventListener {
    void onEvent(ForegroundEvent event);
}
