// Stand-in for the AMap 3D map SDK class CustomMapStyleOptions: a custom style's switch and id, kept as given.
package com.amap.api.maps.model;

public class CustomMapStyleOptions {
    private boolean enable;
    private String styleId;
    public CustomMapStyleOptions setEnable(boolean e) { enable = e; return this; }
    public CustomMapStyleOptions setStyleId(String id) { styleId = id; return this; }
    public boolean isEnable() { return enable; }
    public String getStyleId() { return styleId; }
}
