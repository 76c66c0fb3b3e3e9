// Stand-in for the mini-app container SDK (ariver/triver) class com.alibaba.ariver.commonability.device.jsapi.wifi.core.WifiSecurityMode: only the members the app calls;
// the engine itself is not here (see stubs/MINIAPP.md).
package com.alibaba.ariver.commonability.device.jsapi.wifi.core;

public enum WifiSecurityMode {
    OPEN, WEP
}
