/*
 * Bean for a tile layer that fastjson fills from the keys url, zIndex, tileWidth and tileHeight;
 * each accessor copies its field as is.
 */
package com.alibaba.triver.triver.map.model;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

public class TileOverlay implements Serializable {
    @JSONField(name = "url")
    private String url;
    @JSONField(name = "zIndex")
    private double zIndex;
    @JSONField(name = "tileWidth")
    private int tileWidth;
    @JSONField(name = "tileHeight")
    private int tileHeight;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    /**
     * Spelled getzIndex with a lowercase z, so bean naming gives the property zIndex, matching the
     * key; the value is a double here, unlike the int in Route.
     */
    public double getzIndex() {
        return zIndex;
    }

    public void setzIndex(double zIndex) {
        this.zIndex = zIndex;
    }

    public int getTileWidth() {
        return tileWidth;
    }

    public void setTileWidth(int tileWidth) {
        this.tileWidth = tileWidth;
    }

    public int getTileHeight() {
        return tileHeight;
    }

    public void setTileHeight(int tileHeight) {
        this.tileHeight = tileHeight;
    }
}
