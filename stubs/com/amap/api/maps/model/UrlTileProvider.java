// Stand-in for the AMap 3D map SDK class UrlTileProvider: tile size and the app's tile URL for each x/y/zoom.
package com.amap.api.maps.model;

import java.net.URL;

public abstract class UrlTileProvider {
    private final int tileWidth, tileHeight;
    public UrlTileProvider(int tileWidth, int tileHeight) { this.tileWidth = tileWidth; this.tileHeight = tileHeight; }
    public abstract URL getTileUrl(int x, int y, int zoom);
    public int getTileWidth() { return tileWidth; }
    public int getTileHeight() { return tileHeight; }
}
