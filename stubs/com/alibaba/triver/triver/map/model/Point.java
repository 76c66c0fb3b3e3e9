// Stand-in for the mini-app container SDK (ariver/triver) class com.alibaba.triver.triver.map.model.Point: only the members the app calls;
// the engine itself is not here (see stubs/MINIAPP.md).
package com.alibaba.triver.triver.map.model;

public class Point {
    public void setLongitude(double p0) {}
    public void setLatitude(double p0) {}
    public int getLongitude() { return 0; }
    public int getLatitude() { return 0; }
    public Object toLatLng() { return null; }
}
