// Stand-in for the mini-app container SDK (ariver/triver) class com.alibaba.triver.triver.map.model.Position: a control's place and size over the map, in dp of the
// mini-app map component, filled from its JSON by fastjson (MiniAppMapParamParser) and read by AMapServiceImpl.
package com.alibaba.triver.triver.map.model;

public class Position {
    private double left;
    private double top;
    private int width;
    private int height;

    public double getLeft() { return left; }
    public void setLeft(double left) { this.left = left; }
    public double getTop() { return top; }
    public void setTop(double top) { this.top = top; }
    public int getWidth() { return width; }
    public void setWidth(int width) { this.width = width; }
    public int getHeight() { return height; }
    public void setHeight(int height) { this.height = height; }
}
