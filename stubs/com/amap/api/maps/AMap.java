// Stand-in for the AMap 3D map SDK class AMap: the map's state (camera, markers, listeners, settings) is kept and
// reported back; nothing is drawn. Own position comes only from the app's LocationSource.
package com.amap.api.maps;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.location.Location;
import android.os.Handler;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;

import com.amap.api.maps.model.AMapGestureListener;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.CircleOptions;
import com.amap.api.maps.model.CustomMapStyleOptions;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.MVTTileOverlay;
import com.amap.api.maps.model.MVTTileOverlayOptions;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.MyLocationStyle;
import com.amap.api.maps.model.PolygonOptions;
import com.amap.api.maps.model.PolylineOptions;
import com.amap.api.maps.model.TileOverlayOptions;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class AMap {
    public static final int MAP_TYPE_NORMAL = 1;
    public static final int MAP_TYPE_SATELLITE = 2;
    public static final int MAP_TYPE_NIGHT = 3;
    public static final int MAP_TYPE_NAVI = 4;
    public static final int MAP_TYPE_BUS = 5;

    private final View view;
    private final Handler main = new Handler(Looper.getMainLooper());
    private final UiSettings uiSettings = new UiSettings();
    private final Projection projection;
    private final List<Marker> markers = new ArrayList<>();
    private final List<Object> overlays = new ArrayList<>();
    private final List<OnCameraChangeListener> cameraListeners = new CopyOnWriteArrayList<>();
    private CameraPosition camera;
    private float minZoom = 3f, maxZoom = 20f;
    private int mapType = MAP_TYPE_NORMAL, markerIds;
    private int pointToCenterX = -1, pointToCenterY = -1;
    private boolean myLocationEnabled, trafficEnabled, showMapText = true, loaded;
    private MyLocationStyle myLocationStyle = new MyLocationStyle();
    private Location myLocation;
    private LocationSource locationSource;
    private OnCameraChangeListener cameraListener;
    private OnMarkerClickListener markerClickListener;
    private OnInfoWindowClickListener infoWindowClickListener;
    private OnMapLoadedListener mapLoadedListener;
    private OnMapClickListener mapClickListener;
    private OnMapTouchListener mapTouchListener;
    private OnMyLocationChangeListener myLocationChangeListener;
    private InfoWindowAdapter infoWindowAdapter;
    private AMapGestureListener gestureListener;
    private CustomMapStyleOptions customMapStyle;

    public AMap(View view, CameraPosition start) {
        this.view = view;
        this.camera = start != null ? start : new CameraPosition(new LatLng(39.90923, 116.397428), 10f, 0f, 0f);
        this.projection = new Projection(this, view);
        view.post(new Runnable() {
            @Override public void run() {
                loaded = true;
                if (mapLoadedListener != null) mapLoadedListener.onMapLoaded();
            }
        });
    }

    // ---- camera ----
    public CameraPosition getCameraPosition() { return camera; }
    public float getMaxZoomLevel() { return maxZoom; }
    public float getMinZoomLevel() { return minZoom; }
    public void setMinZoomLevel(float z) { minZoom = z; }
    public void setMaxZoomLevel(float z) { maxZoom = z; }

    public void moveCamera(CameraUpdate update) {
        if (update == null) return;
        setCamera(update.apply(camera, this));
    }

    public void animateCamera(CameraUpdate update) { animateCamera(update, null); }

    public void animateCamera(CameraUpdate update, long durationMs, CancelableCallback callback) { animateCamera(update, callback); }

    /** With nothing drawn, the move ends at once and the callback hears that it finished. */
    public void animateCamera(CameraUpdate update, CancelableCallback callback) {
        moveCamera(update);
        if (callback != null) callback.onFinish();
    }

    public void stopAnimation() { }

    void setCamera(CameraPosition p) {
        if (p == null) return;
        float zoom = Math.max(minZoom, Math.min(maxZoom, p.zoom));
        CameraPosition next = new CameraPosition(p.target, zoom, p.tilt, p.bearing);
        boolean changed = !String.valueOf(next).equals(String.valueOf(camera));
        camera = next;
        if (!changed) return;
        List<OnCameraChangeListener> all = new ArrayList<>(cameraListeners);
        if (cameraListener != null && !all.contains(cameraListener)) all.add(0, cameraListener);
        for (OnCameraChangeListener l : all) l.onCameraChange(camera);
        for (OnCameraChangeListener l : all) l.onCameraChangeFinish(camera);
    }

    public void setPointToCenter(int x, int y) { pointToCenterX = x; pointToCenterY = y; }

    public float getScalePerPixel() { return projection.metersPerPixel(); }

    public Projection getProjection() { return projection; }

    public UiSettings getUiSettings() { return uiSettings; }

    int getViewWidth() { return view.getWidth(); }
    int getViewHeight() { return view.getHeight(); }

    // ---- things on the map ----
    public Marker addMarker(MarkerOptions options) {
        if (options == null) return null;
        Marker m = new Marker(options, markers, "Marker" + (++markerIds));
        markers.add(m);
        return m;
    }

    public ArrayList<Marker> addMarkers(ArrayList<MarkerOptions> options, boolean moveToCenter) {
        ArrayList<Marker> out = new ArrayList<>();
        if (options != null) for (MarkerOptions o : options) out.add(addMarker(o));
        return out;
    }

    /** The markers shown in the camera's view. */
    public List<Marker> getMapScreenMarkers() {
        List<Marker> out = new ArrayList<>();
        com.amap.api.maps.model.LatLngBounds b = projection.getVisibleRegion().latLngBounds;
        for (Marker m : markers) if (m.isVisible() && (b == null || b.contains(m.getPosition()))) out.add(m);
        return out;
    }

    public void addPolyline(PolylineOptions o) { if (o != null) overlays.add(o); }
    public void addPolygon(PolygonOptions o) { if (o != null) overlays.add(o); }
    public void addCircle(CircleOptions o) { if (o != null) overlays.add(o); }
    public void addTileOverlay(TileOverlayOptions o) { if (o != null) overlays.add(o); }

    public MVTTileOverlay addMVTTileOverlay(MVTTileOverlayOptions o) {
        MVTTileOverlay t = new MVTTileOverlay(o, overlays);
        overlays.add(t);
        return t;
    }

    public void clear() {
        for (Marker m : new ArrayList<>(markers)) m.remove();
        overlays.clear();
    }

    public void clear(boolean keepMyLocation) { clear(); }

    // ---- settings ----
    public void setMapType(int type) { mapType = type; }
    public int getMapType() { return mapType; }
    public void setTrafficEnabled(boolean e) { trafficEnabled = e; }
    public boolean isTrafficEnabled() { return trafficEnabled; }
    public void showMapText(boolean s) { showMapText = s; }
    public void setMapTextZIndex(int z) { }
    public void setCustomMapStyle(CustomMapStyleOptions o) { customMapStyle = o; }
    public void setMyLocationStyle(MyLocationStyle s) { if (s != null) myLocationStyle = s; }
    public MyLocationStyle getMyLocationStyle() { return myLocationStyle; }
    public Location getMyLocation() { return myLocation; }

    public void setLocationSource(LocationSource source) {
        if (locationSource != null && myLocationEnabled) locationSource.deactivate();
        locationSource = source;
        if (source != null && myLocationEnabled) source.activate(locationChanged);
    }

    /** Turning own position on asks the app's LocationSource for positions; off stops it. */
    public void setMyLocationEnabled(boolean enabled) {
        if (enabled == myLocationEnabled) return;
        myLocationEnabled = enabled;
        if (locationSource == null) return;
        if (enabled) locationSource.activate(locationChanged);
        else locationSource.deactivate();
    }

    public boolean isMyLocationEnabled() { return myLocationEnabled; }

    private final LocationSource.OnLocationChangedListener locationChanged = new LocationSource.OnLocationChangedListener() {
        @Override public void onLocationChanged(Location location) {
            if (!myLocationEnabled || location == null) return;
            myLocation = location;
            if (myLocationChangeListener != null) myLocationChangeListener.onMyLocationChange(location);
        }
    };

    // ---- listeners ----
    public void setOnCameraChangeListener(OnCameraChangeListener l) { cameraListener = l; }
    public void addOnCameraChangeListener(OnCameraChangeListener l) { if (l != null && !cameraListeners.contains(l)) cameraListeners.add(l); }
    public void removeOnCameraChangeListener(OnCameraChangeListener l) { cameraListeners.remove(l); if (cameraListener == l) cameraListener = null; }
    public void setOnMarkerClickListener(OnMarkerClickListener l) { markerClickListener = l; }
    public void removeOnMarkerClickListener(OnMarkerClickListener l) { if (markerClickListener == l) markerClickListener = null; }
    public void setOnInfoWindowClickListener(OnInfoWindowClickListener l) { infoWindowClickListener = l; }
    public void setOnMapClickListener(OnMapClickListener l) { mapClickListener = l; }
    public void setOnMapTouchListener(OnMapTouchListener l) { mapTouchListener = l; }
    public void setOnMyLocationChangeListener(OnMyLocationChangeListener l) { myLocationChangeListener = l; }
    public void setInfoWindowAdapter(InfoWindowAdapter a) { infoWindowAdapter = a; }
    public void setAMapGestureListener(AMapGestureListener l) { gestureListener = l; }

    /** Tells the listener now when the (empty) map is already laid out, else once it is. */
    public void setOnMapLoadedListener(OnMapLoadedListener l) {
        mapLoadedListener = l;
        if (loaded && l != null) l.onMapLoaded();
    }

    /** The map's picture: the map view drawn into a bitmap (it shows no tiles here). */
    public void getMapScreenShot(OnMapScreenShotListener l) {
        if (l == null) return;
        int w = Math.max(1, view.getWidth()), h = Math.max(1, view.getHeight());
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        l.onMapScreenShot(bitmap);
        l.onMapScreenShot(bitmap, 1);
    }

    public interface OnCameraChangeListener {
        void onCameraChange(CameraPosition position);
        void onCameraChangeFinish(CameraPosition position);
    }
    public interface OnMarkerClickListener { boolean onMarkerClick(Marker marker); }
    public interface OnInfoWindowClickListener { void onInfoWindowClick(Marker marker); }
    public interface OnMapLoadedListener { void onMapLoaded(); }
    public interface OnMapClickListener { void onMapClick(LatLng latLng); }
    public interface OnMapTouchListener { void onTouch(MotionEvent event); }
    public interface OnMyLocationChangeListener { void onMyLocationChange(Location location); }
    public interface OnMapScreenShotListener {
        void onMapScreenShot(Bitmap bitmap);
        void onMapScreenShot(Bitmap bitmap, int status);
    }
    public interface InfoWindowAdapter {
        View getInfoWindow(Marker marker);
        View getInfoContents(Marker marker);
    }
    public interface CancelableCallback {
        void onFinish();
        void onCancel();
    }
}
