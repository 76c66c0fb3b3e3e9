// Stand-in for the mini-app container SDK (ariver/triver) class com.alibaba.triver.triver.map.model.Control: a control (a fixed icon over the map) of the
// mini-app map component, filled from its JSON by fastjson (MiniAppMapParamParser) and read by AMapServiceImpl.
package com.alibaba.triver.triver.map.model;

public class Control {
    private String id;
    private String iconPath;
    private Position position;

    public String getId() { return id; }
    public void setId(String id) { this.id = id; }
    public String getIconPath() { return iconPath; }
    public void setIconPath(String iconPath) { this.iconPath = iconPath; }
    public Position getPosition() { return position; }
    public void setPosition(Position position) { this.position = position; }
}
