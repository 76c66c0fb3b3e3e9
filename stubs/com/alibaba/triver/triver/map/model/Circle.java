// Stand-in for the mini-app container SDK (ariver/triver) class com.alibaba.triver.triver.map.model.Circle: only the members the app calls;
// the engine itself is not here (see stubs/MINIAPP.md).
package com.alibaba.triver.triver.map.model;

public class Circle {
    public Object getCenter() { return null; }
    public String getColor() { return null; }
    public String getFillColor() { return null; }
    public Object getRadius() { return null; }
    public Object getStrokeWidth() { return null; }
}
