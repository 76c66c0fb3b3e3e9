// Stand-in for the mini-app container SDK (ariver/triver) interface com.alibaba.ariver.app.api.point.error.BlankScreenPoint: only the members the app calls;
// the engine itself is not here (see stubs/MINIAPP.md).
package com.alibaba.ariver.app.api.point.error;

public interface BlankScreenPoint {
    String BLANK_SCREEN = "BLANK_SCREEN";
    default void onInitialized() {}
    default void onFinalized() {}
    default void onBlankScreen(com.alibaba.ariver.app.api.Page p0, com.alibaba.fastjson.JSONObject p1) {}
}
