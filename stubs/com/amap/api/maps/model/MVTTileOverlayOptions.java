// Stand-in for the AMap 3D map SDK class MVTTileOverlayOptions: url, key and id of a vector tile layer, kept as given.
package com.amap.api.maps.model;

public class MVTTileOverlayOptions {
    private final String url, key, id;
    private MVTTileOverlayOptions(Builder b) { url = b.url; key = b.key; id = b.id; }
    public String getUrl() { return url; }
    public String getKey() { return key; }
    public String getId() { return id; }

    public static final class Builder {
        private String url, key, id;
        public Builder url(String u) { url = u; return this; }
        public Builder key(String k) { key = k; return this; }
        public Builder id(String i) { id = i; return this; }
        public MVTTileOverlayOptions build() { return new MVTTileOverlayOptions(this); }
    }
}
