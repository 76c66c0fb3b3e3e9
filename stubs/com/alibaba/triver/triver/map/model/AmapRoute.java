// Stand-in for the mini-app container SDK (ariver/triver) class com.alibaba.triver.triver.map.model.AmapRoute: only the members the app calls;
// the engine itself is not here (see stubs/MINIAPP.md).
package com.alibaba.triver.triver.map.model;

public class AmapRoute {
    public Object getThroughPoints() { return null; }
    public float getWidth() { return 0; }
    public int getColor() { return 0; }
    public Object getStart() { return null; }
    public Object getEnd() { return null; }
    public int getMode() { return 0; }
    public String getType() { return null; }
    public Object getCity() { return null; }
}
