/*
 * Contract that a map SDK adapter fulfils for the map entity: host lifecycle hooks, the view to
 * embed, its current string parameters, and the drawing, camera and control commands the bridge
 * exposes. EmbedMapView creates an AMapServiceImpl as the implementation and registers it with the
 * entity. It then calls onCreate with an empty Bundle, forwards resume and pause, and calls
 * onPause just before onDestroy.
 */
package com.alibaba.triver.triver.map;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.alibaba.ariver.app.api.App;
import com.alibaba.triver.triver.map.model.Circle;
import com.alibaba.triver.triver.map.model.Control;
import com.alibaba.triver.triver.map.model.Marker;
import com.alibaba.triver.triver.map.model.MarkerTranslation;
import com.alibaba.triver.triver.map.model.Point;
import com.alibaba.triver.triver.map.model.Polygon;
import com.alibaba.triver.triver.map.model.Polyline;
import com.alibaba.triver.triver.map.model.Route;
import com.alibaba.triver.triver.map.model.TileOverlay;

import java.util.List;
import java.util.Map;

public interface IMapService {
    void init(Context context, App app, Map<String, String> params);

    void onCreate(Bundle savedInstanceState);

    void onResume();

    void onPause();

    void onDestroy();

    /**
     * 返回map类型的View
     */
    View getView();

    Map<String, String> getParams();

    void update(Map<String, String> newParams);

    void moveTo(Point point);

    void zoomTo(float zoomLevel);

    void addMarkers(List<Marker> markers);

    void addPolylines(List<Polyline> polylines);

    void addCircles(List<Circle> circles);

    void addControls(List<Control> controls);

    void addPolygons(List<Polygon> polygons);

    void addTileOverlay(TileOverlay overlay);

    void animateBounds(List<Point> points);

    void clear();

    void drawRoute(Route route);

    void showLocation();

    /**
     * Returns the centre directly, whereas the entity's own getCenterLocation is handed a bridge
     * callback instead.
     */
    Point getCenterLocation();

    void setCompass(boolean flag);

    void setScaleControl(boolean flag);

    void setGestureEnable(boolean flag);

    void showMapText(boolean flag);

    boolean translateMarker(MarkerTranslation translation);

    void onAttachedToWebView();
}
