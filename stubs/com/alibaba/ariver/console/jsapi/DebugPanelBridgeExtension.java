// Stand-in for the mini-app container SDK (ariver/triver) class com.alibaba.ariver.console.jsapi.DebugPanelBridgeExtension: only the members the app calls;
// the engine itself is not here (see stubs/MINIAPP.md).
package com.alibaba.ariver.console.jsapi;

public class DebugPanelBridgeExtension {
}
