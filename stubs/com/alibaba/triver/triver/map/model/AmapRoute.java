// Stand-in for the mini-app container SDK (ariver/triver) class com.alibaba.triver.triver.map.model.AmapRoute:
// a route to draw on the map as the map SDK takes it: its ends, the points it passes, the search
// kind (bus, drive, ride, walk) with its mode and city, and the line's width and colour.
package com.alibaba.triver.triver.map.model;

import com.amap.api.maps.model.LatLng;
import com.amap.api.services.core.LatLonPoint;

import java.util.List;

public class AmapRoute {
    /** The kind of route search; a name that is none of them reads as WALK. */
    public enum Type {
        BUS, DRIVE, RIDE, WALK;

        public static Type fromString(String name) {
            if (name != null) {
                for (Type type : values()) {
                    if (type.name().equalsIgnoreCase(name.trim())) {
                        return type;
                    }
                }
            }
            return WALK;
        }
    }

    private String city;
    private LatLng start;
    private LatLng end;
    private float width;
    private int color;
    private Type type = Type.WALK;
    private List<LatLonPoint> throughPoints;
    private int mode;

    public void setCity(String city) { this.city = city; }
    public String getCity() { return city; }
    public void setStart(LatLng start) { this.start = start; }
    public LatLng getStart() { return start; }
    public void setEnd(LatLng end) { this.end = end; }
    public LatLng getEnd() { return end; }
    public void setWidth(float width) { this.width = width; }
    public float getWidth() { return width; }
    public void setColor(int color) { this.color = color; }
    public int getColor() { return color; }
    public void setType(Type type) { this.type = type; }
    public Type getType() { return type; }
    public void setThroughPoints(List<LatLonPoint> throughPoints) { this.throughPoints = throughPoints; }
    public List<LatLonPoint> getThroughPoints() { return throughPoints; }
    public void setMode(int mode) { this.mode = mode; }
    public int getMode() { return mode; }
}
