// Stand-in for the mini-app container SDK (ariver/triver) class com.alibaba.triver.triver.map.model.Polyline: a polyline of the
// mini-app map component, filled from its JSON by fastjson (MiniAppMapParamParser) and read by AMapServiceImpl.
package com.alibaba.triver.triver.map.model;

import java.util.ArrayList;
import java.util.List;

public class Polyline {
    private List<Point> points = new ArrayList<>();
    private String color;
    /** Line width in dp. */
    private double width;
    private boolean dottedLine;

    public List<Point> getPoints() { return points; }
    public void setPoints(List<Point> points) { this.points = points; }
    public String getColor() { return color; }
    public void setColor(String color) { this.color = color; }
    public double getWidth() { return width; }
    public void setWidth(double width) { this.width = width; }
    public boolean isDottedLine() { return dottedLine; }
    public void setDottedLine(boolean dottedLine) { this.dottedLine = dottedLine; }
}
