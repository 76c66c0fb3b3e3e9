// Stand-in for the mini-app container SDK (ariver/triver) class com.alibaba.triver.triver.map.model.CallbackMarker: only the members the app calls;
// the engine itself is not here (see stubs/MINIAPP.md).
package com.alibaba.triver.triver.map.model;

public class CallbackMarker {
    public void setId(String p0) {}
}
