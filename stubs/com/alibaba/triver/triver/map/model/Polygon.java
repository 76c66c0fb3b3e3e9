// Stand-in for the mini-app container SDK (ariver/triver) class com.alibaba.triver.triver.map.model.Polygon: only the members the app calls;
// the engine itself is not here (see stubs/MINIAPP.md).
package com.alibaba.triver.triver.map.model;

public class Polygon {
    public java.util.List getPoints() { return null; }
    public String getColor() { return null; }
    public String getFillColor() { return null; }
    public int getWidth() { return 0; }
}
