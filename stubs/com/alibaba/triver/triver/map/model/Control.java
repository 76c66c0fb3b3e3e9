// Stand-in for the mini-app container SDK (ariver/triver) class com.alibaba.triver.triver.map.model.Control: only the members the app calls;
// the engine itself is not here (see stubs/MINIAPP.md).
package com.alibaba.triver.triver.map.model;

public class Control {
    public String getId() { return null; }
    public com.alibaba.triver.triver.map.model.Position getPosition() { return null; }
    public String getIconPath() { return null; }
}
