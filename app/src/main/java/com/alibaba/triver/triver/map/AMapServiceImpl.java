/*
 * Shows a mini-app map on an AMap TextureMapView and turns model objects into AMap markers,
 * overlays and routes. init builds the view from a string parameter map, and onAttachedToWebView
 * then registers listeners and UI settings; most other methods use mMapView directly, so they
 * assume init has run. Marker and control icons load through ResourceUtils.loadImage, and each
 * resulting AMap marker is recorded against its string id so clicks and translations can be traced
 * back to ids. drawRoute stores route style and endpoints in fields and starts an asynchronous
 * RouteSearch; the onRouteSearched overloads later read those fields to draw the first returned
 * path. Events go to the MiniAppMapEntity captured in init, and onDestroy empties the id maps and
 * sets the view to null.
 */
package com.alibaba.triver.triver.map;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;

import com.alibaba.ariver.app.api.App;
import com.alibaba.triver.triver.map.model.AmapRoute;
import com.alibaba.triver.triver.map.model.Callout;
import com.alibaba.triver.triver.map.model.Circle;
import com.alibaba.triver.triver.map.model.Control;
import com.alibaba.triver.triver.map.model.MarkerTranslation;
import com.alibaba.triver.triver.map.model.Point;
import com.alibaba.triver.triver.map.model.Polygon;
import com.alibaba.triver.triver.map.model.Polyline;
import com.alibaba.triver.triver.map.model.Position;
import com.alibaba.triver.triver.map.model.Route;
import com.alibaba.triver.triver.map.model.TileOverlay;
import com.alibaba.triver.triver.map.route.RouteRender;
import com.alibaba.triver.triver.map.util.ResourceUtils;
import com.alibaba.triver.triver.map.util.UIUtils;
import com.alibaba.wireless.R;
import com.amap.api.maps.AMap;
import com.amap.api.maps.AMapOptions;
import com.amap.api.maps.CameraUpdate;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.Projection;
import com.amap.api.maps.TextureMapView;
import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.CircleOptions;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.MyLocationStyle;
import com.amap.api.maps.model.PolygonOptions;
import com.amap.api.maps.model.PolylineOptions;
import com.amap.api.maps.model.TileOverlayOptions;
import com.amap.api.maps.model.UrlTileProvider;
import com.amap.api.maps.model.animation.Animation;
import com.amap.api.maps.model.animation.AnimationSet;
import com.amap.api.maps.model.animation.RotateAnimation;
import com.amap.api.maps.model.animation.TranslateAnimation;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.route.BusPath;
import com.amap.api.services.route.BusRouteResult;
import com.amap.api.services.route.DrivePath;
import com.amap.api.services.route.DriveRouteResult;
import com.amap.api.services.route.RidePath;
import com.amap.api.services.route.RideRouteResult;
import com.amap.api.services.route.RouteSearch;
import com.amap.api.services.route.WalkPath;
import com.amap.api.services.route.WalkRouteResult;

