// Stand-in for the AMap 2D map SDK class UiSettings: the map's control and gesture switches, kept as set.
package com.amap.api.maps2d;

public final class UiSettings {
    private boolean zoomControls = true, scaleControls, compass, myLocationButton, rotateGestures = true,
            scrollGestures = true, zoomGestures = true, tiltGestures = true;
    private int logoPosition;
    public void setZoomControlsEnabled(boolean e) { zoomControls = e; }
    public boolean isZoomControlsEnabled() { return zoomControls; }
    public void setScaleControlsEnabled(boolean e) { scaleControls = e; }
    public boolean isScaleControlsEnabled() { return scaleControls; }
    public void setCompassEnabled(boolean e) { compass = e; }
    public boolean isCompassEnabled() { return compass; }
    public void setMyLocationButtonEnabled(boolean e) { myLocationButton = e; }
    public boolean isMyLocationButtonEnabled() { return myLocationButton; }
    public void setRotateGesturesEnabled(boolean e) { rotateGestures = e; }
    public boolean isRotateGesturesEnabled() { return rotateGestures; }
    public void setScrollGesturesEnabled(boolean e) { scrollGestures = e; }
    public boolean isScrollGesturesEnabled() { return scrollGestures; }
    public void setZoomGesturesEnabled(boolean e) { zoomGestures = e; }
    public boolean isZoomGesturesEnabled() { return zoomGestures; }
    public void setTiltGesturesEnabled(boolean e) { tiltGestures = e; }
    public boolean isTiltGesturesEnabled() { return tiltGestures; }
    public void setAllGesturesEnabled(boolean e) { rotateGestures = scrollGestures = zoomGestures = tiltGestures = e; }
    public void setLogoPosition(int p) { logoPosition = p; }
    public int getLogoPosition() { return logoPosition; }
}
