// Stand-in for the AMap 3D map SDK class TileOverlayOptions: a tile layer's provider and cache settings, kept as given.
package com.amap.api.maps.model;

public final class TileOverlayOptions {
    private UrlTileProvider tileProvider;
    private float zIndex;
    private boolean diskCacheEnabled = true, memoryCacheEnabled = true, visible = true;
    private long diskCacheSize = 20 * 1024 * 1024;
    private int memCacheSize = 5 * 1024 * 1024;

    public TileOverlayOptions tileProvider(UrlTileProvider p) { tileProvider = p; return this; }
    public TileOverlayOptions zIndex(float z) { zIndex = z; return this; }
    public TileOverlayOptions diskCacheEnabled(boolean e) { diskCacheEnabled = e; return this; }
    public TileOverlayOptions diskCacheSize(int kb) { diskCacheSize = kb * 1024L; return this; }
    public TileOverlayOptions memoryCacheEnabled(boolean e) { memoryCacheEnabled = e; return this; }
    public TileOverlayOptions memCacheSize(int size) { memCacheSize = size; return this; }
    public TileOverlayOptions visible(boolean v) { visible = v; return this; }
    public UrlTileProvider getTileProvider() { return tileProvider; }
    public float getZIndex() { return zIndex; }
}
