// Stand-in for the AMap 2D map SDK class Marker: a marker on the map; it keeps its settings (nothing is drawn).
package com.amap.api.maps2d.model;


public class Marker {
    private final java.util.List<Marker> owner;
    private final String id;
    private LatLng position;
    private String title, snippet;
    private BitmapDescriptor icon;
    private Object object;
    private float rotateAngle, zIndex, alpha;
    private boolean draggable, visible, removed, infoWindowShown;
    private int pixelX = -1, pixelY = -1;

    public Marker(MarkerOptions o, java.util.List<Marker> owner, String id) {
        this.owner = owner;
        this.id = id;
        position = o.position; title = o.title; snippet = o.snippet; icon = o.icon;
        rotateAngle = o.rotateAngle; zIndex = o.zIndex; alpha = o.alpha;
        draggable = o.draggable; visible = o.visible;
    }

    public String getId() { return id; }
    public LatLng getPosition() { return position; }
    public void setPosition(LatLng p) { position = p; pixelX = pixelY = -1; }
    public void setPositionByPixels(int x, int y) { pixelX = x; pixelY = y; }
    public String getTitle() { return title; }
    public void setTitle(String t) { title = t; }
    public String getSnippet() { return snippet; }
    public void setSnippet(String s) { snippet = s; }
    public void setIcon(BitmapDescriptor i) { icon = i; }
    public Object getObject() { return object; }
    public void setObject(Object o) { object = o; }
    public float getRotateAngle() { return rotateAngle; }
    public void setRotateAngle(float r) { rotateAngle = r; }
    public float getZIndex() { return zIndex; }
    public void setZIndex(float z) { zIndex = z; }
    public float getAlpha() { return alpha; }
    public void setAlpha(float a) { alpha = a; }
    public boolean isDraggable() { return draggable; }
    public void setDraggable(boolean d) { draggable = d; }
    public boolean isVisible() { return visible; }
    public void setVisible(boolean v) { visible = v; }
    public boolean isRemoved() { return removed; }
    public boolean isInfoWindowShown() { return infoWindowShown; }
    public void showInfoWindow() { if (!removed) infoWindowShown = true; }
    public void hideInfoWindow() { infoWindowShown = false; }

    /** Moves this marker to the end of its map's list, the top of the drawing order. */
    public void setToTop() {
        if (owner != null && owner.remove(this)) owner.add(this);
    }

    public void remove() {
        removed = true;
        infoWindowShown = false;
        if (owner != null) owner.remove(this);
    }

    public void destroy() { remove(); }

    @Override public boolean equals(Object o) { return o instanceof Marker && ((Marker) o).id.equals(id); }
    @Override public int hashCode() { return id.hashCode(); }
}