import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AMapServiceImpl implements IMapService, AMap.OnInfoWindowClickListener, AMap.OnMapLoadedListener, AMap.OnMarkerClickListener {
    /**
     * Created in init and set to null by onDestroy; only some methods check it for null before
     * use.
     */
    private TextureMapView mMapView;
    private Activity mActivity;
    private App mApp;
    /**
     * Zoom that moveTo applies to every camera move. It starts at 16, is replaced by the zoom from
     * params when generateMapView finds a nonzero center, and is replaced by zoomTo.
     */
    private float currentZoomLevel = 16;
    private boolean isFirstTime = true;
    /**
     * Shared with update, which merges into it, and with onMapLoaded, which passes it to the
     * entity.
     */
    private Map<String, String> mParams;
    /**
     * Maps each rendered AMap marker to its model id. Entries are added only when an icon has
     * loaded and the id is non-empty. The map is read by click handling and by getMarkerById.
     */
    private Map<Marker, String> markerIdMap = new HashMap<>();
    /**
     * Same as markerIdMap but for controls; onMarkerClick looks here only when a marker has no
     * entry in markerIdMap.
     */
    private Map<Marker, String> controlIdMap = new HashMap<>();
    /**
     * The fields from here through routeEnd hold the state of the latest drawRoute call. The drive
     * query reads the through points, and onRouteSearched reads the rest when the asynchronous
     * result arrives.
     */
    private List<LatLonPoint> throughPoints = new ArrayList<>();
    private float routeWidth;
    private int routeColor;
    private LatLng routeStart;
    private LatLng routeEnd;
    /**
     * Receives marker, control, info-window, map-loaded and translation-end events from this
     * instance.
     */
    private MiniAppMapEntity mEntity;

    private Handler mainHandler = new Handler(Looper.getMainLooper());

    public AMapServiceImpl() {
    }

    @Override
    public void init(Context context, App app, Map<String, String> params) {
        // The cast means init accepts only an Activity context; any other Context throws
        // ClassCastException.
        mActivity = (Activity) context;
        mApp = app;
        mParams = params;
        // Called from MiniAppMapEntity.registerMap right after that entity is built, so this is
        // this map's entity; its callbacks go there even after another map is built.
        mEntity = MiniAppMapEntity.getInstance();
        // The view is built after mParams is set, because generateMapView reads the params.
        mMapView = generateMapView(context);
    }

    /**
     * With non-empty params, the zoom button option and the starting camera come from the params.
     * Otherwise the view uses the library defaults.
     */
    private TextureMapView generateMapView(Context ctx) {
        TextureMapView textureMapView;
        if (mParams != null && !mParams.isEmpty()) {
            AMapOptions options = new AMapOptions();
            options.zoomControlsEnabled(MiniAppMapParamParser.isZoomButtonEnable(mParams));
            LatLng latLng = MiniAppMapParamParser.getLatLng(mParams);
            // A center of exactly (0, 0) counts as no center. In that case the camera option is
            // skipped and currentZoomLevel stays 16, even if params carry a zoom.
            if (latLng.latitude != 0 || latLng.longitude != 0) {
                currentZoomLevel = MiniAppMapParamParser.getZoom(mParams);
                CameraPosition cameraPosition = new CameraPosition.Builder().target(latLng).zoom(currentZoomLevel).build();
                options.camera(cameraPosition);
            }
            textureMapView = new TextureMapView(ctx, options);
        } else {
            textureMapView = new TextureMapView(ctx);
        }
        return textureMapView;
    }

    @Override
    public Map<String, String> getParams() {
        return mParams;
    }

    @Override
    public View getView() {
        return mMapView;
    }

    @Override
    public void onAttachedToWebView() {
        // This instance handles map-loaded, marker-click and info-window callbacks. A single
        // MapEventListener, created next, handles touch, gesture and camera-change events.
        mMapView.getMap().setOnMapLoadedListener(this);
        mMapView.getMap().setOnMarkerClickListener(this);
        mMapView.getMap().setOnInfoWindowClickListener(this);
        MapEventListener eventListener = new MapEventListener(this);
        mMapView.getMap().setOnMapTouchListener(eventListener);
        mMapView.getMap().setAMapGestureListener(eventListener);
        mMapView.getMap().setOnCameraChangeListener(eventListener);
        // This switches zoom controls off on the live map whatever zoomControlsEnabled was given
        // in the constructor options. Scale controls and compass also start off; setScaleControl
        // and setCompass can switch them on.
        mMapView.getMap().getUiSettings().setZoomControlsEnabled(false);
        mMapView.getMap().getUiSettings().setScaleControlsEnabled(false);
        mMapView.getMap().getUiSettings().setCompassEnabled(false);
        //设置center缩放
        mMapView.getMap().getUiSettings().setGestureScaleByMapCenter(true);
        // Together with the previous line, this keeps pinch and double-tap zoom centered on the
        // screen instead of on the touch point.
        mMapView.getMap().getUiSettings().setZoomInByScreenCenter(true);

        isFirstTime = false;
    }

    @Override
    public void moveTo(Point pointModel) {
        // As in generateMapView, a point at (0, 0) is taken as unset and the call does nothing.
        if (pointModel.getLongitude() != 0 || pointModel.getLatitude() != 0) {
            LatLng latLng = pointModel.toLatLng();
            moveTo(latLng);
        }
    }

    private void moveTo(LatLng latLng) {
        if (latLng != null) {
            // The camera keeps currentZoomLevel, so a zoom set earlier by zoomTo or taken from
            // params carries over to every later move.
            CameraUpdate cameraUpdate = CameraUpdateFactory.newCameraPosition(new CameraPosition.Builder().target(latLng).zoom(currentZoomLevel).build());
            mMapView.getMap().animateCamera(cameraUpdate);
        }
    }

    @Override
    public void zoomTo(float level) {
        // The level is stored first so later moveTo calls keep it. The camera then jumps without
        // animation.
        currentZoomLevel = level;
        CameraUpdate cameraUpdate = CameraUpdateFactory.zoomTo(level);
        mMapView.getMap().moveCamera(cameraUpdate);
    }

    @Override
    public void clear() {
        // This removes the overlays from the map only; markerIdMap and controlIdMap keep their
        // entries until onDestroy.
        mMapView.getMap().clear();
    }

    @Override
    public void animateBounds(List<Point> includePoints) {
        // A null or empty list leaves the camera where it is.
        if (includePoints != null && !includePoints.isEmpty()) {
            AMap aMap = mMapView.getMap();
            LatLngBounds.Builder builder = LatLngBounds.builder();
            for (Point pointModel : includePoints) {
                builder.include(pointModel.toLatLng());
            }
            LatLngBounds latLngBounds = builder.build();
            // The bounds enclose every given point, and the 16 dp padding is converted to pixels
            // so edge points stay inside the view.
            CameraUpdate cameraUpdate = CameraUpdateFactory.newLatLngBounds(latLngBounds, UIUtils.dp2px(mActivity, 16));
            aMap.animateCamera(cameraUpdate, null);
        }
    }

    @Override
    public void showMapText(boolean enable) {
        AMap aMap = mMapView.getMap();
        //文字显示开关，开启后显示地图上的文字
        aMap.showMapText(enable);
    }

    @Override
    public void showLocation() {
        MyLocationStyle myLocationStyle = new MyLocationStyle().myLocationIcon(
                BitmapDescriptorFactory.fromResource(R.drawable.triver_ic_map_location_point));
        // The location is refreshed every 1000 ms. The location type constant is passed through as
        // written.
        myLocationStyle.interval(1000);
        myLocationStyle.myLocationType(5);
        AMap aMap = mMapView.getMap();
        aMap.setMyLocationStyle(myLocationStyle);
        aMap.setMyLocationEnabled(true);
    }

    @Override
    public void addMarkers(List<com.alibaba.triver.triver.map.model.Marker> markers) {
        // A null or empty list does nothing. Any Throwable stops the loop, so markers after a
        // failing one are not requested.
        if (markers != null && !markers.isEmpty()) {
            try {
                AMap aMap = mMapView.getMap();
                // One info window adapter is installed per call and serves every marker on the
                // map.
                aMap.setInfoWindowAdapter(new MapInfoWindowAdapter(mActivity));
                for (final com.alibaba.triver.triver.map.model.Marker rawMarker : markers) {
                    final String id = rawMarker.getId();
                    com.alibaba.triver.triver.map.model.Marker.FixedPoint fixedPoint = rawMarker.getFixedPoint();
                    final MarkerOptions markerOptions = new MarkerOptions().
							alpha(rawMarker.getAlpha()).
							anchor(rawMarker.getAnchorX(), rawMarker.getAnchorY()).
							rotateAngle(rawMarker.getRotate()).
							title(rawMarker.getTitle());
                    // A marker with a fixed point gets no geographic position here; renderMarker
                    // pins it to screen pixels after it is added.
                    if (fixedPoint == null) {
                        markerOptions.position(rawMarker.getLatLng());
                    }
                    String path = rawMarker.getIconPath();
                    // Each marker is created inside the image callback, so the marker and its id
                    // entry exist only once loadImage has delivered the bitmap.
                    ResourceUtils.loadImage(mApp, path, new ResourceUtils.ImageCallback() {
						@Override
						public void onFinish(Bitmap bmp) {
							try {
                                Marker marker = renderMarker(rawMarker, bmp, markerOptions, aMap);
                                // A marker without an id is still drawn but cannot be found by
                                // getMarkerById. Clicks on it fall through to the control lookup
                                // in onMarkerClick.
                                if (!TextUtils.isEmpty(id)) {
                                    markerIdMap.put(marker, id);
                                }

                            } catch (Throwable t) {
                                //ignore
                            }
                        }
                    });
                }
            } catch (Throwable t) {
                //ignore
            }
        }
    }

    private Marker renderMarker(com.alibaba.triver.triver.map.model.Marker rawMarker, Bitmap icon, MarkerOptions markerOptions, AMap aMap) {
        int width;
        // A positive model width is converted from dp to pixels. Zero or less keeps the bitmap's
        // own width, so a 48-pixel icon with width 0 stays 48 pixels wide.
        if (rawMarker.getWidth() > 0) {
            width = UIUtils.dp2px(mActivity, rawMarker.getWidth());
        } else {
            width = icon.getWidth();
        }
        int height;
        if (rawMarker.getHeight() > 0) {
            height = UIUtils.dp2px(mActivity, rawMarker.getHeight());
        } else {
            height = icon.getHeight();
        }
        // The icon is scaled to the final size before it becomes a descriptor. If the two
        // dimensions come from different sources, the aspect ratio can change.
        icon = Bitmap.createScaledBitmap(icon, width, height, false);
        BitmapDescriptor bitmapDescriptor = BitmapDescriptorFactory.fromBitmap(icon);
        markerOptions.icon(bitmapDescriptor);
        Callout callout = rawMarker.getCallout();
        if (callout != null) {
            // A callout overrides the marker's own title and adds the description as the snippet
            // and an info-window offset.
            markerOptions.setInfoWindowOffset(callout.getOffsetX(), callout.getOffsetY()).snippet(callout.getDesc()).title(callout.getTitle());
        }

        Marker marker = aMap.addMarker(markerOptions);
        if (callout != null) {
            // Markers with a callout show their info window as soon as they are added.
            marker.showInfoWindow();
        }
        com.alibaba.triver.triver.map.model.Marker.FixedPoint fixedPoint = rawMarker.getFixedPoint();
        if (fixedPoint != null) {
            // The fixed point's dp origin is converted to pixels and replaces any geographic
            // placement.
            marker.setPositionByPixels(UIUtils.dp2px(mActivity, fixedPoint.getOriginX()), UIUtils.dp2px(mActivity, fixedPoint.getOriginY()));
        }
        return marker;
    }

    @Override
    public void addTileOverlay(final TileOverlay tileOverlay) {
        if (tileOverlay != null) {
            AMap aMap = mMapView.getMap();
            // Map text is given z-index 2 so it is drawn relative to the tile layer's own zIndex.
            aMap.setMapTextZIndex(2);
            aMap.addTileOverlay(new TileOverlayOptions().
					tileProvider(new UrlTileProvider(tileOverlay.getTileWidth(), tileOverlay.getTileHeight()) {
						@Override
						public URL getTileUrl(int x, int y, int z) {
                            URL res = null;
                            try {
                                // The tile path is the base url followed by zoom, x, y and zoom
                                // again. For x=3, y=5, z=12 it ends in /12/3-5-12.png. A string
                                // that new URL rejects makes that tile's URL null.
                                String path = String.format("%s/%d/%d-%d-%d.png",
										tileOverlay.getUrl(), z, x, y, z);
                                res = new URL(path);
                            } catch (Throwable t) {
                                //ignore
                            }
                            return res;
                        }
                    }).
					zIndex((float) tileOverlay.getzIndex()).diskCacheEnabled(true).diskCacheSize(100000).
					memoryCacheEnabled(true).memCacheSize(100000));
        }
    }

    @Override
    public void addControls(final List<Control> controls) {
        // Like addMarkers: nothing happens for null or empty input, and a Throwable stops
        // requesting further controls.
        if (controls != null && !controls.isEmpty()) {
            try {
                AMap aMap = mMapView.getMap();
                for (Control control : controls) {
                    final String id = control.getId();
                    final MarkerOptions markerOptions = new MarkerOptions();
                    final Position position = control.getPosition();
                    final String path = control.getIconPath();
                    ResourceUtils.loadImage(mApp, path, new ResourceUtils.ImageCallback() {
                        @Override
                        public void onFinish(Bitmap bmp) {
                            try {
                                // The control marker is created only when its icon arrives.
                                // Controls with a non-empty id are recorded so onMarkerClick can
                                // report them.
                                Marker marker = renderControl(position, markerOptions, bmp, aMap);
                                if (!TextUtils.isEmpty(id)) {
                                    controlIdMap.put(marker, id);
                                }

                            } catch (Throwable t) {
                                //ignore
                            }
                        }
                    });
                }

            } catch (Throwable t) {
                //ignore
            }
        }
    }

    /**
     * Controls are draggable markers pinned to screen pixels. The dp offsets are converted to
     * pixels relative to the map view's own top-left corner.
     */
    private Marker renderControl(Position position, MarkerOptions markerOptions, Bitmap bmp, AMap aMap) {
        // The size defaults to the bitmap's pixels, and a positive position width or height in dp
        // replaces it. A null position leaves the natural size and places the control at pixel (0,
        // 0).
        int width = bmp.getWidth();
        int height = bmp.getHeight();

        double left = 0;
        double top = 0;

        if (position != null) {
            if (position.getWidth() > 0) {
                width = UIUtils.dp2px(mActivity, position.getWidth());
            }
            if (position.getHeight() > 0) {
                height = UIUtils.dp2px(mActivity, position.getHeight());
            }

            left = position.getLeft();
            top = position.getTop();
        }

        // The icon is scaled here, so the stored marker shows the final pixel size.
        markerOptions.draggable(true).icon(
		        BitmapDescriptorFactory
				        .fromBitmap(Bitmap.createScaledBitmap(bmp, width, height, false)));
        Marker marker = aMap.addMarker(markerOptions);
        // Pixel placement has to come after addMarker because it works on the live marker.
        marker.setPositionByPixels(UIUtils.dp2px(mActivity, left), UIUtils.dp2px(mActivity, top));
        return marker;
    }

    @Override
    public void addPolygons(List<Polygon> polygons) {
        // One try surrounds the whole loop, so a failure on one polygon leaves earlier polygons
        // drawn and skips the rest.
        try {
            if (polygons != null && !polygons.isEmpty()) {
                for (Polygon polygon : polygons) {
                    PolygonOptions polygonOptions = new PolygonOptions();
                    for (Point point : polygon.getPoints()) {
                        polygonOptions.add(point.toLatLng());
                    }
                    // Stroke and fill colors are parsed separately from the model's strings. The
                    // stroke width goes from dp to pixels.
                    int color = MiniAppMapColorParser.parse(polygon.getColor());
                    int fillColor = MiniAppMapColorParser.parse(polygon.getFillColor());
                    polygonOptions.
							strokeColor(color).
							fillColor(fillColor).
							strokeWidth(UIUtils.dp2px(mActivity, polygon.getWidth()));
                    AMap aMap = mMapView.getMap();
                    aMap.addPolygon(polygonOptions);
                }
            }
        } catch (Throwable t) {
            //ignore
        }

    }

    @Override
    public void addPolylines(List<Polyline> polylines) {
        // A null or empty list does nothing. Each polyline keeps its points in list order, and its
        // width is converted from dp to pixels.
        if (polylines != null && !polylines.isEmpty()) {
            AMap aMap = mMapView.getMap();
            for (Polyline polyline : polylines) {
                PolylineOptions polylineOptions = new PolylineOptions();
                List<Point> raw = polyline.getPoints();
                for (Point pointModel : raw) {
                    polylineOptions.add(pointModel.toLatLng());
                }
                int color = MiniAppMapColorParser.parse(polyline.getColor());
                polylineOptions.
						color(color).
						width(UIUtils.dp2px(mActivity, polyline.getWidth())).
						setDottedLine(polyline.isDottedLine());
                aMap.addPolyline(polylineOptions);
            }
        }
    }

    @Override
    public void addCircles(List<Circle> circles) {
        // Each circle gets its own center and radius. Stroke and fill colors are parsed like
        // polygons, and the stroke width is converted from dp to pixels.
        if (circles != null && !circles.isEmpty()) {
            AMap aMap = mMapView.getMap();
            for (Circle circle : circles) {
                CircleOptions circleOptions = new CircleOptions().
						center(circle.getCenter()).
						strokeColor(MiniAppMapColorParser.parse(circle.getColor())).
						fillColor(MiniAppMapColorParser.parse(circle.getFillColor())).
						radius(circle.getRadius()).
						strokeWidth(UIUtils.dp2px(mActivity, circle.getStrokeWidth()));
                aMap.addCircle(circleOptions);
            }
        }
    }

    @Override
    public void drawRoute(Route route) {
        try {
            // A null AmapRoute leaves both the route state and the map unchanged.
            AmapRoute amapRoute = route.toAmapRoute();
            if (amapRoute != null) {
                // The route state is stored before the search starts because the result arrives
                // later, in onRouteSearched. A second drawRoute before the first result arrives
                // replaces the style and endpoints used to draw that first result.
                this.throughPoints = amapRoute.getThroughPoints();
                this.routeWidth = amapRoute.getWidth();
                this.routeColor = amapRoute.getColor();
                this.routeStart = amapRoute.getStart();
                this.routeEnd = amapRoute.getEnd();
                RouteSearch routeSearch = new RouteSearch(mActivity);
                // A new RouteSearch is made per call, and its listener is given this instance.
                routeSearch.setRouteSearchListener(new MapRouteSearchListener(this));
                LatLng start = amapRoute.getStart();
                LatLng end = amapRoute.getEnd();
                RouteSearch.FromAndTo fromAndTo = new RouteSearch.FromAndTo(new LatLonPoint(start.latitude, start.longitude), new LatLonPoint(end.latitude, end.longitude));
                int mode = amapRoute.getMode();
                // Bus queries also take the mode and city, and drive queries take the mode. Walk
                // and any unmatched type both run a walk query.
                switch (amapRoute.getType()) {
                    case BUS:
                        startBusQuery(routeSearch, fromAndTo, mode, amapRoute.getCity());
                        break;
                    case DRIVE:
                        startDriveQuery(routeSearch, fromAndTo, mode);
                        break;
                    case RIDE:
                        startRideQuery(routeSearch, fromAndTo);
                        break;
                    case WALK:
                    default:
                        startWalkQuery(routeSearch, fromAndTo);
                        break;
                }
            }
        } catch (Throwable t) {
            //ignore
        }
    }

    private void startBusQuery(RouteSearch routeSearch, RouteSearch.FromAndTo fromAndTo, int mode, String cityCode) {
        // The mode and city code from the route go into the query unchanged.
        RouteSearch.BusRouteQuery query = new RouteSearch.BusRouteQuery(fromAndTo, mode, cityCode, 0);
        routeSearch.calculateBusRouteAsyn(query);
    }

    private void startDriveQuery(RouteSearch routeSearch, RouteSearch.FromAndTo fromAndTo, int mode) {
        // This reads the throughPoints field rather than a parameter, so it depends on drawRoute
        // having just stored them.
        RouteSearch.DriveRouteQuery query = new RouteSearch.DriveRouteQuery(fromAndTo, mode, throughPoints, null, "");
        routeSearch.calculateDriveRouteAsyn(query);
    }

    private void startRideQuery(RouteSearch routeSearch, RouteSearch.FromAndTo fromAndTo) {
        // Ride and walk queries use only the endpoints; mode and through points are ignored.
        RouteSearch.RideRouteQuery query = new RouteSearch.RideRouteQuery(fromAndTo);
        routeSearch.calculateRideRouteAsyn(query);
    }

    private void startWalkQuery(RouteSearch routeSearch, RouteSearch.FromAndTo fromAndTo) {
        RouteSearch.WalkRouteQuery query = new RouteSearch.WalkRouteQuery(fromAndTo);
        routeSearch.calculateWalkRouteAsyn(query);
    }

    /**
     * 展示指南针
     */
    @Override
    public void setCompass(boolean isShow) {
        // The null check keeps these UI toggles from failing after onDestroy has set the view to
        // null.
        if (mMapView != null) {
            if (isShow) {
                mMapView.getMap().getUiSettings().setCompassEnabled(true);
            } else {
                mMapView.getMap().getUiSettings().setCompassEnabled(false);
            }
        }
    }

    /**
     * 设置手势开关
     */
    @Override
    public void setGestureEnable(boolean isEnable) {
        if (mMapView != null) {
            // All four gestures (scroll, zoom, tilt and rotate) are switched together; none can be
            // set on its own here.
            if (isEnable) {
                mMapView.getMap().getUiSettings().setScrollGesturesEnabled(true);
                mMapView.getMap().getUiSettings().setZoomGesturesEnabled(true);
                mMapView.getMap().getUiSettings().setTiltGesturesEnabled(true);
                mMapView.getMap().getUiSettings().setRotateGesturesEnabled(true);
            } else {
                mMapView.getMap().getUiSettings().setScrollGesturesEnabled(false);
                mMapView.getMap().getUiSettings().setZoomGesturesEnabled(false);
                mMapView.getMap().getUiSettings().setTiltGesturesEnabled(false);
                mMapView.getMap().getUiSettings().setRotateGesturesEnabled(false);
            }
        }

    }

    /**
     * 设置缩放控件
     */
    @Override
    public void setScaleControl(boolean isShow) {
        if (mMapView != null) {
            if (isShow) {
                mMapView.getMap().getUiSettings().setScaleControlsEnabled(true);
            } else {
                mMapView.getMap().getUiSettings().setScaleControlsEnabled(false);
            }
        }

    }

    /**
     * 获取经纬度
     */
    @Override
    public Point getCenterLocation() {

        int width = mMapView.getWidth();
        int height = mMapView.getHeight();

        Point point = null;
        // The result is null until the view has been laid out with a nonzero size. For a 1080 by
        // 1920 view, pixel (540, 960) is projected.
        if (width > 0 && height > 0) {
            // The center pixel is taken relative to the map view before it is projected to a
            // coordinate.
            android.graphics.Point locPoint = new android.graphics.Point(width / 2, height / 2);
            LatLng latlng = mMapView.getMap().getProjection().fromScreenLocation(locPoint);
            point = new Point();
            point.setLatitude(latlng.latitude);
            point.setLongitude(latlng.longitude);
        }
        return point;
    }

    /**
     * 骑手移动动画
     */
    @Override
    public boolean translateMarker(MarkerTranslation translation) {
        boolean translateResult = false;
        try {
            String id = translation.getMarkerId();
            // The model id is looked up among markers added through addMarkers. An id that is
            // unknown or whose icon has not loaded yet gives false.
            Marker rider = getMarkerById(id);
            if (rider != null) {
                // The set gets one duration, which covers the move and any rotation.
                AnimationSet animationSet = new AnimationSet(false);//创建动画结合
                animationSet.setDuration(translation.getDuration());
                LatLng targetLatLng = translation.getDestination().toLatLng();
                TranslateAnimation translateAnimation = new TranslateAnimation(targetLatLng);
                animationSet.addAnimation(translateAnimation);
                float fromDegree = rider.getRotateAngle();
                // With auto-rotate, the target angle is the screen heading from the current
                // position to the destination. Otherwise a nonzero explicit angle is used, and an
                // angle of 0 means the marker moves without rotating.
                if (translation.isAutoRotate()) {
                    LatLng startLatLng = rider.getPosition();
                    float toDegree = calculateRiderRotate(startLatLng, targetLatLng);
                    RotateAnimation rotateAnimation = new RotateAnimation(fromDegree, toDegree);
                    animationSet.addAnimation(rotateAnimation);
                } else if (translation.getRotate() != 0) {
                    RotateAnimation rotateAnimation = new RotateAnimation(fromDegree, translation.getRotate());
                    animationSet.addAnimation(rotateAnimation);
                }
                rider.setAnimation(animationSet);
                rider.startAnimation();

                // The listener is set after startAnimation; the end event is forwarded to the
                // entity of this map if one exists.
                rider.setAnimationListener(new Animation.AnimationListener() {
                    public void onAnimationStart() {
                    }


                    public void onAnimationEnd() {
                        MiniAppMapEntity entity = mEntity;
                        if (entity != null) {
                            entity.onMarkerTranslationEnd();
                        }

                    }
                });

                // True means the animation was started, not that it finished; the end is reported
                // through the listener.
                translateResult = true;
            }

        } catch (Throwable t) {
            //ignore
        }

        return translateResult;
    }

    @Override
    public void update(Map<String, String> params) {
        // New values are merged into the existing map and overwrite matching keys, but the view is
        // not changed here. If init got null params, updates are dropped.
        if (mParams != null && params != null) {
            mParams.putAll(params);
        }
    }

    @Override
    public void onCreate(Bundle bundle) {
        // The next three methods forward activity lifecycle events to the view, which AMap
        // requires. Each one is skipped once the view is gone.
        if (mMapView != null) {
            mMapView.onCreate(bundle);//此方法必须重写
        }
    }

    @Override
    public void onResume() {
        if (mMapView != null) {
            mMapView.onResume();//此方法必须重写
        }
    }

    @Override
    public void onPause() {
        if (mMapView != null) {
            mMapView.onPause();//此方法必须重写
        }
    }

    @Override
    public void onDestroy() {
        // The id maps are emptied before the view is destroyed, so no marker lookups remain after
        // teardown.
        if (markerIdMap != null) {
            markerIdMap.clear();
        }
        if (controlIdMap != null) {
            controlIdMap.clear();
        }
        if (mMapView != null) {
            mMapView.onDestroy();//此方法必须重写
            //防止内存泄露
            mMapView = null;
        }
    }

    /**
     * Screen pixels rather than coordinates are used, so the angle matches what the user sees at
     * the current zoom and map rotation.
     */
    private float calculateRiderRotate(LatLng start, LatLng end) {
        Projection projection = mMapView.getMap().getProjection();
        android.graphics.Point startPoint = projection.toScreenLocation(start);
        android.graphics.Point endPoint = projection.toScreenLocation(end);

        // dx is start minus end and is negated in atan2, so the x term is end.x minus start.x. dy
        // is start.y minus end.y, which is positive when moving up the screen because screen y
        // grows downward.
        float dx = startPoint.x - endPoint.x;
        float dy = startPoint.y - endPoint.y;

        // Moving right gives 0 degrees, moving up gives 90 and moving left gives 180. Moving down
        // 100 pixels gives atan2(-100, 0) = -90.
        float atan = (float) Math.toDegrees(Math.atan2(dy, -dx));
        // Adding 360 and taking the remainder brings the angle into 0 to 360, so the -90 from
        // moving down becomes 270.
        atan = (atan + 360.0f) % 360.0f;
        return atan;
    }

    private Marker getMarkerById(String id) {
        // This is a linear scan over every recorded marker. If two markers share an id, HashMap
        // iteration order decides which one is returned.
        for (Marker marker : markerIdMap.keySet()) {
            if (id.equals(markerIdMap.get(marker))) {
                return marker;
            }
        }
        return null;
    }

    @Override
    public void onInfoWindowClick(Marker marker) {
        // A marker added without an id has no entry, so null is passed on as the id.
        String id = markerIdMap.get(marker);
        MiniAppMapEntity entity = mEntity;
        entity.onInfoWindowClick(id);
    }

    /**
     * 高德地图初始化完成的回调
     */
    @Override
    public void onMapLoaded() {
        MiniAppMapEntity mapEntity = mEntity;
        if (mapEntity != null) {
            // Once AMap reports the map loaded, the current params, including any merged by
            // update, are handed to the entity.
            mapEntity.update(mParams);
        }
    }

    /**
     * AMap.OnMarkerClickListener
     */
    @Override
    public boolean onMarkerClick(Marker marker) {
        String id = markerIdMap.get(marker);
        MiniAppMapEntity entity = mEntity;
        // Marker ids are checked before control ids. A marker found in neither map sends a null
        // control id to onControlClick.
        if (!TextUtils.isEmpty(id)) {
            entity.onMarkerClick(id);
        } else {
            String controlId = controlIdMap.get(marker);
            entity.onControlClick(controlId);
        }
        // Returning false leaves the click unconsumed, so the map's default marker handling still
        // runs.
        return false;
    }

    public TextureMapView getMapView() {
        return mMapView;
    }

    MiniAppMapEntity getEntity() {
        return mEntity;
    }

    LatLng point2LatLng(android.graphics.Point point) {
        // Converts a screen pixel in the view to a coordinate using the current projection.
        AMap aMap = mMapView.getMap();
        return aMap.getProjection().fromScreenLocation(point);
    }

    void onRouteSearched(WalkRouteResult result, int errorCode) {
        // Only error code 1000 with at least one path draws anything; any other result leaves the
        // map unchanged. The first path is drawn with the endpoints, width and color stored by
        // drawRoute.
        if (errorCode == 1000) {
            if (result != null && result.getPaths() != null && !result.getPaths().isEmpty()) {
                WalkPath walkPath = result.getPaths().get(0);
                RouteRender.render(mMapView, walkPath, routeStart, routeEnd, routeWidth, routeColor);
            }
        }
    }

    void onRouteSearched(BusRouteResult result, int errorCode) {
        if (errorCode == 1000) {
            if (result != null && result.getPaths() != null && !result.getPaths().isEmpty()) {
                BusPath busPath = result.getPaths().get(0);
                RouteRender.render(mMapView, busPath, routeStart, routeEnd, routeWidth, routeColor);
            }
        }
    }

    void onRouteSearched(DriveRouteResult result, int errorCode) {
        if (errorCode == 1000) {
            // Drive and ride results also skip drawing when the first path entry is null.
            if (result != null && result.getPaths() != null) {
                if (result.getPaths().size() > 0) {
                    DrivePath drivePath = result.getPaths().get(0);
                    if (drivePath != null) {
                        RouteRender.render(mMapView, drivePath, routeStart, routeEnd, routeWidth, routeColor);
                    }
                }
            }
        }
    }

    void onRouteSearched(RideRouteResult result, int errorCode) {
        if (errorCode == 1000) {
            if (result != null && result.getPaths() != null) {
                if (result.getPaths().size() > 0) {
                    RidePath ridePath = result.getPaths().get(0);
                    if (ridePath != null) {
                        RouteRender.render(mMapView, ridePath, routeStart, routeEnd, routeWidth, routeColor);
                    }
                }
            }
        }
    }
}
