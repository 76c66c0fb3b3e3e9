// Stand-in for the mini-app container SDK (ariver/triver) class com.alibaba.triver.triver.map.model.Polyline: only the members the app calls;
// the engine itself is not here (see stubs/MINIAPP.md).
package com.alibaba.triver.triver.map.model;

public class Polyline {
    public com.alibaba.triver.triver.map.model.Point getPoints() { return null; }
    public String getColor() { return null; }
    public Object getWidth() { return null; }
    public boolean isDottedLine() { return false; }
}
