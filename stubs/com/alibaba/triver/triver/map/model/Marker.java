// Stand-in for the mini-app container SDK (ariver/triver) class com.alibaba.triver.triver.map.model.Marker: only the members the app calls;
// the engine itself is not here (see stubs/MINIAPP.md).
package com.alibaba.triver.triver.map.model;

public class Marker {
    public String getId() { return null; }
    public Object getFixedPoint() { return null; }
    public Object getRotate() { return null; }
    public Object getAlpha() { return null; }
    public Object getAnchorX() { return null; }
    public Object getAnchorY() { return null; }
    public String getTitle() { return null; }
    public Object getLatLng() { return null; }
    public String getIconPath() { return null; }
    public int getWidth() { return 0; }
    public int getHeight() { return 0; }
    public com.alibaba.triver.triver.map.model.Callout getCallout() { return null; }
    public static class FixedPoint {
        public Object getOriginX() { return null; }
        public Object getOriginY() { return null; }
    }
}
