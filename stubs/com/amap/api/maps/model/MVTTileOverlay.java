// Stand-in for the AMap 3D map SDK class MVTTileOverlay: a vector tile layer on the map (nothing is fetched or drawn).
package com.amap.api.maps.model;

public class MVTTileOverlay {
    private final MVTTileOverlayOptions options;
    private final java.util.List<Object> owner;
    private boolean visible = true;
    public MVTTileOverlay(MVTTileOverlayOptions options, java.util.List<Object> owner) { this.options = options; this.owner = owner; }
    public String getId() { return options == null ? null : options.getId(); }
    public void setVisible(boolean v) { visible = v; }
    public boolean isVisible() { return visible; }
    public void remove() { if (owner != null) owner.remove(this); }
}
