// Stand-in for the mini-app container SDK (ariver/triver) class com.alibaba.triver.triver.map.model.Position: only the members the app calls;
// the engine itself is not here (see stubs/MINIAPP.md).
package com.alibaba.triver.triver.map.model;

public class Position {
    public int getWidth() { return 0; }
    public int getHeight() { return 0; }
    public Object getLeft() { return null; }
    public Object getTop() { return null; }
}
