// Stand-in for the mini-app container SDK (ariver/triver) class com.alibaba.triver.triver.map.model.Callout: only the members the app calls;
// the engine itself is not here (see stubs/MINIAPP.md).
package com.alibaba.triver.triver.map.model;

public class Callout {
    public Object getOffsetX() { return null; }
    public Object getOffsetY() { return null; }
    public String getDesc() { return null; }
    public String getTitle() { return null; }
}
