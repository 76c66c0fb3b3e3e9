// Stand-in for the AMap 2D map SDK class AMap: the map's state (camera, markers, listeners, settings) is kept and
// reported back; nothing is drawn. Own position comes only from the app's LocationSource.
package com.amap.api.maps2d;

import android.location.Location;
import android.view.View;

import com.amap.api.mapcore2d.MapDelegate;
import com.amap.api.maps2d.model.CameraPosition;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.Marker;
import com.amap.api.maps2d.model.MarkerOptions;
import com.amap.api.maps2d.model.MyLocationStyle;

import java.util.ArrayList;
import java.util.List;

public class AMap {
    public static final int MAP_TYPE_NORMAL = 1;
    public static final int MAP_TYPE_SATELLITE = 2;

    private final MapDelegate delegate;
    private final UiSettings uiSettings = new UiSettings();
    private final List<Marker> markers = new ArrayList<>();
    private int markerIds, mapType = MAP_TYPE_NORMAL;
    private boolean myLocationEnabled;
    private MyLocationStyle myLocationStyle = new MyLocationStyle();
    private Location myLocation;
    private LocationSource locationSource;
    private OnCameraChangeListener cameraListener;
    private OnMapClickListener mapClickListener;
    private OnMarkerClickListener markerClickListener;
    private OnMyLocationChangeListener myLocationChangeListener;

    public AMap(MapDelegate delegate) { this.delegate = delegate; }

    public CameraPosition getCameraPosition() { return delegate.getCameraPosition(); }

    public void moveCamera(CameraUpdate update) {
        if (update == null || update.getDelegate() == null) return;
        CameraPosition before = delegate.getCameraPosition();
        CameraPosition after = update.getDelegate().apply(before);
        if (after == null) return;
        delegate.setCameraPosition(after);
        if (cameraListener != null && !String.valueOf(after).equals(String.valueOf(before))) {
            cameraListener.onCameraChange(after);
            cameraListener.onCameraChangeFinish(after);
        }
    }

    public void animateCamera(CameraUpdate update) { animateCamera(update, null); }

    /** With nothing drawn, the move ends at once and the callback hears that it finished. */
    public void animateCamera(CameraUpdate update, CancelableCallback callback) {
        moveCamera(update);
        if (callback != null) callback.onFinish();
    }

    public void stopAnimation() { }

    public UiSettings getUiSettings() { return uiSettings; }
    public void setMapType(int t) { mapType = t; }
    public int getMapType() { return mapType; }
    public View getView() { return delegate.getView(); }

    public Marker addMarker(MarkerOptions options) {
        if (options == null) return null;
        Marker m = new Marker(options, markers, "Marker" + (++markerIds));
        markers.add(m);
        return m;
    }

    public void clear() { for (Marker m : new ArrayList<>(markers)) m.remove(); }

    public void setMyLocationStyle(MyLocationStyle s) { if (s != null) myLocationStyle = s; }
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

    private final LocationSource.OnLocationChangedListener locationChanged = new LocationSource.OnLocationChangedListener() {
        @Override public void onLocationChanged(Location location) {
            if (!myLocationEnabled || location == null) return;
            myLocation = location;
            if (myLocationChangeListener != null) myLocationChangeListener.onMyLocationChange(location);
        }
    };

    public void setOnCameraChangeListener(OnCameraChangeListener l) { cameraListener = l; }
    public void setOnMapClickListener(OnMapClickListener l) { mapClickListener = l; }
    public void setOnMarkerClickListener(OnMarkerClickListener l) { markerClickListener = l; }
    public void setOnMyLocationChangeListener(OnMyLocationChangeListener l) { myLocationChangeListener = l; }

    public interface OnCameraChangeListener {
        void onCameraChange(CameraPosition position);
        void onCameraChangeFinish(CameraPosition position);
    }
    public interface OnMapClickListener { void onMapClick(LatLng latLng); }
    public interface OnMarkerClickListener { boolean onMarkerClick(Marker marker); }
    public interface OnMyLocationChangeListener { void onMyLocationChange(Location location); }
    public interface CancelableCallback {
        void onFinish();
        void onCancel();
    }
}
