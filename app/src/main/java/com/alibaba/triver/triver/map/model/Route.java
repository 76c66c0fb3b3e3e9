/*
 * Holds a route request parsed by fastjson: start and end coordinates, through points, drawing
 * style, search type, travel mode and city, plus icon and zIndex values. toAmapRoute is where
 * these are combined, building an AmapRoute with coordinates turned into map types, the color
 * string parsed to an int and the search type mapped to an enum. It does not read iconPath,
 * iconWidth or zIndex.
 */
package com.alibaba.triver.triver.map.model;

import com.alibaba.fastjson.annotation.JSONField;
import com.alibaba.triver.triver.map.MiniAppMapColorParser;
import com.amap.api.services.core.LatLonPoint;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class Route implements Serializable {
    @JSONField(name = "startLat")
    private double startLat;

    @JSONField(name = "startLng")
    private double startLng;

    @JSONField(name = "endLat")
    private double endLat;

    @JSONField(name = "endLng")
    private double endLng;

    @JSONField(name = "routeColor")
    private String routeColor;

    @JSONField(name = "routeWidth")
    private float routeWidth;

    @JSONField(name = "throughPoints")
    private List<Point> throughPoints;

    @JSONField(name = "searchType")
    private String searchType;

    @JSONField(name = "mode")
    private int mode;

    @JSONField(name = "city")
    private String city;

    @JSONField(name = "iconPath")
    private String iconPath;

    @JSONField(name = "iconWidth")
    private int iconWidth;

    @JSONField(name = "zIndex")
    private int zIndex;

    /**
     * Builds a new Point from the two start fields on every call, so it never returns null; if the
     * JSON omitted them the point is 0,0 rather than absent.
     */
    public Point getRouteStart() {
        Point point = new Point();
        point.setLatitude(startLat);
        point.setLongitude(startLng);
        return point;
    }

    /**
     * Works like getRouteStart for the end fields; each call returns a fresh object, so changing
     * it does not touch this route.
     */
    public Point getRouteEnd() {
        Point point = new Point();
        point.setLatitude(endLat);
        point.setLongitude(endLng);
        return point;
    }

    /**
     * fastjson honours JSONField on accessors as well as fields; each getter and setter repeats
     * its field's key so parsing and serialization use the same name whichever member is bound.
     */
    @JSONField(name = "endLat")
    public double getEndLat() {
        return endLat;
    }

    @JSONField(name = "endLat")
    public void setEndLat(double endLat) {
        this.endLat = endLat;
    }

    @JSONField(name = "endLng")
    public double getEndLng() {
        return endLng;
    }

    @JSONField(name = "endLng")
    public void setEndLng(double endLng) {
        this.endLng = endLng;
    }

    @JSONField(name = "iconPath")
    public String getIconPath() {
        return iconPath;
    }

    @JSONField(name = "iconPath")
    public void setIconPath(String iconPath) {
        this.iconPath = iconPath;
    }

    @JSONField(name = "iconWidth")
    public int getIconWidth() {
        return iconWidth;
    }

    @JSONField(name = "iconWidth")
    public void setIconWidth(int iconWidth) {
        this.iconWidth = iconWidth;
    }

    @JSONField(name = "startLat")
    public double getStartLat() {
        return startLat;
    }

    @JSONField(name = "startLat")
    public void setStartLat(double startLat) {
        this.startLat = startLat;
    }

    @JSONField(name = "startLng")
    public double getStartLng() {
        return startLng;
    }

    @JSONField(name = "startLng")
    public void setStartLng(double startLng) {
        this.startLng = startLng;
    }

    /**
     * The annotation fixes the key as zIndex instead of leaving it to be derived from the
     * getZIndex accessor name.
     */
    @JSONField(name = "zIndex")
    public int getZIndex() {
        return zIndex;
    }

    @JSONField(name = "zIndex")
    public void setZIndex(int zIndex) {
        this.zIndex = zIndex;
    }

    @JSONField(name = "routeColor")
    public String getRouteColor() {
        return routeColor;
    }

    @JSONField(name = "routeColor")
    public void setRouteColor(String routeColor) {
        this.routeColor = routeColor;
    }

    @JSONField(name = "routeWidth")
    public float getRouteWidth() {
        return routeWidth;
    }

    @JSONField(name = "routeWidth")
    public void setRouteWidth(float routeWidth) {
        this.routeWidth = routeWidth;
    }

    @JSONField(name = "throughPoints")
    public List<Point> getThroughPoints() {
        return throughPoints;
    }

    @JSONField(name = "throughPoints")
    public void setThroughPoints(List<Point> throughPoints) {
        this.throughPoints = throughPoints;
    }

    @JSONField(name = "searchType")
    public String getSearchType() {
        return searchType;
    }

    @JSONField(name = "searchType")
    public void setSearchType(String searchType) {
        this.searchType = searchType;
    }

    @JSONField(name = "mode")
    public int getMode() {
        return mode;
    }

    @JSONField(name = "mode")
    public void setMode(int mode) {
        this.mode = mode;
    }

    @JSONField(name = "city")
    public String getCity() {
        return city;
    }

    @JSONField(name = "city")
    public void setCity(String city) {
        this.city = city;
    }

    /**
     * 转换为 AmapRoute
     */
    public AmapRoute toAmapRoute() {
        // A new AmapRoute is built on each call; this route's fields are only read, never changed.
        AmapRoute route = new AmapRoute();
        route.setCity(this.city);
        Point start = getRouteStart();
        if (start != null) {
            route.setStart(start.toLatLng());
        }
        Point end = getRouteEnd();
        if (end != null) {
            route.setEnd(end.toLatLng());
        }
        route.setWidth(this.routeWidth);
        // The raw color string goes through MiniAppMapColorParser.parse and searchType through
        // AmapRoute.Type.fromString, so AmapRoute receives the converted values.
        route.setColor(MiniAppMapColorParser.parse(this.routeColor));
        route.setType(AmapRoute.Type.fromString(this.searchType));

        // A fresh list is built even when throughPoints is null, so AmapRoute always gets a
        // non-null list; null entries are dropped, e.g. [p1, null, p2] yields two LatLonPoints in
        // the same order.
        List<LatLonPoint> throughPoints = new ArrayList<>();
        if (this.throughPoints != null) {
            for (Point point : this.throughPoints) {
                if (point != null) {
                    throughPoints.add(point.toLatlonPoint());
                }
            }
        }

        route.setThroughPoints(throughPoints);
        // mode is copied as the raw int; width was likewise passed unchanged, with no dp
        // conversion at this step.
        route.setMode(this.mode);
        return route;
    }
}
