// Stand-in for the mini-app container SDK (ariver/triver) class com.alibaba.triver.triver.map.model.Polygon: a polygon of the
// mini-app map component, filled from its JSON by fastjson (MiniAppMapParamParser) and read by AMapServiceImpl.
package com.alibaba.triver.triver.map.model;

import java.util.ArrayList;
import java.util.List;

public class Polygon {
    private List<Point> points = new ArrayList<>();
    private String color;
    private String fillColor;
    /** Stroke width in dp. */
    private int width;

    public List<Point> getPoints() { return points; }
    public void setPoints(List<Point> points) { this.points = points; }
    public String getColor() { return color; }
    public void setColor(String color) { this.color = color; }
    public String getFillColor() { return fillColor; }
    public void setFillColor(String fillColor) { this.fillColor = fillColor; }
    public int getWidth() { return width; }
    public void setWidth(int width) { this.width = width; }
}
