// Stand-in for the mini-app container SDK (ariver/triver) class com.alibaba.triver.triver.map.model.Callout: a marker's callout (info window) of the
// mini-app map component, filled from its JSON by fastjson (MiniAppMapParamParser) and read by AMapServiceImpl.
package com.alibaba.triver.triver.map.model;

public class Callout {
    private String title;
    private String desc;
    /** Offset of the info window from the marker, in pixels. */
    private int offsetX;
    private int offsetY;

    public String getTitle() { return title; }
    public void setTitle(String title) { this.title = title; }
    public String getDesc() { return desc; }
    public void setDesc(String desc) { this.desc = desc; }
    public int getOffsetX() { return offsetX; }
    public void setOffsetX(int offsetX) { this.offsetX = offsetX; }
    public int getOffsetY() { return offsetY; }
    public void setOffsetY(int offsetY) { this.offsetY = offsetY; }
}
